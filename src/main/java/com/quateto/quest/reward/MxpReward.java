/*
 * Raises the MXP value in the player's quest data by amount and saves the data. It then calls
 * PlayerMXPTask.trigger with the new total.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.Quest;
import com.quateto.quest.runtime.PlayerQuestData;
import com.quateto.quest.runtime.QuestStorage;
import com.quateto.quest.task.player.PlayerMXPTask;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class MxpReward extends QuestReward {
    public static final MapCodec<MxpReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.INT.fieldOf("amount").forGetter(r -> r.amount)
    ).apply(inst, MxpReward::new));

    private final int amount;
    public MxpReward(int amount) { this.amount = amount; }
    public int getAmount() { return amount; }

    @Override
    public String getType() { return "mxp"; }

    @Override
    public void award(Quest quest, LivingEntity entity) {
        ServerPlayer player = getPlayer(entity);
        if (player == null) return;
        PlayerQuestData data = QuestStorage.getOrLoad(player.getUUID());
        // For example, a stored 40 with an amount of 25 becomes 65; the sum wraps if it goes past
        // Integer.MAX_VALUE.
        data.setMxpValue(data.getMxpValue() + amount);
        QuestStorage.save(player.getUUID(), data);
        // Runs after the save and with the updated total, so the task sees the value that was just
        // stored.
        PlayerMXPTask.trigger(player, data.getMxpValue());
    }
}
