// Stand-in for net.minecraft.network.protocol.common.custom.CustomPacketPayload (SKELETON: not yet written).
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
