/*
 * Server-to-client reply to a purchase. It carries the buyer's whole gacha info as an NBT compound
 * and the number of purchases, and passes both to the client handler on the client thread.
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

public record BuyResultS2CPacket(CompoundTag playerInfo, int freshHeroesCount) implements CustomPacketPayload {
    public static final Type<BuyResultS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("buy_result_s2c"));

    /**
     * The compound tag is written first and the count second, as a variable-length int. Decoding
     * reads them in the same order and builds the record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BuyResultS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, BuyResultS2CPacket::playerInfo,
            ByteBufCodecs.VAR_INT, BuyResultS2CPacket::freshHeroesCount,
            BuyResultS2CPacket::new);

    public static void send(ServerPlayer player, CompoundTag playerInfo, int freshHeroesCount) {
        NetworkManager.sendToPlayer(player, new BuyResultS2CPacket(playerInfo, freshHeroesCount));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final BuyResultS2CPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            // The client handler is reached only in the client environment. Anywhere else the
            // packet is ignored.
            if (Platform.getEnv() != Dist.CLIENT) return;
            ClientPacketHandler.handleBuyResult(packet.playerInfo(), packet.freshHeroesCount());
        });
    }
}
