// Stand-in for Architectury's registrar implementation: a view onto one Minecraft registry.
package dev.architectury.registry.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

final class SimpleRegistrar<T> implements Registrar<T> {
    private static final Map<ResourceLocation, SimpleRegistrar<?>> REGISTRARS = new HashMap<>();

    private final Registry<T> registry;

    private SimpleRegistrar(Registry<T> registry) {
        this.registry = registry;
    }

    // Uses the BuiltInRegistries registry with that key; registries unknown there (mod or
    // datapack registries) get a private MappedRegistry shared by all DeferredRegisters.
    @SuppressWarnings("unchecked")
    static synchronized <T> SimpleRegistrar<T> of(ResourceKey<Registry<T>> key) {
        return (SimpleRegistrar<T>) REGISTRARS.computeIfAbsent(key.location(), location -> {
            Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(location);
            return new SimpleRegistrar<>(registry != null ? registry : new MappedRegistry<>(key));
        });
    }

    ResourceKey<? extends Registry<T>> key() {
        return registry.key();
    }

    void add(ResourceLocation id, T value) {
        Registry.register(registry, id, value);
    }

    Holder<T> holder(T value) {
        return registry.wrapAsHolder(value);
    }

    @Override
    public T get(ResourceLocation id) {
        return registry.get(id);
    }

    @Override
    public Holder<T> getHolder(ResourceKey<T> key) {
        T value = registry.get(key);
        return value == null ? null : registry.wrapAsHolder(value);
    }
}
