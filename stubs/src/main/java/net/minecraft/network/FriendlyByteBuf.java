// Stand-in for net.minecraft.network.FriendlyByteBuf (SKELETON: not yet written).
package net.minecraft.network;

public class FriendlyByteBuf {
}
