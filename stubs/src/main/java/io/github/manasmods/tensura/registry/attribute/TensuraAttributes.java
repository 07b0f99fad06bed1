// Stand-in for io.github.manasmods.tensura.registry.attribute.TensuraAttributes.
package io.github.manasmods.tensura.registry.attribute;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class TensuraAttributes {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create("tensura",
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("attribute")));

    public static final RegistrySupplier<Attribute> MAX_MAGICULE = register("max_magicule", 100.0, 0.0, 1.0E12);
    public static final RegistrySupplier<Attribute> MAX_AURA = register("max_aura", 100.0, 0.0, 1.0E12);
    public static final RegistrySupplier<Attribute> MAGICULE_REGENERATION_MULTIPLIER = register("magicule_regeneration_multiplier", 1.0, 0.0, 1024.0);
    public static final RegistrySupplier<Attribute> AURA_REGENERATION_MULTIPLIER = register("aura_regeneration_multiplier", 1.0, 0.0, 1024.0);
    public static final RegistrySupplier<Attribute> LIGHTNING_BOOST = register("lightning_boost", 0.0, 0.0, 1024.0);
    public static final RegistrySupplier<Attribute> MULTILAYER_BARRIER = register("multilayer_barrier", 0.0, 0.0, 1.0E9);
    public static final RegistrySupplier<Attribute> RESISTANCE_DEGRADATION = register("resistance_degradation", 0.0, 0.0, 1024.0);

    static {
        ATTRIBUTES.register();
    }

    private static RegistrySupplier<Attribute> register(String name, double base, double min, double max) {
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.tensura." + name, base, min, max));
    }
}
