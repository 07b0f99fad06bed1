/*
 * Base for quest availability rules; the codec writes getType as the "type" field on encode and,
 * on decode, picks the subtype codec registered under that name in QuestRegistries.
 */
package com.quateto.quest.availability;

import com.mojang.serialization.Codec;
import com.quateto.quest.QuestRegistries;
import com.quateto.quest.runtime.PlayerQuestData;

import net.minecraft.resources.ResourceLocation;

public abstract class QuestAvailability {
    public abstract String getType();
    public abstract boolean isAvailable(PlayerQuestData playerData, int currentDay, ResourceLocation questId);

    public static final Codec<QuestAvailability> CODEC = Codec.STRING.dispatch("type", QuestAvailability::getType,
            type -> QuestRegistries.getAvailability(type)
    );
}
