// Stand-in for io.github.manasmods.tensura.particle.option.ShockWaveParticleOptions (SKELETON: not yet written).
package io.github.manasmods.tensura.particle.option;

public class ShockWaveParticleOptions {
}
