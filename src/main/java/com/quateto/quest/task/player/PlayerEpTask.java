/*
 * Task type "player_ep", whose progress mirrors the player's current ep value up to the goal
 * instead of accumulating, and which has no target.
 */
package com.quateto.quest.task.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.task.base.IntegerQuestTask;
import com.quateto.quest.task.base.QuestTask;

import net.minecraft.server.level.ServerPlayer;

public class PlayerEpTask extends IntegerQuestTask {
    /**
     * Reads only id and amount; the constructor fixes target to null.
     */
    public static final MapCodec<PlayerEpTask> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.fieldOf("id").forGetter(t -> t.id),//任务ID（继承自父类）
            Codec.INT.fieldOf("amount").forGetter(t -> t.amount)
    ).apply(inst, PlayerEpTask::new));

    public PlayerEpTask(String id, int amount) {
        super(id, amount, null);
    }

    @Override
    public String getType() {
        return "player_ep";
    }

    //ep 变化时触发，进度取当前 ep 值
    public static void trigger(ServerPlayer player, int amount) {
        QuestTask.updateTasksOfType(player, "player_ep", (active, task) -> {
            int current = active.getProgress(task.getTaskId());
            if (current >= ((IntegerQuestTask) task).getAmount()) return false;

            // Progress is replaced, not added. With a goal of 100, ep reports of 40 and then 30
            // store 40 and then 30, so progress can fall until the goal is reached and then stays
            // fixed because of the check above.
            int newProgress = Math.min(amount, ((IntegerQuestTask) task).getAmount());
            active.setProgress(task.getTaskId(), newProgress);
            // Returns true even when the value is unchanged, so every trigger below the goal saves
            // and syncs.
            return true;
        });
    }
}
