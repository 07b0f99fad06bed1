/*
 * Keeps one player's quest state: completed quest ids, completion times of repeatable quests,
 * active quests with their progress, an MXP value and the two reset times last applied.
 * updateAvailability drives it: it applies the MXP and global resets, then starts, restarts or
 * stops each quest in the repository according to its availability rule. Repeatable quests count
 * as completed only until their cooldown passes in game ticks, after which they can be restarted
 * with fresh progress.
 */
package com.quateto.quest.runtime;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.Quest;
import com.quateto.quest.QuestRepository;
import com.quateto.quest.availability.RepeatableAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class PlayerQuestData {
    private final Set<ResourceLocation> completedQuests;
    private final Map<ResourceLocation, Long> repeatableCompletionTimes;
    private final Map<ResourceLocation, ActiveQuest> activeQuests;

    private int mxpValue;

    private long mxpResetTime;
    private long questResetTime;

    /**
     * The completed set and the active map are stored as lists; on decode the active list is
     * rebuilt into a map keyed by quest id, where a later duplicate id replaces an earlier one.
     * mxp is required, while the two reset times default to 0 when absent.
     */
    public static final Codec<PlayerQuestData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.listOf().fieldOf("completed").forGetter(d -> new ArrayList<>(d.completedQuests)),
            Codec.unboundedMap(ResourceLocation.CODEC, Codec.LONG).fieldOf("repeatable_timers").forGetter(d -> d.repeatableCompletionTimes),
            ActiveQuest.CODEC.listOf().fieldOf("active").forGetter(d -> new ArrayList<>(d.activeQuests.values())),
            Codec.INT.fieldOf("mxp").forGetter(d -> d.mxpValue),
            Codec.LONG.optionalFieldOf("mxp_reset_time", 0L).forGetter(d -> d.mxpResetTime),
            Codec.LONG.optionalFieldOf("quest_reset_time", 0L).forGetter(d -> d.questResetTime)
    ).apply(inst, (completedIds, repeatableTimes, activeList, mxp, mxpTime, questTime) -> new PlayerQuestData(completedIds, repeatableTimes, activeList, mxp, mxpTime, questTime)));

    public PlayerQuestData() {
        this(new ArrayList<>(), new HashMap<>(), new ArrayList<>(), 0, 0, 0);
    }

    /**
     * All inputs are copied, so the object owns its collections.
     */
    public PlayerQuestData(List<ResourceLocation> completed, Map<ResourceLocation, Long> repeatable, List<ActiveQuest> active, int mxpValue, long mxpResetTime, long questResetTime) {
        this.completedQuests = new HashSet<>(completed);
        this.repeatableCompletionTimes = new HashMap<>(repeatable);
        this.activeQuests = new HashMap<>();
        this.mxpValue = mxpValue;
        this.mxpResetTime = mxpResetTime;
        this.questResetTime = questResetTime;
        active.forEach(q -> this.activeQuests.put(q.getQuestId(), q));
    }

    public Map<ResourceLocation, ActiveQuest> getActiveQuests() {
        return activeQuests;
    }

    /**
     * A repeatable quest stays completed while its completion time plus cooldown is at least the
     * game time: completed at 1000 with cooldown 200, it counts through tick 1200 and not from
     * 1201. A quest with no stored time uses 0.
     */
    public boolean isCompleted(Level level, ResourceLocation id) {
        if (!completedQuests.contains(id)) {
            return false;
        }
        Quest q = QuestRepository.get(id);
        if (q != null && q.availability() instanceof RepeatableAvailability ra) {
            return (getCompletionTime(id) + ra.getCooldown()) >= level.getGameTime();
        }
        return true;
    }

    /**
     * Once the cooldown has passed, a quest still marked completed is unmarked and replaced with a
     * new ActiveQuest, which drops its old progress.
     */
    public void repeatableQuestReset(Level level, ResourceLocation id) {
        Quest q = QuestRepository.get(id);
        if (q != null && q.availability() instanceof RepeatableAvailability ra) {
            if ((getCompletionTime(id) + ra.getCooldown()) < level.getGameTime()) {
                if (completedQuests.contains(q.id())) {
                    completedQuests.remove(q.id());
                    startQuest(q.id());
                }
            }
        }
    }

    public int getMxpValue() {
        return mxpValue;
    }

    public void setMxpValue(int mxpValue) {
        this.mxpValue = mxpValue;
    }

    public long getMxpResetTime() {
        return mxpResetTime;
    }

    public void setMxpResetTime(long mxpResetTime) {
        this.mxpResetTime = mxpResetTime;
    }

    public long getQuestResetTime() {
        return questResetTime;
    }

    public void setQuestResetTime(long questResetTime) {
        this.questResetTime = questResetTime;
    }

    /**
     * The two resets run before the per-quest pass, so the checks below see the cleared state. An
     * available quest not yet active is started, an active repeatable one may be restarted, and an
     * unavailable one is removed along with its progress.
     */
    public void updateAvailability(Level level, int currentDay) {
        updateMXPQuests(level);
        processReset(level);
        QuestRepository.getQuests().forEach((id, quest) -> {
            if (quest.availability().isAvailable(this, currentDay, id)) {
                if (!activeQuests.containsKey(id)) {
                    startQuest(id);
                } else {
                    if (quest.availability() instanceof RepeatableAvailability) {
                        repeatableQuestReset(level, id);
                    }
                }
            } else {
                stopQuest(id);
            }
        });
    }

    /**
     * Compares the stored reset time with the shared threshold, so the reset runs once per new
     * threshold. Completed quests are cleared and active quests keep running with zeroed progress;
     * repeatable completion times stay.
     */
    public void processReset(Level level) {
        QuestTimeData data = QuestTimeData.get(level.getServer().overworld());
        if (questResetTime < data.getQuestsShouldResetAfter()) {
            completedQuests.clear();
            for (ActiveQuest q : activeQuests.values()) {
                q.getTaskProgress().clear();
            }
            questResetTime = data.getQuestsShouldResetAfter();
        }
    }

    public void updateMXPQuests(Level level) {
        if (!(level instanceof ServerLevel)) return;
        QuestTimeData data = QuestTimeData.get(level.getServer().overworld());

        if (mxpResetTime < data.getMxpShouldResetAfter()) {
            // Matches any id whose path contains mxp anywhere, in both the completed set and the
            // active map.
            completedQuests.removeIf(r -> r.getPath().contains("mxp"));
            activeQuests.keySet().removeIf(r -> r.getPath().contains("mxp"));
            mxpValue = 0;
            mxpResetTime = data.getMxpShouldResetAfter();
        }
    }

    public long getCompletionTime(ResourceLocation id) {
        return repeatableCompletionTimes.getOrDefault(id, 0L);
    }

    public void startQuest(ResourceLocation id) {
        activeQuests.put(id, new ActiveQuest(id));
    }

    public void stopQuest(ResourceLocation id) {
        activeQuests.remove(id);
    }

    /**
     * Only an active quest can be completed; it stays in the active map, and a repeatable quest
     * also records the current game time for its cooldown.
     */
    public void completeQuest(ResourceLocation id, ServerLevel level) {
        if (activeQuests.get(id) != null) {
            Quest q = QuestRepository.get(id);
            if (q != null && q.availability() instanceof RepeatableAvailability) {
                repeatableCompletionTimes.put(id, level.getGameTime());
            }

            completedQuests.add(id);
        }
    }
}
