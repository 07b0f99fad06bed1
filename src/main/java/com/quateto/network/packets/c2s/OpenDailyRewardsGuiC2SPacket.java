/*
 * Answers a client's request for the daily rewards screen: on the server thread it loads the
 * player's gacha info, writes its daily-rewards data into a fresh compound tag and sends that tag
 * back. The same writeDailyRewardsApiTag output is sent after a successful claim, so the screen
 * receives one data shape whether it is opened or refreshed.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.OpenDailyRewardsS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record OpenDailyRewardsGuiC2SPacket() implements CustomPacketPayload {

    public static final Type<OpenDailyRewardsGuiC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("open_daily_rew_c2s"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDailyRewardsGuiC2SPacket> STREAM_CODEC = StreamCodec.unit(
            new OpenDailyRewardsGuiC2SPacket());

    public static void send() {
        NetworkManager.sendToServer(new OpenDailyRewardsGuiC2SPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenDailyRewardsGuiC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();

            if (player instanceof ServerPlayer serverPlayer) {
                // The stored info is only read here; nothing is saved on this path.
                PlayerGachaInfo playerInfo = PlayerInfoStorage.getOrLoad(serverPlayer.getUUID());
                var tag = new CompoundTag();
                playerInfo.writeDailyRewardsApiTag(tag);
                OpenDailyRewardsS2CPacket.send(serverPlayer, tag);
            }
        });
    }
}
