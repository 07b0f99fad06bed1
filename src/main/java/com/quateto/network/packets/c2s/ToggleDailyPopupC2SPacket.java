/*
 * Lets the client turn the daily popup on or off for its own player. The server loads that
 * player's stored info, sets the flag and saves it in the same queued task. No reply is sent back.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record ToggleDailyPopupC2SPacket(boolean enabled) implements CustomPacketPayload {
    public static final Type<ToggleDailyPopupC2SPacket> TYPE =
            new Type<>(BeyondGachaC.rl("toggle_daily_popup_c2s"));

    /**
     * The only thing on the wire is one boolean, read back through the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleDailyPopupC2SPacket> STREAM_CODEC
            = StreamCodec.composite(
            ByteBufCodecs.BOOL, ToggleDailyPopupC2SPacket::enabled,
            ToggleDailyPopupC2SPacket::new);

    public static void send(boolean enabled) {
        NetworkManager.sendToServer(new ToggleDailyPopupC2SPacket(enabled));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ToggleDailyPopupC2SPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();
            // Only a server-side player has stored info to change, so anything else is dropped.
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            // Loading, changing and saving happen together in one task on the server thread, so no
            // other queued packet for this player runs between them.
            PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(serverPlayer.getUUID());
            info.setDailyPopup(packet.enabled);
            PlayerInfoStorage.save(serverPlayer.getUUID(), info);
        });
    }
}
