/*
 * Answers a client's transfer request with the star-coin price and the player's current balance,
 * so the client can open a confirmation dialog. send wraps the three values as given. The codec
 * writes the server uuid, then cost and currentCoins as VAR_INTs, and handle passes them in the
 * same order to the confirmation screen on the main thread, only in a client environment.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

/**
 * Server → Client：返回星币消耗确认信息，客户端打开确认弹窗
 */
public record TransferCostResponseS2CPacket(String serverUuid, int cost, int currentCoins) implements CustomPacketPayload {
    public static final Type<TransferCostResponseS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("transfer_cost_res_s2c"));

    /**
     * VAR_INT keeps small amounts to a byte or two. A negative cost or balance still round-trips
     * but always takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TransferCostResponseS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, TransferCostResponseS2CPacket::serverUuid,
                    ByteBufCodecs.VAR_INT, TransferCostResponseS2CPacket::cost,
                    ByteBufCodecs.VAR_INT, TransferCostResponseS2CPacket::currentCoins,
                    TransferCostResponseS2CPacket::new
            );

    public static void send(ServerPlayer player, String serverUuid, int cost, int currentCoins) {
        NetworkManager.sendToPlayer(player, new TransferCostResponseS2CPacket(serverUuid, cost, currentCoins));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(TransferCostResponseS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (Platform.getEnv() == Dist.CLIENT) {
                ClientPacketHandler.openTransferConfirmGUI(packet.serverUuid, packet.cost, packet.currentCoins);
            }
        });
    }
}
