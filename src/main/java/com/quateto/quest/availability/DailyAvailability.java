/*
 * Availability rule that opens a quest on exactly one quest day, read from the "day" JSON field.
 */
package com.quateto.quest.availability;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.runtime.PlayerQuestData;

import net.minecraft.resources.ResourceLocation;

public class DailyAvailability extends QuestAvailability {
    public static final MapCodec<DailyAvailability> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        Codec.INT.fieldOf("day").forGetter(d -> d.day)
    ).apply(inst, DailyAvailability::new));

    private final int day;
    public DailyAvailability(int day) { this.day = day; }

    @Override
    public String getType() { return "daily"; }

    @Override
    public boolean isAvailable(PlayerQuestData data, int currentDay, ResourceLocation questId) {
        // Exact match only: with day 3 the quest is open when currentDay is 3 and closed on 2 or
        // 4.
        return currentDay == day;
    }
}
