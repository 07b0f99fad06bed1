// Stand-in for net.minecraft.server.players.PlayerList (connection-free).
package net.minecraft.server.players;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> playersByUuid = new LinkedHashMap<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void placeNewPlayer(ServerPlayer player) {
        playersByUuid.put(player.getUUID(), player);
        player.serverLevel().addNewPlayer(player);
        broadcastSystemMessage(Component.literal(player.getScoreboardName() + " joined the game"), false);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    public void remove(ServerPlayer player) {
        // Nothing is saved before the player is removed, unlike the game, which writes the
        // player's data first.
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        playersByUuid.remove(player.getUUID());
        player.discard();
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(playersByUuid.values());
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUuid.get(uuid);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : playersByUuid.values()) {
            if (player.getScoreboardName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public void op(ServerPlayer player) {
        // Operators are kept only in memory here, whereas the game's PlayerList persists them in
        // its operator list file.
        ops.add(player.getUUID());
    }

    public void deop(ServerPlayer player) {
        ops.remove(player.getUUID());
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getUUID());
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : playersByUuid.values()) {
            player.sendSystemMessage(message, overlay);
        }
    }
}
