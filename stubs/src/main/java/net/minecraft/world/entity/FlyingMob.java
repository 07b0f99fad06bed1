// Stand-in for net.minecraft.world.entity.FlyingMob (SKELETON: not yet written).
package net.minecraft.world.entity;

public class FlyingMob {
}
