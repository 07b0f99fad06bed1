/*
 * Carries a player's contract data tag from the server to one client and, on arrival, hands it to
 * the client-side contracts screen logic. Callers use one of the send overloads. The stream codec
 * writes the tag, the force-open flag and the server id in that order, and the client decodes them
 * back into the record in the same order. handle defers the work to the receiving side's main
 * thread and acts only when running in a client environment.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

/**
 * Server → Client：推送玩家契约数据
 */
public record OpenContractsGuiS2CPacket(CompoundTag playerInfo,
                                        boolean forceOpen,
                                        String serverUuid) implements CustomPacketPayload {
    public static final Type<OpenContractsGuiS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("open_contracts_s2c"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenContractsGuiS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG, OpenContractsGuiS2CPacket::playerInfo,
                    ByteBufCodecs.BOOL,         OpenContractsGuiS2CPacket::forceOpen,
                    ByteBufCodecs.STRING_UTF8,  OpenContractsGuiS2CPacket::serverUuid,
                    OpenContractsGuiS2CPacket::new
            );

    /**
     * Shorthand for the common case, in which forceOpen is passed as false.
     */
    public static void send(ServerPlayer player, CompoundTag playerInfo) {
        send(player, playerInfo, false);
    }

    public static void send(ServerPlayer player, CompoundTag playerInfo, boolean forceOpen) {
        // Neither overload takes a server id from its caller; the value comes from getServerUuid
        // in both.
        NetworkManager.sendToPlayer(player, new OpenContractsGuiS2CPacket(playerInfo, forceOpen, getServerUuid()));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenContractsGuiS2CPacket packet, NetworkManager.PacketContext context) {
        // queue moves the body off the network thread onto the receiving side's main thread, so
        // the client handler can safely touch game and screen state.
        context.queue(() -> {
            if (Platform.getEnv() == Dist.CLIENT) {
                // The whole tag is written to the log at info level before the client handler sees
                // it.
                BeyondGachaC.LOGGER.info(packet.playerInfo.toString());
                ClientPacketHandler.handleOpenContractsGui(packet.playerInfo, packet.forceOpen, packet.serverUuid);
            }
        });
    }

    private static String getServerUuid() {
        return "";
    }
}
