// Stand-in for net.minecraft.core.particles.ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    // Particles are never drawn here, so the limiter flag is not kept.
    protected ParticleType(boolean overrideLimiter) {
    }
}
