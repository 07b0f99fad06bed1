/*
 * Tells the client which heroes it was awarded. Only each hero's id crosses the wire, and the
 * receiver rebuilds the full Hero from its own HeroStorage. The list is then handed to the client
 * handler on the client thread.
 */
package com.quateto.network.packets.s2c;

import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.network.ClientPacketHandler;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public record CharacterRewardS2CPacket(List<Hero> heroes) implements CustomPacketPayload {
    public static final Type<CharacterRewardS2CPacket> TYPE =
            new Type<>(BeyondGachaC.rl("character_reward_s2c"));

    /**
     * Encodes a hero as its resource location id alone. On decode, an id that HeroStorage does not
     * know becomes a COMMON CONTRACT hero rather than null, so quality and type always come from
     * the receiver's data. cast() adapts the codec to the registry-aware buffer this packet uses.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Hero> HERO_STREAM_CODEC =
            ResourceLocation.STREAM_CODEC
                    .map(id -> Objects.requireNonNullElseGet(HeroStorage.getHero(id),
                            () -> new Hero(id, Hero.Quality.COMMON, Hero.Type.CONTRACT)),
                    Hero::id).cast();

    /**
     * list() writes the element count before the elements. The record is built from that list and
     * unpacked back to it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CharacterRewardS2CPacket> STREAM_CODEC =
            HERO_STREAM_CODEC.apply(ByteBufCodecs.list())
                             .map(CharacterRewardS2CPacket::new, CharacterRewardS2CPacket::heroes);

    public static void send(ServerPlayer player, List<Hero> heroes) {
        NetworkManager.sendToPlayer(player, new CharacterRewardS2CPacket(heroes));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final CharacterRewardS2CPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            // Skipped outside the client environment.
            if (Platform.getEnv() != Dist.CLIENT) return;
            ClientPacketHandler.handleAwardedCharacters(packet.heroes);
        });
    }
}
