/*
 * Base for quest rewards: each subclass names a type string. CODEC reads the "type" field, asks
 * QuestRegistries for the matching codec to decode the rest, and writes getType back when
 * encoding.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.Codec;
import com.quateto.quest.Quest;
import com.quateto.quest.QuestRegistries;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public abstract class QuestReward {
    public abstract String getType();
    // quest is null for daily rewards; entity may be a companion, whose owner gets the reward
    public abstract void award(Quest quest, LivingEntity entity);

    public static final Codec<QuestReward> CODEC = Codec.STRING.dispatch("type", QuestReward::getType, QuestRegistries::getReward);

    /**
     * Falls back to a tamed animal's owner only when that owner is a server player; otherwise it
     * returns null, and the callers here then give nothing.
     */
    protected static ServerPlayer getPlayer(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) return player;
        if (entity instanceof TamableAnimal tamable && tamable.getOwner() instanceof ServerPlayer owner) return owner;
        return null;
    }
}
