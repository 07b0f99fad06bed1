/*
 * Adds a fixed number of coins, from the required "amount" field, to the player's gacha info. The
 * info is loaded by the player's UUID and saved straight back.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.quest.Quest;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class CoinsReward extends QuestReward {
    public static final MapCodec<CoinsReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.INT.fieldOf("amount").forGetter(r -> r.amount)
    ).apply(inst, CoinsReward::new));

    private final int amount;
    public CoinsReward(int amount) { this.amount = amount; }
    public int getAmount() { return amount; }

    @Override
    public String getType() { return "coins"; }

    @Override
    public void award(Quest quest, LivingEntity entity) {
        ServerPlayer player = getPlayer(entity);
        // Nothing happens when the entity is neither a server player nor a companion whose owner
        // is one.
        if (player == null) return;
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        // The change stays in memory until the save call on the next line writes it to storage.
        info.addCoinsAmount(amount);
        PlayerInfoStorage.save(player.getUUID(), info);
    }
}
