/*
 * Delivers the result of an admin session request to the client as three strings: a link, an
 * expiry text and a one-time password. Its type id is in the gatcha_api namespace. The
 * hand-written codec caps the length of each string, and the handler passes all three to the
 * client handler on the client thread.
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

public record GatchaAdminSessionResultS2CPacket(String link, String expiresAt, String oneTimePassword) implements CustomPacketPayload {
    /**
     * Length cap applied to each of the three strings, both when writing and when reading.
     */
    public static final int MAX_TEXT_LENGTH = 512;

    public static final Type<GatchaAdminSessionResultS2CPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "admin_session_result"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GatchaAdminSessionResultS2CPacket> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public GatchaAdminSessionResultS2CPacket decode(RegistryFriendlyByteBuf buf) {
                // Read in the same order they are written. readUtf rejects a string longer than
                // the cap.
                String link = buf.readUtf(MAX_TEXT_LENGTH);
                String expiresAt = buf.readUtf(MAX_TEXT_LENGTH);
                String oneTimePassword = buf.readUtf(MAX_TEXT_LENGTH);
                return new GatchaAdminSessionResultS2CPacket(link, expiresAt, oneTimePassword);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, GatchaAdminSessionResultS2CPacket payload) {
                // writeUtf fails on a value longer than the cap, so such a packet cannot be
                // encoded.
                buf.writeUtf(payload.link(), MAX_TEXT_LENGTH);
                buf.writeUtf(payload.expiresAt(), MAX_TEXT_LENGTH);
                buf.writeUtf(payload.oneTimePassword(), MAX_TEXT_LENGTH);
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final GatchaAdminSessionResultS2CPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (Platform.getEnv() != Dist.CLIENT) return;
            ClientPacketHandler.handleOpenGatchaAdminSessionResult(packet.link(), packet.expiresAt(), packet.oneTimePassword());
        });
    }
}
