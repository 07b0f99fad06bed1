// Stand-in for io.github.manasmods.tensura.entity.magic.beam.BeamProjectile (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.magic.beam;

public class BeamProjectile {
}
