// Stand-in for io.github.manasmods.tensura.particle.option.ShockWaveParticleOptions.
package io.github.manasmods.tensura.particle.option;

import net.minecraft.core.particles.ParticleOptions;

public record ShockWaveParticleOptions(float red, float green, float blue, float alpha, float size, float speed,
                                       boolean horizontal) implements ParticleOptions {
}
