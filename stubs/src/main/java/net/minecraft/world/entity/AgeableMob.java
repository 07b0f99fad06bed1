// Stand-in for net.minecraft.world.entity.AgeableMob (SKELETON: not yet written).
package net.minecraft.world.entity;

public class AgeableMob {
}
