// Stand-in for io.github.manasmods.tensura.registry.sound.TensuraSoundEvents.
package io.github.manasmods.tensura.registry.sound;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class TensuraSoundEvents {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create("tensura", Registries.SOUND_EVENT);

    public static final RegistrySupplier<SoundEvent> CAST_FIRE = register("cast_fire");
    public static final RegistrySupplier<SoundEvent> CAST_WIND = register("cast_wind");
    public static final RegistrySupplier<SoundEvent> SPIRIT_WIND_AMBIENT = register("spirit_wind_ambient");

    static {
        SOUNDS.register();
    }

    private static RegistrySupplier<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("tensura", name)));
    }
}
