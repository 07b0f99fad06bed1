/*
 * Payload-free server-to-client signal that opens the admin screen on the client. Its type id is
 * in the gatcha_api namespace.
 */
package com.quateto.network.packets.s2c;

import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

public record GatchaOpenAdminScreenS2CPacket() implements CustomPacketPayload {
    public static final Type<GatchaOpenAdminScreenS2CPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "open_admin_screen"));

    /**
     * Nothing is written, and every decode returns the same shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GatchaOpenAdminScreenS2CPacket> STREAM_CODEC =
        StreamCodec.unit(new GatchaOpenAdminScreenS2CPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final GatchaOpenAdminScreenS2CPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            // The screen is opened only in the client environment, so the client handler is never
            // reached elsewhere.
            if (Platform.getEnv() != Dist.CLIENT) return;
            ClientPacketHandler.handleOpenGatchaAdminScreen();
        });
    }
}
