/*
 * Carries a field-less client request registered under the gatcha_api namespace rather than the
 * mod's own. On the server thread the handler takes a server-side player straight to
 * OpenGachaGuiC2SPacket.openGachaGUI, which builds and sends the full GUI payload.
 */
package com.quateto.network.packets.c2s;

import dev.architectury.networking.NetworkManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.crypticdev.gatcha_api.model.PlayerTosResponse;

public record GatchaAcceptTOSC2SPacket() implements CustomPacketPayload {

    /**
     * Built with fromNamespaceAndPath instead of BeyondGachaC.rl, so the channel id sits in the
     * gatcha_api namespace and must match that on both sides.
     */
    public static final Type<GatchaAcceptTOSC2SPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("gatcha_api", "accept_tos"));

    /**
     * There are no fields, so the unit codec writes nothing and always decodes to the same
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GatchaAcceptTOSC2SPacket> STREAM_CODEC = StreamCodec.unit(
            new GatchaAcceptTOSC2SPacket());

    public static void send() {
        NetworkManager.sendToServer(new GatchaAcceptTOSC2SPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * A request whose context player is not a ServerPlayer is ignored without any message.
     */
    public static void handle(GatchaAcceptTOSC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();

            if (player instanceof ServerPlayer serverPlayer) {
                acceptTos(serverPlayer);
            }
        });
    }

    /**
     * Makes no API call of its own and only opens the GUI; it does not apply the openUIMode check
     * that OpenGachaGuiC2SPacket.handle applies.
     */
    private static void acceptTos(ServerPlayer player) {
        OpenGachaGuiC2SPacket.openGachaGUI(player);
    }

    private static void handleAcceptanceResult(ServerPlayer player, PlayerTosResponse response) {
        MinecraftServer server = player.serverLevel().getServer();

        if (server == null) {
            return;
        }

        server.execute(() -> {
            if (response == null || !response.acceptedTos()) {
                player.sendSystemMessage(Component.literal("Failed to accept the Gatcha Terms of Service.").withStyle(ChatFormatting.RED));
                return;
            }
            OpenGachaGuiC2SPacket.openGachaGUI(player);
        });
    }

    private static void handleAcceptanceFailure(ServerPlayer player) {
        MinecraftServer server = player.serverLevel().getServer();
        if (server != null) {
            server.execute(() ->
                player.sendSystemMessage(Component.literal("Failed to accept the Gatcha Terms of Service.").withStyle(ChatFormatting.RED))
            );
        }
    }

    private static Void onAcceptanceError(ServerPlayer player, Throwable throwable) {
        handleAcceptanceFailure(player);
        return null;
    }

    private static void onAcceptanceResponse(ServerPlayer player, PlayerTosResponse response) {
        handleAcceptanceResult(player, response);
    }

}
