/*
 * Availability rule that opens a quest on every day for every player; its codec reads no fields
 * and always decodes to one shared instance.
 */
package com.quateto.quest.availability;

import com.mojang.serialization.MapCodec;
import com.quateto.quest.runtime.PlayerQuestData;

import net.minecraft.resources.ResourceLocation;

public class AlwaysAvailability extends QuestAvailability {
    public static final MapCodec<AlwaysAvailability> CODEC = MapCodec.unit(new AlwaysAvailability());

    @Override
    public String getType() { return "always"; }

    @Override
    public boolean isAvailable(PlayerQuestData data, int currentDay, ResourceLocation questId) { return true; }
}
