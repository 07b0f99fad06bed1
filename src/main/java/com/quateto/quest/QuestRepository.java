/*
 * Loads quest definitions from JSON files in the "quests" data folder on each reload into a static
 * map keyed by quest id. Each reload clears the map, decodes every file with Quest.CODEC, logs
 * failures per file and logs how many loaded; getQuests and get read that same shared map.
 */
package com.quateto.quest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import com.quateto.BeyondGachaC;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class QuestRepository extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Map<ResourceLocation, Quest> QUESTS = new HashMap<>();
    public QuestRepository() {
        super(GSON, "quests");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        QUESTS.clear();

        object.forEach((id, json) -> {
            try {
                Quest.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(err -> BeyondGachaC.LOGGER.error("Failed to load quest {}: {}", id, err))
                        .ifPresent(quest -> QUESTS.put(quest.id(), quest));
            } catch (Exception e) {
                BeyondGachaC.LOGGER.error("CRITICAL ERROR loading quest {}: ", id, e);
            }
        });

        BeyondGachaC.LOGGER.info("Loaded {} quests", QUESTS.size());
    }
    
    public static Map<ResourceLocation, Quest> getQuests() {
    	return QUESTS;
    }
    
    public static Quest get(ResourceLocation id) {
    	// Returns null when no quest with that id was loaded.
    	return QUESTS.get(id);
    }
}
