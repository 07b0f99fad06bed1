// Stand-in for io.github.manasmods.manascore.storage.impl.StorageManager.
package io.github.manasmods.manascore.storage.impl;

import com.google.common.collect.MapMaker;

import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class StorageManager {
    private static final Map<ResourceLocation, Entry<?>> ENTITY_STORAGES = Collections.synchronizedMap(new LinkedHashMap<>());
    // Weak, identity-keyed: a holder's storages go away with the holder.
    private static final Map<StorageHolder, CombinedStorage> HOLDERS = new MapMaker().weakKeys().makeMap();

    private record Entry<S extends Storage>(Predicate<Entity> attachCheck, Function<Entity, S> factory) {
    }

    private static final StorageEvents.StorageRegistry<Entity> REGISTRY = new StorageEvents.StorageRegistry<>() {
        @Override
        public <S extends Storage> StorageKey<S> register(ResourceLocation id, Class<S> storageClass,
                                                          Predicate<Entity> attachCheck, Function<Entity, S> factory) {
            ENTITY_STORAGES.put(id, new Entry<>(attachCheck, factory));
            return new StorageKey<>(id, storageClass);
        }
    };

    // Registration is re-collected for every new holder, so listeners added late still count.
    private static void collectRegistrations() {
        REGISTRY.register(SkillStorage.getKey().id(), SkillStorage.class, e -> e instanceof LivingEntity, SkillStorage::new);
        StorageEvents.REGISTER_ENTITY_STORAGE.invoker().register(REGISTRY);
    }

    public static CombinedStorage getCombinedStorage(StorageHolder holder) {
        synchronized (HOLDERS) {
            CombinedStorage combined = HOLDERS.get(holder);
            if (combined == null) {
                collectRegistrations();
                combined = new CombinedStorage();
                HOLDERS.put(holder, combined);
                if (holder instanceof Entity entity) {
                    for (Map.Entry<ResourceLocation, Entry<?>> entry : ENTITY_STORAGES.entrySet()) {
                        if (entry.getValue().attachCheck().test(entity)) {
                            combined.add(entry.getKey(), entry.getValue().factory().apply(entity));
                        }
                    }
                }
            }
            return combined;
        }
    }

    public static <T extends Storage> T getStorage(StorageHolder holder, StorageKey<T> storageKey) {
        if (storageKey == null) {
            return null;
        }
        Storage storage = getCombinedStorage(holder).get(storageKey.id());
        return storageKey.type().isInstance(storage) ? storageKey.type().cast(storage) : null;
    }
}
