/*
 * Carries the name, password and admin token a client submits to activate this server with the
 * central gacha API. The server handler forwards the three strings to the API. Once the response
 * arrives, it shows the response message to the submitting player on the server thread, green when
 * activation succeeded and red otherwise.
 */
package com.quateto.network.packets.c2s;

import dev.architectury.networking.NetworkManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;

public record GatchaActivateSubmitC2SPacket(
        String name,
        String password,
        String adminToken
) implements CustomPacketPayload {

    /**
     * Caps each of the three strings in both directions; readUtf rejects longer input on decode.
     */
    public static final int MAX_TEXT_LENGTH = 512;

    public static final Type<GatchaActivateSubmitC2SPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "activate_submit"));

    /**
     * Field order must match between encode and decode: name, password, then adminToken; changing
     * it on one side only would shift the values into the wrong fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GatchaActivateSubmitC2SPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public GatchaActivateSubmitC2SPacket decode(RegistryFriendlyByteBuf buf) {
                    String name = buf.readUtf(MAX_TEXT_LENGTH);
                    String password = buf.readUtf(MAX_TEXT_LENGTH);
                    String adminToken = buf.readUtf(MAX_TEXT_LENGTH);
                    return new GatchaActivateSubmitC2SPacket(name, password, adminToken);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, GatchaActivateSubmitC2SPacket payload) {
                    buf.writeUtf(payload.name(), MAX_TEXT_LENGTH);
                    buf.writeUtf(payload.password(), MAX_TEXT_LENGTH);
                    buf.writeUtf(payload.adminToken(), MAX_TEXT_LENGTH);
                }
            };

    public static void send(String name, String password, String adminToken) {
        NetworkManager.sendToServer(new GatchaActivateSubmitC2SPacket(name, password, adminToken));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GatchaActivateSubmitC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof ServerPlayer player)) return;
            // thenAcceptAsync with the server as executor puts the chat message on the server
            // thread; the response's activated flag only picks the colour.
            GatchaCentralApi.activateServer(packet.name(), packet.password(), packet.adminToken())
                    .thenAcceptAsync(response -> player.sendSystemMessage(Component.literal(response.message())
                            .withStyle(response.activated() ? ChatFormatting.GREEN : ChatFormatting.RED)), player.getServer());
        });
    }
}
