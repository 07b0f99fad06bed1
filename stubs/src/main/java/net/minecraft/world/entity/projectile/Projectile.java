// Stand-in for net.minecraft.world.entity.projectile.Projectile (SKELETON: not yet written).
package net.minecraft.world.entity.projectile;

public class Projectile {
}
