package com.quateto.network.packets.c2s;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GatchaAdminSubmitC2SPacket(
        String password
) implements CustomPacketPayload {

    public static final int MAX_TEXT_LENGTH = 512;

    public static final Type<GatchaAdminSubmitC2SPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "admin_submit"));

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
        });
    }
}
