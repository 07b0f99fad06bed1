// Stand-in for io.github.manasmods.manascore.storage.api.StorageHolder (mixed into Entity by ManasCore).
package io.github.manasmods.manascore.storage.api;

import io.github.manasmods.manascore.storage.impl.CombinedStorage;
import io.github.manasmods.manascore.storage.impl.StorageManager;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

// Entity implements this; the storages themselves live in StorageManager, keyed weakly by holder.
public interface StorageHolder {
    default <T extends Storage> Optional<T> manasCore$getStorageOptional(StorageKey<T> storageKey) {
        return Optional.ofNullable(StorageManager.getStorage(this, storageKey));
    }

    default CombinedStorage manasCore$getCombinedStorage() {
        return StorageManager.getCombinedStorage(this);
    }

    default CompoundTag manasCore$getStorage() {
        return StorageManager.getCombinedStorage(this).toNBT();
    }

    // Client sync is not simulated.
    default void manasCore$sync() {
    }
}
