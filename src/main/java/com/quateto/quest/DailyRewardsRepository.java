/*
 * Loads daily rewards from JSON files in the "daily_rewards" data folder on each reload into one
 * static map keyed by day. apply clears the map, decodes each file with DailyReward.CODEC, logs
 * any file that fails and stores the rest; the static methods read or replace that same map.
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

public class DailyRewardsRepository extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Static and shared by every instance and caller; reload and setRewards change its contents in
     * place, so a reference taken from getRewards stays current.
     */
    private static final HashMap<Integer, DailyReward> REWARDS = new HashMap<>();
    
    public DailyRewardsRepository() {
        super(GSON, "daily_rewards");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        REWARDS.clear();

        object.forEach((id, json) -> {
            try {
                DailyReward.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(err -> BeyondGachaC.LOGGER.error("Failed to load daily reward {}: {}", id, err))
                        .ifPresent(r -> REWARDS.put(r.day(), r));
            } catch (Exception e) {
                BeyondGachaC.LOGGER.error("CRITICAL ERROR loading reward {}: ", id, e);
            }
        });

        BeyondGachaC.LOGGER.info("Loaded {} daily rewards", REWARDS.size());
    }
    
    public static HashMap<Integer, DailyReward> getRewards() {
    	return REWARDS;
    }
    
    public static void setRewards(Map<Integer, DailyReward> newRewards) {
        REWARDS.clear();
        REWARDS.putAll(newRewards);
    }
    
    public static DailyReward get(int day) {
    	// Returns null for a day with no loaded reward.
    	return REWARDS.get(day);
    }
}
