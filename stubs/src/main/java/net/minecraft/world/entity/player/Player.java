// Stand-in for net.minecraft.world.entity.player.Player (SKELETON: not yet written).
package net.minecraft.world.entity.player;

public class Player {
}
