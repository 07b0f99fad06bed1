/*
 * Pushes a full snapshot of a player's in-progress quests to their client, along with the quest
 * definitions those entries refer to and the current quest day counters. send gathers the
 * definitions from QuestRepository and reads the day state from QuestTimeData for the player's
 * level. The codec serializes the quest data and definitions through their Codecs, and the
 * counters as var-ints. handle replaces the client quest storage with the four values on the
 * receiving side's main thread.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.quest.Quest;
import com.quateto.quest.QuestRepository;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.quest.runtime.PlayerQuestData;
import com.quateto.quest.runtime.QuestTimeData;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server → Client：同步完整进行中任务快照，并附带对应的任务定义。
 */
public record SyncQuestsS2CPacket(
        PlayerQuestData questData,
        List<Quest> activeQuestDefinitions,
        long dayUpdatedAt,
        int day) implements CustomPacketPayload {

    public static final Type<SyncQuestsS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("sync_quests_s2c"));

    /**
     * fromCodec encodes through NBT with no registry access, unlike the registry-aware variant
     * used for daily rewards.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncQuestsS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.fromCodec(PlayerQuestData.CODEC), SyncQuestsS2CPacket::questData,
                    ByteBufCodecs.fromCodec(Quest.CODEC.listOf()), SyncQuestsS2CPacket::activeQuestDefinitions,
                    ByteBufCodecs.VAR_LONG, SyncQuestsS2CPacket::dayUpdatedAt,
                    ByteBufCodecs.VAR_INT, SyncQuestsS2CPacket::day,
                    SyncQuestsS2CPacket::new
            );

    public static void send(ServerPlayer player, PlayerQuestData data) {
        List<Quest> quests = new ArrayList<>();
        // Definitions follow the iteration order of the active-quest map. An id with no definition
        // in QuestRepository is skipped, so the list can be shorter than the number of active
        // quests.
        data.getActiveQuests().forEach((rl, activeQuest) -> {
            Quest quest = QuestRepository.get(activeQuest.getQuestId());
            if (quest != null) quests.add(quest);
        });
        // Both counters come from the QuestTimeData of the level the player is currently in.
        long updatedAt = QuestTimeData.get((ServerLevel) player.level()).getUpdatedAt();
        int curDay = QuestTimeData.get((ServerLevel) player.level()).getDay();
        NetworkManager.sendToPlayer(player, new SyncQuestsS2CPacket(data, quests, updatedAt, curDay));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncQuestsS2CPacket packet, NetworkManager.PacketContext context) {
        // Unlike the screen packets, this handler makes no environment check, so the update runs
        // on whichever side handles the packet.
        context.queue(() -> ClientQuestStorage.update(
                packet.questData, packet.activeQuestDefinitions, packet.dayUpdatedAt, packet.day));
    }
}
