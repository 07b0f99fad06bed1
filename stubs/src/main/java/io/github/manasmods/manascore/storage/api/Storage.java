// Stand-in for io.github.manasmods.manascore.storage.api.Storage.
package io.github.manasmods.manascore.storage.api;

import net.minecraft.nbt.CompoundTag;

// One keyed piece of data attached to a holder (an entity); saved into the holder's combined storage.
public abstract class Storage {
    protected Storage(StorageHolder holder) {
    }

    public abstract void save(CompoundTag data);

    public abstract void load(CompoundTag data);

    // Would schedule a client sync; syncing is not simulated.
    public void markDirty() {
    }
}
