// Stand-in for net.minecraft.network.RegistryFriendlyByteBuf (SKELETON: not yet written).
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
