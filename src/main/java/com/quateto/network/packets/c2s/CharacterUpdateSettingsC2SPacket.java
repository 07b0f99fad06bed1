/*
 * Asks the server to toggle limited targeting on one character entity, identified by its network
 * entity id and sent as a single int. handle defers its work to the main thread. It flips the flag
 * only if the base config's target mode is 3, the id resolves in the sender's level to a
 * GachaCharacterEntity, and that entity is owned by the sender.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.entity.GachaCharacterEntity;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public record CharacterUpdateSettingsC2SPacket(int entityId) implements CustomPacketPayload {

    public static final Type<CharacterUpdateSettingsC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("char_setting_c2s"));
    public static final StreamCodec<FriendlyByteBuf, CharacterUpdateSettingsC2SPacket> STREAM_CODEC =
            CustomPacketPayload.codec(CharacterUpdateSettingsC2SPacket::encode, CharacterUpdateSettingsC2SPacket::new);

    /**
     * This constructor reads exactly the one int that encode writes, so the two must stay in step.
     */
    public CharacterUpdateSettingsC2SPacket(FriendlyByteBuf buf) {
        this(buf.readInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
    }

    public void handle(NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (GachaCharacterEntity.BASE_CONFIG.targeting.targetMode != 3) return;
            Player player = context.getPlayer();
            if (player.level().getEntity(this.entityId) instanceof GachaCharacterEntity gachaCharacter && gachaCharacter.isOwnedBy(player)) {
                // This is a toggle rather than a set, so two requests restore the original state.
                gachaCharacter.setLimitedTargeting(!gachaCharacter.isLimitedTargeting());
            }
        });
    }
}
