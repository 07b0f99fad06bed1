// Stand-in for dev.architectury.registry.registries.RegistrySupplier.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistrySupplier<T> extends Supplier<T>, Holder<T> {
    ResourceLocation getId();

    ResourceKey<T> getKey();

    Registrar<T> getRegistrar();
}
