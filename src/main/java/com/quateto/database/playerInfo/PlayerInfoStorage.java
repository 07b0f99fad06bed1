/*
 * Keeps one PlayerGachaInfo per player UUID in a static in-memory cache, backed by one
 * pretty-printed JSON file per player under the world folder. init registers the hooks.
 * SERVER_STARTING must set infoFolder before any load or save resolves a path against it.
 * getOrLoad serves a cached object or decodes the player's file, falling back to a default object.
 * Data is written back when a player quits, when flushInactive evicts objects idle for more than
 * ten minutes, and for every cached player when the server stops.
 */
package com.quateto.database.playerInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.quateto.BeyondGachaC;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class PlayerInfoStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Map<UUID, PlayerGachaInfo> CACHE = new HashMap<>();

    private static Path infoFolder;
    private static final Long UNLOAD_AFTER = 10 * 60 * 1000L;

    public static void init() {
        LifecycleEvent.SERVER_STARTING.register(PlayerInfoStorage::createInfoFolder);
        LifecycleEvent.SERVER_STOPPING.register(PlayerInfoStorage::saveOnServerStop);
        // Quitting only saves; the entry stays cached until flushInactive evicts it. A player
        // whose data was never loaded gives null here, and save returns at once.
        PlayerEvent.PLAYER_QUIT.register(player -> save(player.getUUID(), CACHE.get(player.getUUID())));
    }

    // Kept aside, as the fresh data is saved in its place
    public static void keepDamagedFile(Path file, UUID playerUUID) {
        try {
            // The copy is named like <uuid>_corrupted_<millis>.json, and the timestamp keeps
            // repeated failures from clashing. A failed copy is only logged.
            Files.copy(file, file.resolveSibling(playerUUID + "_corrupted_" + System.currentTimeMillis() + ".json"));
        } catch (IOException copyError) {
            BeyondGachaC.LOGGER.error("Can't keep the damaged file {}", file, copyError);
        }
    }

    /**
     * A null UUID returns null. Decode errors are turned into IOException by getOrThrow, logged,
     * and the file is copied aside. A default object then takes its place and overwrites the
     * damaged file at the next save. Every call, cached or not, touches the object.
     */
    public static PlayerGachaInfo getOrLoad(UUID playerUUID) {
        if (playerUUID == null) return null;
        PlayerGachaInfo info = CACHE.get(playerUUID);
        if (info == null) {
            Path file = infoFolder.resolve(playerUUID + ".json");
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    info = PlayerGachaInfo.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow(IOException::new);
                } catch (IOException | JsonParseException e) {
                    BeyondGachaC.LOGGER.error("Can't read gacha data of {}", playerUUID, e);
                    keepDamagedFile(file, playerUUID);
                }
            }
            if (info == null) info = new PlayerGachaInfo();
            info.setPlayerUUID(playerUUID);
            CACHE.put(playerUUID, info);
        }
        info.touch();
        return info;
    }

    /**
     * Replaces the player's whole file. An encode failure, such as a negative balance rejected by
     * intRange, becomes an IOException and is only logged.
     */
    public static void save(UUID playerUUID, PlayerGachaInfo info) {
        if (info == null) return;
        try (Writer writer = Files.newBufferedWriter(infoFolder.resolve(playerUUID + ".json"))) {
            GSON.toJson(PlayerGachaInfo.CODEC.encodeStart(JsonOps.INSTANCE, info).getOrThrow(IOException::new), writer);
        } catch (IOException e) {
            BeyondGachaC.LOGGER.error("Can't save gacha data of {}", playerUUID, e);
        }
    }

    /**
     * Eviction runs in two passes because removing from a HashMap during its own forEach throws
     * ConcurrentModificationException. The first pass saves each idle entry and collects its key,
     * and the second removes the collected keys.
     */
    public static void flushInactive() {
        long now = System.currentTimeMillis();
        Set<UUID> toRemove = new HashSet<>();
        CACHE.forEach((uuid, info) -> unloadIfInactive(now, toRemove, uuid, info));
        toRemove.forEach(PlayerInfoStorage::removeCacheEntry);
    }

    public static void saveAll() {
        CACHE.forEach(PlayerInfoStorage::save);
    }

    private static void removeCacheEntry(UUID uuid) {
        // Returning null from computeIfPresent removes the entry.
        CACHE.computeIfPresent(uuid, (id, info) -> null);
    }

    private static void unloadIfInactive(long now, Set toRemove, UUID uuid, PlayerGachaInfo playerGachaInfo) {
        // Idle means strictly more than 600,000 ms since the last touch. Each evicted object is
        // saved before its key is collected.
        if (now - playerGachaInfo.getLastAccess() > UNLOAD_AFTER) {
            save(uuid, playerGachaInfo);
            toRemove.add(uuid);
        }
    }


    /**
     * Saving before clearing keeps every cached change. Clearing means nothing from this world
     * stays cached for a later server start in the same process.
     */
    private static void saveOnServerStop(MinecraftServer instance) {
        saveAll();
        CACHE.clear();
    }

    private static void createInfoFolder(MinecraftServer server) {
        // Resolves to <world root>/beyond_gacha_c/players_gacha_info. A failure to create it is
        // only logged, and later reads and writes then fail one by one.
        infoFolder = server.getWorldPath(LevelResource.ROOT).resolve("beyond_gacha_c").resolve("players_gacha_info");

        try {
            if (!Files.exists(infoFolder)) Files.createDirectories(infoFolder);
        } catch (IOException e) {
            BeyondGachaC.LOGGER.error("Can't create players data directory in world folder", e);
        }
    }
}
