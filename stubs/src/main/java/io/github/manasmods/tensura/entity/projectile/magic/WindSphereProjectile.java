// Stand-in for io.github.manasmods.tensura.entity.projectile.magic.WindSphereProjectile (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.projectile.magic;

public class WindSphereProjectile {
}
