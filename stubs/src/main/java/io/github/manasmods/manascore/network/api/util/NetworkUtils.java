// Stand-in for io.github.manasmods.manascore.network.api.util.NetworkUtils.
package io.github.manasmods.manascore.network.api.util;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class NetworkUtils {
    public static <T extends CustomPacketPayload> void registerC2SPayload(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkManager.NetworkReceiver<T> receiver) {
        NetworkManager.registerReceiver(NetworkManager.c2s(), type, codec, receiver);
    }
}
