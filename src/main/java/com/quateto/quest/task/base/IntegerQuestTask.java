/*
 * Base for counting tasks whose progress grows toward a goal. processTask passes an increment and
 * the event's target to QuestTask.updateTasksOfType, which adds the increment to each matching,
 * unfinished task, capped at the goal. createCodec builds the shared id/amount/target map codec
 * for subclasses.
 */
package com.quateto.quest.task.base;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class IntegerQuestTask extends QuestTask {
    /**
     * Goal for this task; stored progress is clamped so it never exceeds this value.
     */
    protected final int amount;
    protected final ResourceLocation target;

    public IntegerQuestTask(String id, int amount, ResourceLocation target) {
        super(id);
        this.amount = amount;
        this.target = target;
    }

    protected static void processTask(LivingEntity updater, String type, int amount, ResourceLocation targetId) {
        QuestTask.updateTasksOfType(updater, type, (active, task) -> {
            if (task instanceof IntegerQuestTask intTask) {
                //逻辑判断：如果有限定目标，但当前获得的不符合
                if (intTask.target != null && !intTask.target.equals(targetId))
                    return false;

                int current = active.getProgress(task.getTaskId());
                if (current >= intTask.amount) return false; //已完成，直接跳过该任务的计算

                // Adds the increment and clamps it to the goal. For example, with a goal of 10,
                // stored progress of 7 and an event adding 5, min(12, 10) gives 10.
                int newProgress = Math.min(current + amount, intTask.amount);
                active.setProgress(task.getTaskId(), newProgress);
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean isComplete(int progress) {
        // Uses >= so that progress stored above the goal still counts as complete.
        return progress >= amount;
    }

    public int getAmount() {
        return amount;
    }

    //Codec 创建器
    protected static <T extends IntegerQuestTask> MapCodec<T> createCodec(Function3<String, Integer, ResourceLocation, T> factory) {
        return RecordCodecBuilder.mapCodec(inst -> inst.group(
                Codec.STRING.fieldOf("id").forGetter(t -> t.id),
                Codec.INT.fieldOf("amount").forGetter(t -> t.amount),
                ResourceLocation.CODEC.fieldOf("target").forGetter(t -> t.target)
        ).apply(inst, factory));
    }
}
