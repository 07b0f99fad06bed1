/*
 * Base for one-shot tasks whose progress is either 0 or 1. processTask hands a per-task check to
 * QuestTask.updateTasksOfType, which marks each matching, unfinished task as done. createCodec
 * builds the id/target map codec that subclasses reuse.
 */
package com.quateto.quest.task.base;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class BinaryQuestTask extends QuestTask {
    /**
     * Required target id; when null, any target passed to processTask matches.
     */
    protected final ResourceLocation target;

    public BinaryQuestTask(String id, ResourceLocation target) {
        super(id);
        this.target = target;
    }

    protected static void processTask(LivingEntity updater, String type, ResourceLocation targetId) {
        QuestTask.updateTasksOfType(updater, type, (active, task) -> {
            if (task instanceof BinaryQuestTask binaryTask) {
                //逻辑判断：如果有限定目标，但当前获得的不符合
                if (binaryTask.target != null && !binaryTask.target.equals(targetId))
                    return false;

                int current = active.getProgress(task.getTaskId());
                if (current == 1) return false; //已完成，直接跳过该任务的计算

                // Progress jumps straight to 1, and returning true tells the caller that this
                // quest changed and must be rechecked and saved.
                active.setProgress(task.getTaskId(), 1);
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean isComplete(int progress) {
        // Any other value, including values above 1, counts as not done.
        return progress == 1;
    }

    //Codec 创建器
    protected static <T extends BinaryQuestTask> MapCodec<T> createCodec(BiFunction<String, ResourceLocation, T> factory) {
        return RecordCodecBuilder.mapCodec(inst -> inst.group(
                Codec.STRING.fieldOf("id").forGetter(t -> t.id),
                ResourceLocation.CODEC.fieldOf("target").forGetter(t -> t.target)
        ).apply(inst, factory));
    }
}
