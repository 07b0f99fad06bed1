/*
 * Reports to one client whether its transfer request succeeded, carrying only that flag. send
 * wraps the boolean, the codec writes it as a single byte, and handle shows the result screen on
 * the main thread when running in a client environment.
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
 * Server → Client：通知传送请求结果成功/失败
 */
public record TransferResultS2CPacket(boolean success) implements CustomPacketPayload {
    public static final Type<TransferResultS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("transfer_result_s2c"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TransferResultS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, TransferResultS2CPacket::success,
                    TransferResultS2CPacket::new
            );

    /**
     * The flag is passed through as given; the outcome is decided by whoever calls this.
     */
    public static void send(ServerPlayer player, boolean success) {
        NetworkManager.sendToPlayer(player, new TransferResultS2CPacket(success));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(TransferResultS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // In a server environment the queued task does nothing, so only the client handler
            // ever reads the flag.
            if (Platform.getEnv() == Dist.CLIENT) {
                ClientPacketHandler.openTransferResultGUI(packet.success);
            }
        });
    }
}
