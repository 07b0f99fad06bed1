/*
 * Sends a list of candidate servers to one client so it can show a screen for choosing where to
 * transfer. Each ServerEntry is encoded field by field, and the list codec puts the entry count in
 * front of the entries. The client rebuilds the list and passes it to the transfer screen opener,
 * on the main thread and only in a client environment.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

/**
 * Server → Client：打开"选择传送服务器"界面
 */
public record OpenServerTransferGuiS2CPacket(List<ServerEntry> servers) implements CustomPacketPayload {
    public static final Type<OpenServerTransferGuiS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("open_server_transfer_s2c"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenServerTransferGuiS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ServerEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenServerTransferGuiS2CPacket::servers,
                    OpenServerTransferGuiS2CPacket::new
            );

    public static void send(ServerPlayer player, List<ServerEntry> servers) {
        NetworkManager.sendToPlayer(player, new OpenServerTransferGuiS2CPacket(servers));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenServerTransferGuiS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (Platform.getEnv() == Dist.CLIENT) {
                ClientPacketHandler.openTransferGUI(packet.servers);
            }
        });
    }

    /**
     * Describes one server option: its uuid, display name, ip string and whether it is activated,
     * written in exactly that order.
     */
    public record ServerEntry(String uuid, String name, String ip, boolean activated) {
        public static final StreamCodec<RegistryFriendlyByteBuf, ServerEntry> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, ServerEntry::uuid,
                        ByteBufCodecs.STRING_UTF8, ServerEntry::name,
                        ByteBufCodecs.STRING_UTF8, ServerEntry::ip,
                        ByteBufCodecs.BOOL,        ServerEntry::activated,
                        ServerEntry::new
                );
    }
}
