/*
 * Casts Law Manipulation once when any active effect carries the tag for effects it affects. The
 * cast also needs the parent skill checks to pass and is followed by a 4800-tick cooldown.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.tensura.data.TensuraTags;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

// Даёт возможность сущности очищать себя от некоторых эффектов посредством Манипулирования Законами.
public class LawManipulationCleanseTask<E extends LivingEntity> extends SkillUseTask<E> {
    public LawManipulationCleanseTask() {
        super(false);
        this.cooldownFor((e) -> 4800);
        this.skillToBeUsed = ExtraSkills.LAW_MANIPULATION.get();
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        // One tagged effect is enough; with none, the parent checks are not even asked.
        return entity.getActiveEffects().stream().anyMatch(mobEffectInstance ->
                mobEffectInstance.getEffect().is(TensuraTags.MobEffects.AFFECTED_BY_LAW_MANIPULATION)) && super.checkExtraStartConditions(level, entity);
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    protected void start(E entity) {
        // Activation and release both happen in this one start call, and the release happens only
        // when activation reports success.
        if (this.skillActivate(entity)) {
            this.skillRelease(entity);
        }
    }
}
