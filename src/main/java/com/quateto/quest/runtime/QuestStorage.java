/*
 * Loads, caches, refreshes and saves each player's quest data on the server as one JSON file per
 * player UUID under the world folder. init wires lifecycle, tick and player events: the folder is
 * set on server start, data is loaded into the cache on first use, refreshed and sent to players
 * on join and once a minute, and written back when a player leaves or the server stops. getOrLoad
 * needs the folder to be set first, since it resolves paths against it.
 */
package com.quateto.quest.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.OpenDailyRewardsS2CPacket;
import com.quateto.network.packets.s2c.SyncQuestsS2CPacket;
import com.quateto.quest.task.player.PlayerJoinTask;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import io.github.manasmods.tensura.menu.ReincarnationMenu;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.crypticdev.gatcha_api.model.PlayerState;
import org.jetbrains.annotations.NotNull;

public class QuestStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Holds one data object per UUID for online players; an entry is removed on quit and all are
     * cleared on stop.
     */
    private static final Map<UUID, PlayerQuestData> CACHE = new HashMap<>();
    private static Path questFolder;

    public static void init() {
        LifecycleEvent.SERVER_STARTING.register(server -> {
            questFolder = server.getWorldPath(LevelResource.ROOT).resolve("beyond_gacha_c").resolve("player_quests");
            try {
                if (!Files.exists(questFolder)) Files.createDirectories(questFolder);
            } catch (IOException e) {
                BeyondGachaC.LOGGER.error("Failed to create quest directory", e);
            }
        });

        // The save handler is registered ahead of the clear, and the two depend on running in that
        // order so the cache still holds data while saving.
        LifecycleEvent.SERVER_STOPPING.register(server -> saveAll());
        LifecycleEvent.SERVER_STOPPING.register(server -> CACHE.clear());

        TickEvent.SERVER_POST.register(server -> {
            // Refresh and sync every 1200 ticks (one minute)
            if (server.getTickCount() % 1200 == 0) {
                ServerLevel level = server.overworld();
                QuestTimeData timeData = QuestTimeData.get(level);
                // Files are written on this tick only when the banner check reports a change;
                // otherwise changes wait for quit or server stop.
                boolean bannerChanged = timeData.syncMxpResetWithCurrentBanner(level);
                int day = timeData.getDay();

                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    PlayerQuestData data = QuestStorage.getOrLoad(player.getUUID());
                    data.updateAvailability(player.level(), day);
                    // Runs after availability is updated, so quests started in this pass are
                    // already active when the join task is triggered.
                    PlayerJoinTask.trigger(player);
                    SyncQuestsS2CPacket.send(player, data);
                }
                if (bannerChanged) {
                    saveAll();
                }
            }
        });

        PlayerEvent.PLAYER_JOIN.register(player -> {
            ServerLevel level = player.server.overworld();
            QuestTimeData timeData = QuestTimeData.get(level);
            // Unlike the tick handler, a banner change here does not lead to a save.
            timeData.syncMxpResetWithCurrentBanner(level);
            int day = timeData.getDay();
            PlayerQuestData data = QuestStorage.getOrLoad(player.getUUID());
            data.updateAvailability(player.level(), day);
            SyncQuestsS2CPacket.send(player, data);
            sendDailyRewardsIfNeeded(player, null);
        });

        PlayerEvent.PLAYER_QUIT.register(player -> {
            // If the player's data was never loaded, CACHE.get yields null and save does nothing.
            save(player.getUUID(), CACHE.get(player.getUUID()));
            CACHE.remove(player.getUUID());
        });
    }

    public static @NotNull PlayerQuestData getOrLoad(UUID uuid) {
        // A cached entry wins over the file, so changes made to the file while the player is
        // cached are not read.
        if (CACHE.containsKey(uuid)) return CACHE.get(uuid);
        Path file = questFolder.resolve(uuid + ".json");
        PlayerQuestData data = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonElement json = JsonParser.parseReader(reader);
                data = PlayerQuestData.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(IOException::new);
            } catch (IOException | JsonParseException e) {
                BeyondGachaC.LOGGER.error("Failed to read the quests of {}", uuid, e);
                PlayerInfoStorage.keepDamagedFile(file, uuid);
            }
        }
        if (data == null) data = new PlayerQuestData();
        CACHE.put(uuid, data);
        return data;
    }

    public static void save(UUID uuid, PlayerQuestData data) {
        if (data == null) return;
        Path file = questFolder.resolve(uuid + ".json");
        // newBufferedWriter truncates any existing file; an encode or write failure is only
        // printed.
        try (Writer writer = Files.newBufferedWriter(file)) {
            JsonElement json = PlayerQuestData.CODEC.encodeStart(JsonOps.INSTANCE, data).getOrThrow(IOException::new);
            GSON.toJson(json, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveAll() {
        CACHE.forEach(QuestStorage::save);
    }

    private static void sendDailyRewardsIfNeeded(ServerPlayer player, PlayerState state) {
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        boolean selectingRace = player.containerMenu instanceof ReincarnationMenu;
        // The popup is sent only when info exists, a daily claim is open, the popup is enabled and
        // the player is not in the reincarnation menu.
        if (info != null && info.canClaimDaily() && info.getDailyPopup() && !selectingRace) {
            CompoundTag playerInfo = new CompoundTag();
            info.writeDailyRewardsApiTag(playerInfo);
            OpenDailyRewardsS2CPacket.send(player, playerInfo);
        }
    }
}
