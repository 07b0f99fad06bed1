/*
 * Payload-free signal that the server sends to one player to open the terms of service screen on
 * that client. Its type id is in the gatcha_api namespace.
 */
package com.quateto.network.packets.s2c;

import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public record GatchaOpenTOSScreenS2CPacket() implements CustomPacketPayload {
    public static final Type<GatchaOpenTOSScreenS2CPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "open_tos_screen"));

    /**
     * Nothing is written, and every decode returns the same shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GatchaOpenTOSScreenS2CPacket> STREAM_CODEC =
        StreamCodec.unit(new GatchaOpenTOSScreenS2CPacket());

    /**
     * Goes to the given player only.
     */
    public static void send(ServerPlayer player) {
        NetworkManager.sendToPlayer(player, new GatchaOpenTOSScreenS2CPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final GatchaOpenTOSScreenS2CPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            // The screen is opened only in the client environment, so the client handler is never
            // reached elsewhere.
            if (Platform.getEnv() != Dist.CLIENT) return;
            ClientPacketHandler.handleOpenGatchaTosScreen();
        });
    }
}
