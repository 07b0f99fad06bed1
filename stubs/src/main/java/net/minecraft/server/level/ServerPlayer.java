// Stand-in for net.minecraft.server.level.ServerPlayer (SKELETON: not yet written).
package net.minecraft.server.level;

public class ServerPlayer {
}
