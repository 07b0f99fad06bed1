/*
 * Defines a quest task that tracks a subordinate's EP against a target amount, decoded from an id
 * and amount, with no target. Its trigger writes progress as the latest reported value, capped at
 * the target, instead of adding to it.
 */
package com.quateto.quest.task.subordinate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.quest.task.base.IntegerQuestTask;

public class SubordinateEpTask extends IntegerQuestTask {
    public static final MapCodec<SubordinateEpTask> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(
                    Codec.STRING.fieldOf("id").forGetter(t -> t.id),
                    Codec.INT.fieldOf("amount").forGetter(t -> t.amount)
            ).apply(inst, SubordinateEpTask::new)
    );

    public SubordinateEpTask(String id, int amount) {
        super(id, amount, null);
    }

    @Override
    public String getType() { return "subordinate_ep"; }

    public static void trigger(GachaCharacterEntity subordinate, int amount) {
        updateTasksOfType(subordinate, "subordinate_ep", (active, task) -> {
            int current = active.getProgress(task.getTaskId());
            if (current >= ((IntegerQuestTask)task).getAmount()) return false;

            // Progress is replaced, not accumulated. With a target of 100, a trigger of 40 stores
            // 40 and a later 150 stores 100. A trigger of 20 on progress 40 stores 20.
            int newProgress = Math.min(amount, ((IntegerQuestTask)task).getAmount());
            active.setProgress(task.getTaskId(), newProgress);

            return true;
        });
    }
}
