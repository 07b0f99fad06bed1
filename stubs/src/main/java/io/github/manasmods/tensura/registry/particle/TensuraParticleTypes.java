// Stand-in for io.github.manasmods.tensura.registry.particle.TensuraParticleTypes.
package io.github.manasmods.tensura.registry.particle;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TensuraParticleTypes {
    private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create("tensura",
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("particle_type")));

    public static final RegistrySupplier<SimpleParticleType> HEAT_EFFECT = PARTICLES.register("heat_effect",
            () -> new SimpleParticleType(false) {
            });

    static {
        PARTICLES.register();
    }
}
