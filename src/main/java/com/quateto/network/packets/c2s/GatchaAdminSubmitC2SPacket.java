/*
 * Carries a password a client submits to open an admin session with the central gacha API. The
 * server handler passes it to the API. On the server thread it then either shows the refusal
 * message in red or sends the session link, expiry and one-time password back to that same player.
 */
package com.quateto.network.packets.c2s;

import com.quateto.network.packets.s2c.GatchaAdminSessionResultS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;

public record GatchaAdminSubmitC2SPacket(
        String password
) implements CustomPacketPayload {

    public static final int MAX_TEXT_LENGTH = 512;

    public static final Type<GatchaAdminSubmitC2SPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "admin_submit"));

    /**
     * The same 512-character cap is applied when writing and reading, and the one password string
     * is the whole payload.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GatchaAdminSubmitC2SPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public GatchaAdminSubmitC2SPacket decode(RegistryFriendlyByteBuf buf) {
                    return new GatchaAdminSubmitC2SPacket(buf.readUtf(MAX_TEXT_LENGTH));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, GatchaAdminSubmitC2SPacket payload) {
                    buf.writeUtf(payload.password(), MAX_TEXT_LENGTH);
                }
            };

    public static void send(String password) {
        NetworkManager.sendToServer(new GatchaAdminSubmitC2SPacket(password));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GatchaAdminSubmitC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof ServerPlayer player)) return;
            // The response is handled on the server thread through the server executor; when
            // created is false, none of the session fields are sent.
            GatchaCentralApi.createAdminSession(packet.password()).thenAcceptAsync(response -> {
                if (!response.created()) {
                    player.sendSystemMessage(Component.literal(response.message()).withStyle(ChatFormatting.RED));
                    return;
                }
                NetworkManager.sendToPlayer(player, new GatchaAdminSessionResultS2CPacket(response.link(), response.expiresAt(), response.oneTimePassword()));
            }, player.getServer());
        });
    }
}
