// Stand-in for dev.architectury.registry.registries.RegistrySupplier.
package dev.architectury.registry.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Architectury's isPresent, getOrNull and listen.
 */
public interface RegistrySupplier<T> extends Supplier<T>, Holder<T> {
    ResourceLocation getId();

    ResourceKey<T> getKey();

    Registrar<T> getRegistrar();

    // Holder#unwrapKey in Minecraft; the core Holder stand-in does not declare it.
    default Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(getKey());
    }
}
