/*
 * Sends the client's request to move cards from another server, identified by a UUID string, to
 * the player on this one. The server handler calls the central API transfer for the player's UUID.
 * On success it re-syncs the player's cards with the API on the server thread and reports true; on
 * failure it logs the error and reports false.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.TransferResultS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;

public record ExecuteTransferC2SPacket(String fromServerUuid) implements CustomPacketPayload {

    public static final Type<ExecuteTransferC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("execute_transfer_c2s"));

    /**
     * Encodes the single fromServerUuid field as a UTF-8 string, and the record constructor
     * rebuilds the packet on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExecuteTransferC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ExecuteTransferC2SPacket::fromServerUuid,
            ExecuteTransferC2SPacket::new
    );

    public static void send(String fromServerUuid) {
        NetworkManager.sendToServer(new ExecuteTransferC2SPacket(fromServerUuid));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ExecuteTransferC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            // thenAcceptAsync with the server as executor runs the success step on the server
            // thread; exceptionally catches failures from both the transfer call and that step, so
            // an exception while syncing also yields a false result.
            GatchaCentralApi.transferCards(serverPlayer.getUUID(), packet.fromServerUuid())
                    .thenAcceptAsync(response -> handleTransferSuccess(serverPlayer, response), serverPlayer.getServer())
                    .exceptionally(e -> handleTransferFailure(serverPlayer, e));
        });
    }

    private static Void handleTransferFailure(ServerPlayer player, Throwable e) {
        BeyondGachaC.LOGGER.error("Failed to execute transfer", e);
        TransferResultS2CPacket.send(player, false);
        return null;
    }

    /**
     * The API response is not read; the fresh card state comes from syncCardsWithApi.
     */
    private static void handleTransferSuccess(ServerPlayer player, Object response) {
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        info.syncCardsWithApi();
        TransferResultS2CPacket.send(player, true);
    }
}
