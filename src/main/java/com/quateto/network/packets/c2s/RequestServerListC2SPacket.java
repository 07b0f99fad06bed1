/*
 * Asks the server, with no payload, for the list of servers tied to the sending player, and gets
 * the server transfer GUI opened in reply. send() runs on the client. handle() runs on the server
 * thread, queries the central API by the player's UUID and replies once that lookup completes.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.network.packets.s2c.OpenServerTransferGuiS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;

public record RequestServerListC2SPacket() implements CustomPacketPayload {
    public static final Type<RequestServerListC2SPacket> TYPE =
            new Type<>(BeyondGachaC.rl("req_server_list_c2s"));

    /**
     * The unit codec writes no bytes, and decoding always returns this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestServerListC2SPacket> STREAM_CODEC =
            StreamCodec.unit(new RequestServerListC2SPacket());

    public static void send() {
        NetworkManager.sendToServer(new RequestServerListC2SPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final RequestServerListC2SPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();
            // Only a server-side player can be answered, so a packet with any other player is
            // dropped.
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            // thenAcceptAsync with the server as executor moves the reply back onto the server
            // thread. Each API record is copied field by field into a ServerEntry so the S2C
            // packet's codec can write it.
            GatchaCentralApi.getPlayerServers(serverPlayer.getUUID()).thenAcceptAsync(servers -> OpenServerTransferGuiS2CPacket.send(serverPlayer,
                    servers.stream().map(s -> new OpenServerTransferGuiS2CPacket.ServerEntry(s.uuid(), s.name(), s.ip(), s.activated())).toList()), serverPlayer.getServer());
        });
    }
}
