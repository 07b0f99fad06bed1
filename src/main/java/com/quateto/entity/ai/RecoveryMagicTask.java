/*
 * Casts a healing magic skill when the mob's health drops below half. start activates the skill
 * and sizes a hold window from the magic's casting time. tick advances the inherited skill ticking
 * and a counter, and stop releases the skill. The task keeps running while the counter is under
 * the window and the skill is still in use, then rests for 2400 ticks.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.magic.Magic;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class RecoveryMagicTask <E extends LivingEntity> extends SkillUseTask<E> {
    private int holdTicks = 0;
    private int tickCount = 0;

    public RecoveryMagicTask(ManasSkill skill){
        super(false);
        cooldownFor(e -> 2400);
        this.skillToBeUsed = skill;
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel serverLevel, E entity) {
        // Example: at 9 of 20 health, 9 < 10 so the task may start; at exactly 10 it may not.
        return entity.getHealth()<.5*entity.getMaxHealth();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return this.tickCount < this.holdTicks && isUsingSkill(entity);
    }

    @Override
    protected void start(E entity) {


        skillActivate(entity);
        this.tickCount = 0;

        ManasSkillInstance skill = SkillUtils.getSkillOrNull(entity,this.skillToBeUsed);
        assert skill != null;
        // The window is the casting time plus five ticks, so the counter, reset to 0 and raised
        // once per tick, outlasts the cast. The skill must be a Magic here or the cast throws.
        holdTicks = ((Magic) skill.getSkill()).getCastingTime(skill,entity) + 5;
    }

    @Override
    protected void tick(E entity) {
        super.tick(entity);
        ++this.tickCount;
    }

    @Override
    protected void stop(E entity) {
        skillRelease(entity);
    }
}
