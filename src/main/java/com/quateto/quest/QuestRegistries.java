/*
 * Holds three lookup tables from a type name to the map codec for a quest availability, reward or
 * task subtype. Register calls fill them and QuestAvailability.CODEC calls getAvailability while
 * decoding, so a type must be registered before any quest JSON naming it is parsed.
 */
package com.quateto.quest;

import com.mojang.serialization.MapCodec;
import com.quateto.quest.availability.QuestAvailability;
import com.quateto.quest.reward.QuestReward;
import com.quateto.quest.task.base.QuestTask;

import java.util.HashMap;
import java.util.Map;

public class QuestRegistries {

    public static final Map<String, MapCodec<? extends QuestAvailability>> AVAILABILITY_TYPES = new HashMap<>();
    public static final Map<String, MapCodec<? extends QuestReward>> REWARD_TYPES = new HashMap<>();
    public static final Map<String, MapCodec<? extends QuestTask>> TASK_TYPES = new HashMap<>();

    public static void registerAvailability(String type, MapCodec<? extends QuestAvailability> codec) {
        // Registering an existing type name replaces its earlier codec.
        AVAILABILITY_TYPES.put(type, codec);
    }

    public static void registerReward(String type, MapCodec<? extends QuestReward> codec) {
        REWARD_TYPES.put(type, codec);
    }

    public static void registerTask(String type, MapCodec<? extends QuestTask> codec) {
        TASK_TYPES.put(type, codec);
    }

    // Геттеры с защитой от null
    public static MapCodec<? extends QuestAvailability> getAvailability(String type) {
        // An unknown type falls back to a unit codec whose supplier returns null, so the caller
        // always gets a codec and whatever it decodes for that type is null.
        return AVAILABILITY_TYPES.getOrDefault(type, MapCodec.unit(() -> null));
    }

    public static MapCodec<? extends QuestReward> getReward(String type) {
        return REWARD_TYPES.getOrDefault(type, MapCodec.unit(() -> null));
    }

    public static MapCodec<? extends QuestTask> getTask(String type) {
        return TASK_TYPES.getOrDefault(type, MapCodec.unit(() -> null));
    }
}
