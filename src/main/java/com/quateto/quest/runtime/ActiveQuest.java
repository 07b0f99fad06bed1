/*
 * Tracks one player's progress on one quest as counts keyed by task id, with a codec that stores
 * the quest id and the progress map so the entry can be saved and synced.
 */
package com.quateto.quest.runtime;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ActiveQuest {
    private final ResourceLocation questId;
    private final Map<String, Integer> taskProgress;

    public static final Codec<ActiveQuest> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("questId").forGetter(ActiveQuest::getQuestId),
            Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("progress").forGetter(ActiveQuest::getTaskProgress)
    ).apply(inst, ActiveQuest::new));

    /**
     * Copies the given map into a new HashMap, so later writes here never reach the caller's map.
     */
    public ActiveQuest(ResourceLocation questId, Map<String, Integer> taskProgress) {
        this.questId = questId;
        this.taskProgress = new HashMap<>(taskProgress);
    }

    public ActiveQuest(ResourceLocation id) {
        this(id, new HashMap<>());
    }

    public ResourceLocation getQuestId() {
        return questId;
    }

    /**
     * Returns the live map, not a copy; resets clear it in place.
     */
    public Map<String, Integer> getTaskProgress() {
        return taskProgress;
    }

    public int getProgress(String taskId) {
        return taskProgress.getOrDefault(taskId, 0);
    }

    public void setProgress(String taskId, int value) {
        taskProgress.put(taskId, value);
    }

    /**
     * An unseen task counts as 0, so adding 3 to it stores 3.
     */
    public void addProgress(String taskId, int amount) {
        taskProgress.put(taskId, getProgress(taskId) + amount);
    }
}
