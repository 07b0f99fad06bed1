package com.quateto.database.playerInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quateto.BeyondGachaC;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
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
    }

    public static PlayerGachaInfo getOrLoad(UUID playerUUID) {
        return null;
    }

    public static void save(UUID playerUUID, PlayerGachaInfo info) {
    }

    public static void flushInactive() {
    }

    public static void saveAll() {
    }

    private static void removeCacheEntry(UUID uuid) {
        CACHE.computeIfPresent(uuid, (id, info) -> null);
    }

    private static void unloadIfInactive(long now, Set toRemove, UUID uuid, PlayerGachaInfo playerGachaInfo) {
        if (now - playerGachaInfo.getLastAccess() > UNLOAD_AFTER) {
            save(uuid, playerGachaInfo);
            toRemove.add(uuid);
        }
    }


    private static void saveOnServerStop(MinecraftServer instance) {
        saveAll();
    }

    private static void createInfoFolder(MinecraftServer server) {
        infoFolder = server.getWorldPath(LevelResource.ROOT).resolve("beyond_gacha_c").resolve("players_gacha_info");

        try {
            if (!Files.exists(infoFolder)) Files.createDirectories(infoFolder);
        } catch (IOException e) {
            BeyondGachaC.LOGGER.error("Can't create players data directory in world folder", e);
        }
    }
}
