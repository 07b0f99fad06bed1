/*
 * Adds a fixed number of souls to the player's gacha info and saves the info at once. Souls are
 * also what CharacterReward pays for heroes past the copy limit.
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

public class SoulsReward extends QuestReward {
    public static final MapCodec<SoulsReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.INT.fieldOf("amount").forGetter(r -> r.amount)
    ).apply(inst, SoulsReward::new));

    private final int amount;
    public SoulsReward(int amount) { this.amount = amount; }
    public int getAmount() { return amount; }

    @Override
    public String getType() { return "souls"; }

    @Override
    public void award(Quest quest, LivingEntity entity) {
        ServerPlayer player = getPlayer(entity);
        // As with the other player rewards, it stops here when neither the entity nor its owner is
        // a server player.
        if (player == null) return;
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        // Only the in-memory info changes here; the next line writes it to storage under the
        // player's UUID.
        info.addSouls(amount);
        PlayerInfoStorage.save(player.getUUID(), info);
    }
}
