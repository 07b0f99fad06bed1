/*
 * Stores, per tamable animal, which companion quests it has finished, as ManasCore entity storage.
 * subscribe must run before the storage registration event fires, because that callback is what
 * fills CAPABILITY; getFrom reads that key and yields an empty Optional where the entity holds no
 * such storage. Quest ids are kept as their string form in one list, which save writes to and load
 * reads from the "completed_quests" NBT list.
 */
package com.quateto.capability;

import com.quateto.BeyondGachaC;

import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class CompanionQuestCapability extends Storage {

    private static final ResourceLocation ID = BeyondGachaC.rl("companion_quest");
    public static StorageKey<CompanionQuestCapability> CAPABILITY;

    protected CompanionQuestCapability(StorageHolder holder) {
        super(holder);
    }

    public static void subscribe() {
        StorageEvents.REGISTER_ENTITY_STORAGE.register(storageRegistry -> {
            // The predicate limits this storage to TamableAnimal instances, so other living
            // entities get no CompanionQuestCapability.
            CAPABILITY = storageRegistry.register(ID, CompanionQuestCapability.class, e -> e instanceof TamableAnimal, CompanionQuestCapability::new);
        });
    }

    public static Optional<CompanionQuestCapability> getFrom(LivingEntity entity) {
        return entity.manasCore$getStorageOptional(CAPABILITY);
    }

    /**
     * Holds ResourceLocation.toString() forms, e.g. an id mod:first_walk is kept as the string
     * "mod:first_walk", so hasCompleted compares strings rather than ids.
     */
    private final List<String> completedQuests = new ArrayList<>();

    public boolean hasCompleted(ResourceLocation id) {
        return completedQuests.contains(id.toString());
    }

    public void setCompleted(ResourceLocation id) {
        completedQuests.add(id.toString());
    }

    public void save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (String quest : completedQuests) {
            list.add(StringTag.valueOf(quest));
        }
        tag.put("completed_quests", list);
    }

    public void load(CompoundTag tag) {
        // Asking for TAG_STRING elements means a missing key, or a list of another element type,
        // comes back empty, which the next line turns into an early return; entries read are
        // appended to whatever the list already holds.
        ListTag list = tag.getList("completed_quests", Tag.TAG_STRING);
        if (list.isEmpty()) return;
        for (Object obj : list) {
            completedQuests.add(((StringTag) obj).getAsString());
        }
    }
}
