// Stand-in for dev.architectury.networking.NetworkManager.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

// In-process transport: a payload is encoded with its registered codec, decoded again and
// handed to the receiver on the other side (integrated server <-> local client).
public final class NetworkManager {
    private static final Map<Side, Map<ResourceLocation, Channel<?>>> CHANNELS = new EnumMap<>(Side.class);

    static {
        for (Side side : Side.values()) {
            CHANNELS.put(side, new HashMap<>());
        }
    }

    private NetworkManager() {
    }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        CHANNELS.get(side).put(type.id(), new Channel<>(codec, receiver));
    }

    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        CHANNELS.get(Side.S2C).putIfAbsent(type.id(), new Channel<>(codec, null));
    }

    public static boolean canServerReceive(CustomPacketPayload.Type<?> type) {
        Channel<?> channel = CHANNELS.get(Side.C2S).get(type.id());
        return channel != null && channel.receiver != null;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (server == null || minecraft.player == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        ServerPlayer sender = server.getPlayerList().getPlayer(minecraft.player.getUUID());
        if (sender == null) {
            throw new IllegalStateException("Client player is not on the server");
        }
        deliver(Side.C2S, payload, sender);
    }

    // Only the local client exists in-process; packets for other players are encoded and dropped.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player local = Minecraft.getInstance().player;
        boolean isLocal = local != null && local.getUUID().equals(player.getUUID());
        deliver(Side.S2C, payload, isLocal ? local : null);
    }

    private static void deliver(Side side, CustomPacketPayload payload, Player target) {
        ResourceLocation id = payload.type().id();
        Channel<?> channel = CHANNELS.get(side).get(id);
        if (channel == null) {
            throw new IllegalArgumentException("Unknown " + side + " packet type: " + id);
        }
        if (side == Side.S2C) {
            Minecraft.getInstance().execute(() -> channel.transfer(payload, target));
        } else {
            // C2S payloads reach the server receiver on the sending client thread, at once, not on
            // a network or server thread as in Architectury.
            channel.transfer(payload, target);
        }
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable runnable);
    }

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                          NetworkReceiver<T> receiver) {
        @SuppressWarnings("unchecked")
        void transfer(CustomPacketPayload payload, Player target) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T decoded = codec.decode(buf);
            if (receiver == null || target == null) {
                return;
            }
            receiver.receive(decoded, new PacketContext() {
                @Override
                public Player getPlayer() {
                    return target;
                }

                @Override
                public void queue(Runnable runnable) {
                    // Runs the task at once on the current thread, whereas Architectury queues it
                    // to the game thread.
                    runnable.run();
                }
            });
        }
    }
}
