/*
 * Stores world-wide quest timing in the overworld's saved data: a day counter, an update time, the
 * two reset thresholds that PlayerQuestData compares against, and a banner key. Setters mark the
 * data dirty so the world persists it, and updateAllPlayers pushes fresh availability to everyone
 * online.
 */
package com.quateto.quest.runtime;

import com.quateto.network.packets.s2c.SyncQuestsS2CPacket;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

import org.crypticdev.gatcha_api.model.BannerInfoResponse;
import org.jetbrains.annotations.NotNull;

public class QuestTimeData extends SavedData {
    private int currentDay = 1;
    private long updatedAt = 0;
    private long mxpShouldResetAfter = 0;
    private long questsShouldResetAfter = 0;
    private String lastMxpBannerKey = "";

    /**
     * Always reads the overworld storage whatever level is passed, creating the entry on first
     * use, so every caller shares one instance.
     */
    public static QuestTimeData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(
                        QuestTimeData::new,
                        QuestTimeData::load,
                        null
                ), "quateto_quest_time");
    }

    /**
     * Updates availability with the given level for every player, while the tick handler uses each
     * player's own level; no join task is triggered here.
     */
    public static void updateAllPlayers(ServerLevel level) {
        int day = QuestTimeData.get(level).getDay();
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            PlayerQuestData data = QuestStorage.getOrLoad(player.getUUID());
            data.updateAvailability(level, day);
            SyncQuestsS2CPacket.send(player, data);
        }
    }

    /**
     * Missing keys read as 0 or an empty string, so a tag without currentDay loads as 0 rather
     * than the field default of 1.
     */
    public static QuestTimeData load(CompoundTag tag, HolderLookup.Provider lookup) {
        QuestTimeData data = new QuestTimeData();
        data.currentDay = tag.getInt("currentDay");
        data.updatedAt = tag.getLong("updatedAt");
        data.mxpShouldResetAfter = tag.getLong("mxpShouldResetAfter");
        data.questsShouldResetAfter = tag.getLong("questsShouldResetAfter");
        data.lastMxpBannerKey = tag.getString("lastMxpBannerKey");
        return data;
    }

    @NotNull
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.@NotNull Provider lookup) {
        tag.putInt("currentDay", currentDay);
        tag.putLong("updatedAt", updatedAt);
        tag.putLong("mxpShouldResetAfter", mxpShouldResetAfter);
        tag.putLong("questsShouldResetAfter", questsShouldResetAfter);
        tag.putString("lastMxpBannerKey", lastMxpBannerKey);
        return tag;
    }

    public int getDay() {
        // Folds the counter into days 1 to 30: 30 stays 30, 31 becomes 1 and 45 becomes 15. A
        // counter of 0 gives 0 under Java's remainder.
        return ((currentDay - 1) % 30) + 1;
    }

    public void setDay(int day) {
        this.currentDay = day;
        this.setDirty();
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long time) {
        this.updatedAt = time;
        this.setDirty();
    }

    /**
     * Raises the raw counter without wrapping; only getDay applies the 30-day cycle.
     */
    public void addDays(int days) {
        this.currentDay += days;
        this.setDirty();
    }

    public long getMxpShouldResetAfter() {
        return mxpShouldResetAfter;
    }

    public void setMxpShouldResetAfter(long mxpShouldResetAfter) {
        this.mxpShouldResetAfter = mxpShouldResetAfter;
        this.setDirty();
    }

    public long getQuestsShouldResetAfter() {
        return questsShouldResetAfter;
    }

    public void setQuestsShouldResetAfter(long questsShouldResetAfter) {
        this.questsShouldResetAfter = questsShouldResetAfter;
        this.setDirty();
    }

    public boolean syncMxpResetWithCurrentBanner(ServerLevel level) {
        return false;
    }

    /**
     * Prefers the banner UUID, then the name, skipping null or blank values, and returns an empty
     * string when neither is usable.
     */
    private static String getBannerResetKey(BannerInfoResponse.BannerEntry banner) {
        if (banner.bannerUuid() != null && !banner.bannerUuid().isBlank()) {
            return banner.bannerUuid();
        }
        if (banner.name() != null && !banner.name().isBlank()) {
            return banner.name();
        }
        return "";
    }
}
