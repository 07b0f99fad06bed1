/*
 * Asks the server what it costs to move cards from another server, named by the UUID string the
 * client sends. The handler reads the player's coin balance on the server thread and asks the
 * central API for the cost. When that completes, it sends back the total cost, the balance and the
 * same server UUID. Any failure is logged and no reply is sent.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.TransferCostResponseS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;
import org.crypticdev.gatcha_api.model.CardTransferCostResponse;

public record RequestTransferCostC2SPacket(String fromServerUuid) implements CustomPacketPayload {
    public static final Type<RequestTransferCostC2SPacket> TYPE =
            new Type<>(BeyondGachaC.rl("req_transfer_cost_c2s"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestTransferCostC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestTransferCostC2SPacket::fromServerUuid,
            RequestTransferCostC2SPacket::new);

    public static void send(String fromServerUuid) {
        NetworkManager.sendToServer(new RequestTransferCostC2SPacket(fromServerUuid));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final RequestTransferCostC2SPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            // The balance is read before the async call, so the reply reports the coins held when
            // the request arrived, not when the API answered.
            int currentCoins = PlayerInfoStorage.getOrLoad(serverPlayer.getUUID()).getCoinsAmount();
            // The continuation runs on the server executor so the reply is sent from the server
            // thread. exceptionally is chained last, so it catches failures from the API future
            // and from sendCost alike.
            GatchaCentralApi.getCardTransferCost(serverPlayer.getUUID(), packet.fromServerUuid())
                    .thenAcceptAsync(response -> sendCost(serverPlayer, packet, currentCoins, response), serverPlayer.getServer())
                    .exceptionally(RequestTransferCostC2SPacket::logFailure);
        });
    }

    /**
     * exceptionally needs a Void result, so this returns null after logging.
     */
    private static Void logFailure(Throwable throwable) {
        BeyondGachaC.LOGGER.error("Failed to get transfer cost", throwable);
        return null;
    }

    private static void sendCost(ServerPlayer player, RequestTransferCostC2SPacket packet, int currentCoins,
                                 CardTransferCostResponse response) {
        // The API response is reduced to one integer total. Echoing fromServerUuid lets the client
        // match this reply to its request.
        int cost = GatchaCentralApi.getTransferTotalCost(response);
        TransferCostResponseS2CPacket.send(player, packet.fromServerUuid(), cost, currentCoins);
    }
}
