// Stand-in for io.github.manasmods.tensura.entity.projectile.magic.FlameSphereProjectile (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.projectile.magic;

public class FlameSphereProjectile {
}
