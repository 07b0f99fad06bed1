// Stand-in for io.github.manasmods.tensura.entity.projectile.magic.WindBladeProjectile (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.projectile.magic;

public class WindBladeProjectile {
}
