/*
 * Activates one fixed skill in a given mode when the behaviour starts and releases it when the
 * behaviour stops. It needs no memories, so only its other start conditions decide when it runs.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class SkillBuffTask<E extends LivingEntity> extends SkillUseTask<E> {
    /**
     * requireSlotted goes to the parent; the skill and mode fields are the ones skillActivate and
     * skillRelease use.
     */
    public SkillBuffTask(ManasSkill skill, int mode, boolean requireSlotted) {
        super(requireSlotted);
        this.skillToBeUsed = skill;
        this.mode = mode;
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected void start(E entity) {
        skillActivate(entity);
    }

    @Override
    protected void stop(E entity) {
        skillRelease(entity);
    }
}
