// Stand-in for io.github.manasmods.manascore.storage.api.StorageEvents.
package io.github.manasmods.manascore.storage.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class StorageEvents {
    // Fired whenever storages are attached to a new entity.
    public static final Event<RegisterStorage<Entity>> REGISTER_ENTITY_STORAGE = EventFactory.createLoop();

    private StorageEvents() {
    }

    @FunctionalInterface
    public interface RegisterStorage<T> {
        void register(StorageRegistry<T> registry);
    }

    public interface StorageRegistry<T> {
        <S extends Storage> StorageKey<S> register(ResourceLocation id, Class<S> storageClass,
                                                   Predicate<T> attachCheck, Function<T, S> factory);
    }
}
