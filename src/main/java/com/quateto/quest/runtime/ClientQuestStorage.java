/*
 * Holds the last quest state the client received: player data, quest definitions keyed by id, an
 * update time and the day number, all in static fields that update replaces together and the
 * getters read.
 */
package com.quateto.quest.runtime;

import com.quateto.quest.Quest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ClientQuestStorage {
    private static PlayerQuestData clientData = new PlayerQuestData();
    private static Map<ResourceLocation, Quest> activeQuestsDefinitions = new HashMap<>();
    private static long updatedAt = 0;
    private static int currentDay = 0;

    /**
     * Builds a fresh map rather than clearing the old one, so a map handed out earlier keeps its
     * old entries; a quest id listed twice keeps the later definition.
     */
    public static void update(PlayerQuestData data, List<Quest> activeQuestsDefinitions, long updatedAt,  int currentDay) {
        ClientQuestStorage.clientData = data;
        ClientQuestStorage.activeQuestsDefinitions = new HashMap<>();
        activeQuestsDefinitions.forEach(q -> ClientQuestStorage.activeQuestsDefinitions.put(q.id(), q));
        ClientQuestStorage.updatedAt = updatedAt;
        ClientQuestStorage.currentDay = currentDay;
    }

    public static PlayerQuestData getData() {
        return clientData;
    }

    public static long getUpdatedAt() {
        return updatedAt;
    }

    public static int getCurrentDay() {
        return currentDay;
    }

    public static Map<ResourceLocation, Quest> getActiveQuestsDefinitions() {
        return activeQuestsDefinitions;
    }

    /**
     * Returns an unmodifiable snapshot, or an empty list if data was set to null.
     */
    public static List<ActiveQuest> getActiveQuests() {
        if (clientData == null) return Collections.emptyList();
        return List.copyOf(clientData.getActiveQuests().values());
    }
}
