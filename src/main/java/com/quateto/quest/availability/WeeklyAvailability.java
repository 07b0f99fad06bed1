/*
 * Availability rule that opens a quest for a seven-day window starting at a given quest day.
 */
package com.quateto.quest.availability;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.runtime.PlayerQuestData;

import net.minecraft.resources.ResourceLocation;

public class WeeklyAvailability extends QuestAvailability {
    public static final MapCodec<WeeklyAvailability> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        Codec.INT.fieldOf("day").forGetter(d -> d.startDay)
    ).apply(inst, WeeklyAvailability::new));

    /**
     * Read from the JSON field named "day", not "startDay".
     */
    private final int startDay;
    public WeeklyAvailability(int startDay) { this.startDay = startDay; }

    @Override
    public String getType() { return "weekly"; }

    @Override
    public boolean isAvailable(PlayerQuestData data, int currentDay, ResourceLocation questId) {
        // Half-open range: with startDay 8 the quest is open on days 8 through 14 and closed again
        // on day 15.
        return currentDay >= startDay && currentDay < (startDay + 7);
    }
}
