// Stand-in for net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_REGISTRY = new HashMap<>();

    private final Object entity;
    private final DataItem<?>[] itemsById;

    private SynchedEntityData(Object entity, DataItem<?>[] itemsById) {
        this.entity = entity;
        this.itemsById = itemsById;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_REGISTRY) {
            int id;
            if (ID_REGISTRY.containsKey(clazz)) {
                id = ID_REGISTRY.get(clazz) + 1;
            } else {
                int parentId = 0;
                Class<?> parent = clazz;
                while (parent != Object.class) {
                    parent = parent.getSuperclass();
                    if (ID_REGISTRY.containsKey(parent)) {
                        parentId = ID_REGISTRY.get(parent) + 1;
                        break;
                    }
                }
                id = parentId;
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            ID_REGISTRY.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = accessor.id() < itemsById.length ? itemsById[accessor.id()] : null;
        if (item == null) {
            throw new IllegalStateException("Data value " + accessor.id() + " was not defined for " + entity.getClass().getName());
        }
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return getItem(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    // Without a network there is nothing to force-resync; the value is simply stored.
    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        // Unlike the game, an unchanged value is not skipped and the entity's onSyncedDataUpdated
        // is never called.
        getItem(accessor).value = value;
    }

    private static class DataItem<T> {
        T value;

        DataItem(T value) {
            this.value = value;
        }
    }

    public static class Builder {
        private final Object entity;
        private final DataItem<?>[] itemsById = new DataItem<?>[255];

        public Builder(Object entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (itemsById[id] != null) {
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            }
            itemsById[id] = new DataItem<>(accessor.serializer().copy(value));
            return this;
        }

        public SynchedEntityData build() {
            // Gaps in the 255 slots are accepted, so an undefined id fails only at get or set. The
            // game sizes the array to the ids defined for the entity's class and throws here for
            // any gap.
            return new SynchedEntityData(entity, itemsById.clone());
        }
    }
}
