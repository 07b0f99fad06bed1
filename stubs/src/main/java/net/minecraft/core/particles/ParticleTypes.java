// Stand-in for net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Unlike Minecraft, these types are never registered.
     */
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType(true);
    public static final SimpleParticleType FLAME = new SimpleParticleType(false);

    private ParticleTypes() {
    }
}
