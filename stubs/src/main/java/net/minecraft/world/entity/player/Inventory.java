// Stand-in for net.minecraft.world.entity.player.Inventory (SKELETON: not yet written).
package net.minecraft.world.entity.player;

public class Inventory {
}
