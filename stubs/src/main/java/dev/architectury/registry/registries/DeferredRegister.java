// Stand-in for dev.architectury.registry.registries.DeferredRegister.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class DeferredRegister<T> implements Iterable<RegistrySupplier<T>> {
    private final String modId;
    private final ResourceKey<Registry<T>> registryKey;
    private final List<RegistrySupplier<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    // The value is created and registered by register() (or right away if that already ran).
    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        Entry<T> entry = new Entry<>(SimpleRegistrar.of(registryKey),
                ResourceLocation.fromNamespaceAndPath(modId, id), supplier);
        entries.add(entry);
        if (registered) {
            entry.create();
        }
        return (RegistrySupplier<R>) (RegistrySupplier<?>) entry;
    }

    public void register() {
        if (registered) {
            throw new IllegalStateException("DeferredRegister for " + registryKey.location() + " already registered");
        }
        registered = true;
        for (RegistrySupplier<T> entry : entries) {
            ((Entry<T>) entry).create();
        }
    }

    public Registrar<T> getRegistrar() {
        return SimpleRegistrar.of(registryKey);
    }

    @Override
    public Iterator<RegistrySupplier<T>> iterator() {
        return Collections.unmodifiableList(entries).iterator();
    }

    private static final class Entry<T> implements RegistrySupplier<T> {
        private final SimpleRegistrar<T> registrar;
        private final ResourceLocation id;
        private final Supplier<? extends T> factory;

        Entry(SimpleRegistrar<T> registrar, ResourceLocation id, Supplier<? extends T> factory) {
            this.registrar = registrar;
            this.id = id;
            this.factory = factory;
        }

        void create() {
            registrar.add(id, factory.get());
        }

        @Override
        public T get() {
            T value = registrar.get(id);
            if (value == null) {
                throw new NullPointerException("Registry object not present: " + id);
            }
            return value;
        }

        @Override
        public T value() {
            return get();
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return registrar.holder(get()).is(tag);
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return getKey().equals(key);
        }

        @Override
        public ResourceLocation getId() {
            return id;
        }

        @Override
        public ResourceKey<T> getKey() {
            return ResourceKey.create(registrar.key(), id);
        }

        @Override
        public Registrar<T> getRegistrar() {
            return registrar;
        }

        @Override
        public String toString() {
            return "RegistrySupplier[" + id + "]";
        }
    }
}
