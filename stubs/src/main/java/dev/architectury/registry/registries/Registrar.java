// Stand-in for dev.architectury.registry.registries.Registrar.
package dev.architectury.registry.registries;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only get and getHolder; Architectury's Registrar also declares register, getId,
 * contains and entry iteration.
 */
public interface Registrar<T> {
    T get(ResourceLocation id);

    Holder<T> getHolder(ResourceKey<T> key);
}
