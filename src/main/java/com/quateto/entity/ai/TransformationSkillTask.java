/*
 * Keeps a transformation skill running through the parent behaviour for as long as the mob keeps
 * fighting, up to 72000 ticks. It ends after more than 100 consecutive checks without an attack
 * target. On stop it activates and releases the skill again, then sets the behaviour's cooldown
 * from the skill's cooldown.
 */
package com.quateto.entity.ai;

import com.quateto.BeyondGachaC;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.util.BrainUtils;

public class TransformationSkillTask <E extends Mob> extends SkillBuffTask<E>{
    protected int checksWithoutTarget =0;

    public TransformationSkillTask(ManasSkill skill, int mode, boolean requireSlotted) {
        super(skill, mode,  requireSlotted);

        this.skillToBeUsed = skill;
        this.mode = mode;

        this.runFor(entity -> 72000);
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        if(!BrainUtils.hasMemory(entity,MemoryModuleType.ATTACK_TARGET)){
            checksWithoutTarget++;
        }else{
            checksWithoutTarget=0;
        }
        // Any check with a target resets the count, so 101 target-free checks in a row end the
        // task.
        return (checksWithoutTarget<=100);
    }

    @Override
    protected void start(E entity) {
        BeyondGachaC.LOGGER.info("[BGC] I TRIED TO WORK");
        super.start(entity);
        checksWithoutTarget=0;
    }

    @Override
    protected void stop(E entity) {
        if(skillActivate(entity)){
            skillRelease(entity);
        }
        SkillAPI.getSkillsFrom(entity).getSkill(skillToBeUsed).ifPresent(skill ->
                this.cooldownFinishedAt = entity.level().getGameTime() + skill.getCoolDown(mode)*20L);
    }
}
