/*
 * Availability rule that stores a "cooldown" value read from JSON as a long and reports the quest
 * as available on every day.
 */
package com.quateto.quest.availability;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.runtime.PlayerQuestData;

import net.minecraft.resources.ResourceLocation;

public class RepeatableAvailability extends QuestAvailability {
    public static final MapCodec<RepeatableAvailability> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.LONG.fieldOf("cooldown").forGetter(d -> d.cooldown)
    ).apply(inst, RepeatableAvailability::new));

    private final long cooldown;
    public RepeatableAvailability(long cooldown) { this.cooldown = cooldown; }
    /**
     * isAvailable ignores the stored cooldown; the value is only reachable through this getter.
     */
    public long getCooldown() { return cooldown; }

    @Override
    public String getType() { return "repeatable"; }

    @Override
    public boolean isAvailable(PlayerQuestData playerData, int currentDay, ResourceLocation questId) {
        // Кулдаун здесь не проверяется
        return true;
    }
}
