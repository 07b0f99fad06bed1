/*
 * Task type "player_mxp", whose progress mirrors the player's current mxp value, capped at the
 * goal, with no target.
 */
package com.quateto.quest.task.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.task.base.IntegerQuestTask;
import com.quateto.quest.task.base.QuestTask;

import net.minecraft.server.level.ServerPlayer;

public class PlayerMXPTask extends IntegerQuestTask {
    public static final MapCodec<PlayerMXPTask> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.fieldOf("id").forGetter(t -> t.id),//任务ID（继承自父类）
            Codec.INT.fieldOf("amount").forGetter(t -> t.amount)
    ).apply(inst, PlayerMXPTask::new));

    public PlayerMXPTask(String id, int amount) {
        super(id, amount, null);
    }

    @Override
    public String getType() {
        return "player_mxp";
    }

    //被 mxp 变化而触发
    public static void trigger(ServerPlayer player, int amount) {
        QuestTask.updateTasksOfType(player, "player_mxp", (active, task) -> {
            // The instanceof guard skips any task of this type that is not a PlayerMXPTask.
            if (task instanceof PlayerMXPTask mxpTask) {
                int currentProgress = active.getProgress(task.getTaskId());

                // Once the goal is reached, later reports no longer change progress.
                if (currentProgress >= mxpTask.getAmount()) return false;

                // Progress is replaced by the reported value. With a goal of 50 and stored
                // progress of 20, an mxp of 35 stores 35, and a later report of 10 would store 10.
                int newProgress = Math.min(amount, mxpTask.getAmount());
                //结果没变就直接返回false，不触发保存和同步
                if(newProgress == currentProgress) return false;

                active.setProgress(task.getTaskId(), newProgress);
                return true;
            }
            return false;
        });
    }
}
