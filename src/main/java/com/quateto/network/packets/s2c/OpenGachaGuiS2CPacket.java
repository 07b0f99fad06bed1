/*
 * Tells one client to open the gacha screen and bundles everything it needs: the player's info
 * tag, contract data, the server id, the banner end timestamp, and the server's mod info text and
 * version. The caller supplies all six values to send, which wraps them unchanged. The stream
 * codec writes the fields in declaration order and rebuilds the record through its canonical
 * constructor. handle then forwards them in the same order to the client handler on the main
 * thread, but only when running in a client environment.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public record OpenGachaGuiS2CPacket(CompoundTag playerInfo,
                                    CompoundTag contractsData,
                                    String serverUuid,
                                    long bannerEndTimestamp,
                                    String serverModInfoText,
                                    String serverModInfoVersion) implements CustomPacketPayload {
    public static final Type<OpenGachaGuiS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("open_gui_s2c"));

    /**
     * The order of the pairs here is the wire format, so reordering a pair or a record component
     * breaks decoding between mismatched builds. The timestamp uses VAR_LONG, which stays short
     * for small values but takes up to ten bytes, and any negative value always takes the full
     * ten.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenGachaGuiS2CPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG, OpenGachaGuiS2CPacket::playerInfo,
                    ByteBufCodecs.COMPOUND_TAG, OpenGachaGuiS2CPacket::contractsData,
                    ByteBufCodecs.STRING_UTF8,  OpenGachaGuiS2CPacket::serverUuid,
                    ByteBufCodecs.VAR_LONG,     OpenGachaGuiS2CPacket::bannerEndTimestamp,
                    ByteBufCodecs.STRING_UTF8,  OpenGachaGuiS2CPacket::serverModInfoText,
                    ByteBufCodecs.STRING_UTF8,  OpenGachaGuiS2CPacket::serverModInfoVersion,
                    OpenGachaGuiS2CPacket::new
            );

    public static void send(ServerPlayer player,
                            CompoundTag playerInfo,
                            CompoundTag contractsData,
                            String serverUuid,
                            long bannerEndTimestamp,
                            String serverModInfoText,
                            String serverModInfoVersion) {
        NetworkManager.sendToPlayer(player,
                new OpenGachaGuiS2CPacket(playerInfo, contractsData, serverUuid, bannerEndTimestamp, serverModInfoText, serverModInfoVersion));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenGachaGuiS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // In a server environment this check fails and the decoded packet has no effect.
            if (Platform.getEnv() == Dist.CLIENT) {
                ClientPacketHandler.handleOpenGui(
                        packet.playerInfo,
                        packet.contractsData,
                        packet.serverUuid,
                        packet.bannerEndTimestamp,
                        packet.serverModInfoText,
                        packet.serverModInfoVersion);
            }
        });
    }
}
