// Stand-in for io.github.manasmods.tensura.entity.projectile.TensuraFlyingProjectile (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.projectile;

public class TensuraFlyingProjectile {
}
