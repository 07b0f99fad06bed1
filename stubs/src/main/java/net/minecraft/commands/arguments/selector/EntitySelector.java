// Stand-in for net.minecraft.commands.arguments.selector.EntitySelector (resolves against the source's server).
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String selector;
    private final int maxResults;
    private final boolean playersOnly;

    public EntitySelector(String selector, int maxResults, boolean playersOnly) {
        this.selector = selector;
        this.maxResults = maxResults;
        this.playersOnly = playersOnly;
    }

    public boolean usesSelector() {
        return selector.startsWith("@");
    }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector() && !source.hasPermission(2)) {
            throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
        }
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        MinecraftServer server = source.getServer();
        List<Entity> found = new ArrayList<>();
        // Only bare selectors match here; anything with arguments, such as @e[type=pig], falls to
        // the name or UUID lookup, while vanilla parses the arguments.
        switch (selector) {
            case "@s" -> {
                if (source.getEntity() != null) {
                    found.add(source.getEntity());
                }
            }
            case "@a" -> found.addAll(server.getPlayerList().getPlayers());
            case "@e" -> {
                for (ServerLevel level : server.getAllLevels()) {
                    level.getAllEntities().forEach(found::add);
                }
            }
            case "@p" -> {
                Vec3 pos = source.getPosition();
                source.getLevel().players().stream()
                        .min(Comparator.comparingDouble(p -> p.distanceToSqr(pos)))
                        .ifPresent(found::add);
            }
            case "@r" -> {
                List<ServerPlayer> players = server.getPlayerList().getPlayers();
                if (!players.isEmpty()) {
                    found.add(players.get(source.getLevel().getRandom().nextInt(players.size())));
                }
            }
            default -> {
                Entity named = findByNameOrUuid(server);
                if (named != null) {
                    found.add(named);
                }
            }
        }
        if (playersOnly) {
            found.removeIf(entity -> !(entity instanceof ServerPlayer));
        }
        return found.size() > maxResults ? found.subList(0, maxResults) : found;
    }

    private Entity findByNameOrUuid(MinecraftServer server) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(selector);
        if (player != null) {
            return player;
        }
        UUID uuid;
        try {
            uuid = UUID.fromString(selector);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : findEntities(source)) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) {
            throw players.isEmpty() ? EntityArgument.NO_PLAYERS_FOUND.create() : EntityArgument.ERROR_NOT_SINGLE_PLAYER.create();
        }
        return players.get(0);
    }

    @Override
    public String toString() {
        return selector;
    }
}
