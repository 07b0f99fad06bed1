/*
 * Ships the server's daily reward table together with the player's daily status tag, so the client
 * shows rewards from the server's configuration rather than its own. send snapshots the
 * server-side DailyRewardsRepository. The codec writes the tag first, then the map as a count
 * followed by VAR_INT keys and DailyReward values. On the client, handle first replaces the local
 * repository with the received map and only then opens the screen.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.network.ClientPacketHandler;
import com.quateto.quest.DailyReward;
import com.quateto.quest.DailyRewardsRepository;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

/**
 * Server → Client：推送每日奖励配置已覆盖对应的客户端数据。
 */
public record OpenDailyRewardsS2CPacket(CompoundTag dailyInfo,
                                        Map<Integer, DailyReward> rewards) implements CustomPacketPayload {
    public static final Type<OpenDailyRewardsS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("open_daily_rew_s2c"));

    /**
     * Decodes into a fresh HashMap. Values go through DailyReward.CODEC with registry access,
     * which the RegistryFriendlyByteBuf supplies.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Map<Integer, DailyReward>> REWARDS_STREAM_CODEC =
            ByteBufCodecs.map(HashMap::new,
                    ByteBufCodecs.VAR_INT,
                    ByteBufCodecs.fromCodecWithRegistries(DailyReward.CODEC));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDailyRewardsS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG, OpenDailyRewardsS2CPacket::dailyInfo,
                    REWARDS_STREAM_CODEC,       OpenDailyRewardsS2CPacket::rewards,
                    OpenDailyRewardsS2CPacket::new
            );

    public static void send(ServerPlayer player, CompoundTag dailyInfo) {
        NetworkManager.sendToPlayer(player,
                new OpenDailyRewardsS2CPacket(dailyInfo, new HashMap<>(DailyRewardsRepository.getRewards())));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenDailyRewardsS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (Platform.getEnv() == Dist.CLIENT) {
                // This must run before the GUI opens so that the screen reads the newly received
                // rewards instead of the old client table.
                DailyRewardsRepository.setRewards(packet.rewards());
                ClientPacketHandler.handleOpenDailyRewGui(packet.dailyInfo());
            }
        });
    }
}
