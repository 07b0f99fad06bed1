/*
 * Answers a client's request for the contracts screen. It serialises the player's stored gacha
 * info to NBT and sends it back in an OpenContractsGuiS2CPacket with the flag set to true.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.OpenContractsGuiS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record OpenContractsGuiC2SPacket() implements CustomPacketPayload {

    public static final Type<OpenContractsGuiC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("open_contracts_c2s"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenContractsGuiC2SPacket> STREAM_CODEC = StreamCodec.unit(
            new OpenContractsGuiC2SPacket());

    public static void send() {
        NetworkManager.sendToServer(new OpenContractsGuiC2SPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenContractsGuiC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();

            if (player instanceof ServerPlayer serverPlayer) {

                // encodeStart turns the loaded info into an NBT tag through the codec; orElseThrow
                // aborts the queued task if encoding fails, so nothing is sent in that case.
                @SuppressWarnings("deprecation")
                Tag playerInfo = PlayerGachaInfo.CODEC.encodeStart(NbtOps.INSTANCE, PlayerInfoStorage.getOrLoad(serverPlayer.getUUID()))
                        .result()
                        .orElseThrow();
                // The cast relies on PlayerGachaInfo.CODEC encoding to a CompoundTag; any other
                // tag type would throw ClassCastException here.
                OpenContractsGuiS2CPacket.send(serverPlayer, (CompoundTag) playerInfo, true);
            }
        });
    }

}
