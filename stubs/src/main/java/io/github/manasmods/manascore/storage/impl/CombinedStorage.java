// Stand-in for io.github.manasmods.manascore.storage.impl.CombinedStorage.
package io.github.manasmods.manascore.storage.impl;

import io.github.manasmods.manascore.storage.api.Storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

// All storages of one holder, saved as one compound with a sub-compound per storage id.
public class CombinedStorage {
    private final Map<ResourceLocation, Storage> storages = new LinkedHashMap<>();

    void add(ResourceLocation id, Storage storage) {
        storages.put(id, storage);
    }

    Storage get(ResourceLocation id) {
        return storages.get(id);
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        storages.forEach((id, storage) -> {
            CompoundTag data = new CompoundTag();
            storage.save(data);
            tag.put(id.toString(), data);
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        storages.forEach((id, storage) -> {
            if (tag.contains(id.toString())) {
                storage.load(tag.getCompound(id.toString()));
            }
        });
    }
}
