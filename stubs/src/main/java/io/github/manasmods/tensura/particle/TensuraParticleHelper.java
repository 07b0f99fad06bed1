// Stand-in for io.github.manasmods.tensura.particle.TensuraParticleHelper.
package io.github.manasmods.tensura.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class TensuraParticleHelper {
    public static void spawnServerParticles(Level level, ParticleOptions particle, double x, double y, double z) {
    }

    public static void spawnServerParticles(Level level, ParticleOptions particle, double x, double y, double z,
                                            int count, double dx, double dy, double dz, double speed, boolean force) {
    }
}
