/*
 * Root of all quest task kinds. CODEC picks a concrete task codec from the JSON "type" string, and
 * each subclass's trigger leads into updateTasksOfType. That method resolves the owning player,
 * walks the player's active quests and lets a caller-supplied function update every task of the
 * given type. It then rewards and completes quests whose tasks are all done, and saves and syncs
 * the player data when anything changed. isComplete is the per-kind test that checkQuestCompletion
 * applies to stored progress.
 */
package com.quateto.quest.task.base;

import com.mojang.serialization.Codec;
import com.quateto.capability.CompanionQuestCapability;
import com.quateto.network.packets.s2c.SyncQuestsS2CPacket;
import com.quateto.quest.Quest;
import com.quateto.quest.QuestRegistries;
import com.quateto.quest.QuestRepository;
import com.quateto.quest.runtime.ActiveQuest;
import com.quateto.quest.runtime.PlayerQuestData;
import com.quateto.quest.runtime.QuestStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/**
 * 任务抽象基类
 */
public abstract class QuestTask {
    //用于 Codec 的多态，json读入根据["type"]映射对应QuestTask
    public static final Codec<QuestTask> CODEC = Codec.STRING.dispatch("type", QuestTask::getType, QuestRegistries::getTask);

    /**
     * Task id within its quest, used as the key for this task's progress in ActiveQuest.
     */
    protected final String id;

    public QuestTask(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return id;
    }

    public abstract String getType();


    /**
     * update returns true only when it changed a task's progress; that flag drives the completion
     * check and the save.
     */
    protected static void updateTasksOfType(LivingEntity updater, String type, BiFunction<ActiveQuest, QuestTask, Boolean> update) {
        ServerPlayer player;

        //如果是玩家亲自做，或者是玩家的随从在做，都使用玩家信息
        if (updater instanceof ServerPlayer) {
            player = (ServerPlayer) updater;
        } else if (updater instanceof TamableAnimal tamable && tamable.getOwner() instanceof ServerPlayer ownerPlayer) {
            player = ownerPlayer;
        } else {
            //不属于任何玩家，不处理
            return;
        }

        // Quest data is always keyed by the player, even when a tamed animal did the work.
        PlayerQuestData data = QuestStorage.getOrLoad(player.getUUID());
        boolean changed = false;
        //存储本次触发后完成的任务。如果多个任务同时完成，那我就先存着，等遍历完再改
        List<ResourceLocation> completedNow = new ArrayList<>();

        //双重循环检查本轮完成的任务
        for (ActiveQuest active : data.getActiveQuests().values()) {
            Quest quest = QuestRepository.get(active.getQuestId());
            // Skips quests whose definition is not in the repository and quests that are already
            // finished.
            if (quest == null || data.isCompleted(updater.level(), quest.id())) continue;

            //检查是否为其一级npc的唯一性任务
            if (type.equals("subordinate_ep") && CompanionQuestCapability.getFrom(updater).isPresent() && CompanionQuestCapability.getFrom(updater).get().hasCompleted(quest.id())) {
                continue;//该随从已完成此任务，不重复计算
            }



            boolean questUpdated = false;

            for (QuestTask task : quest.tasks()) {
                if (!task.getType().equals(type)) continue;

                // The non-short-circuit |= means every matching task is updated, even after an
                // earlier one has returned true.
                questUpdated |= update.apply(active, task);
            }

            // Completion is checked only for quests touched in this call, and the check covers all
            // tasks of the quest, not just those of this type.
            if (questUpdated) {
                changed = true;

                //检查是不是都完事儿了
                if (checkQuestCompletion(quest, active)) {
                    completedNow.add(quest.id());
                }
            }
        }

        //结算
        for (ResourceLocation qId : completedNow) {
            Quest q = QuestRepository.get(qId);
            if (q != null) {
                // When the updater carries the companion capability, this quest is recorded there,
                // so later subordinate_ep events skip it.
                if (CompanionQuestCapability.getFrom(updater).isPresent()){
                    CompanionQuestCapability.getFrom(updater).get().setCompleted(q.id());
                }
                // Rewards go to the updater, which is the pet when a pet triggered the event,
                // before the quest is marked complete in the player data.
                q.rewards().forEach(r -> r.award(q, updater));

                data.completeQuest(qId, (ServerLevel) updater.level());
                // Falls back to the id path when the quest has no display name.
                player.sendSystemMessage(Component.literal("Quest Completed: " + q.name().orElse(qId.getPath())));
            }
        }

        //保存和同步
        if (changed){
            // Nothing is written or sent when no task changed. Every completion implies a change,
            // so completions are always persisted.
            QuestStorage.save(player.getUUID(), data);
            SyncQuestsS2CPacket.send(player, data);
        }
    }

    public abstract boolean isComplete(int progress);

    /**
     * Returns true for a quest with no tasks, and stops at the first task whose stored progress
     * fails its own isComplete.
     */
    private static boolean checkQuestCompletion(Quest quest, ActiveQuest active) {
        for (QuestTask task : quest.tasks()) {
            if (!task.isComplete(active.getProgress(task.getTaskId())))
                return false;
        }
        return true;
    }
}
