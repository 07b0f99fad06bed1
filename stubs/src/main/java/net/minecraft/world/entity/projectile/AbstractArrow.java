// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow (SKELETON: not yet written).
package net.minecraft.world.entity.projectile;

public class AbstractArrow {
}
