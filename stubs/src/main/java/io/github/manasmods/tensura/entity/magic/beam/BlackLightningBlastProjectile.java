// Stand-in for io.github.manasmods.tensura.entity.magic.beam.BlackLightningBlastProjectile (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.magic.beam;

public class BlackLightningBlastProjectile {
}
