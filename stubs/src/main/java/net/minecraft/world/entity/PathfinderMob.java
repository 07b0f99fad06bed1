// Stand-in for net.minecraft.world.entity.PathfinderMob (SKELETON: not yet written).
package net.minecraft.world.entity;

public class PathfinderMob {
}
