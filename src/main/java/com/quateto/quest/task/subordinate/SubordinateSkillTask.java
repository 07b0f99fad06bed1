/*
 * Defines a binary quest task tied to a subordinate skill id; trigger hands the id of the skill
 * used to processTask.
 */
package com.quateto.quest.task.subordinate;

import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.quest.task.base.BinaryQuestTask;

import net.minecraft.resources.ResourceLocation;

public class SubordinateSkillTask extends BinaryQuestTask {
    public static final MapCodec<SubordinateSkillTask> CODEC = createCodec(SubordinateSkillTask::new);

    /**
     * The skillId fills the second BinaryQuestTask argument, the slot that the simple binary tasks
     * leave null.
     */
    public SubordinateSkillTask(String id, ResourceLocation skillId) {
        super(id, skillId);
    }

    @Override
    public String getType() { return "subordinate_skill"; }

    public static void trigger(GachaCharacterEntity subordinate, ResourceLocation skillId) {
        processTask(subordinate, "subordinate_skill", skillId);
    }
}
