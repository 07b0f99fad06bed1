/*
 * Drives a mob to use one of a list of breath skills on its attack target. It starts only when the
 * mob has an attack target, is not cooling down from an attack, can see the target and holds at
 * least one listed skill. Start presses the first listed skill the mob holds. Each tick with the
 * target in range, the mob looks at the target and the skill is held with a rising count. Stop
 * releases the skill with that count. A run lasts at most 600 ticks and ends early when no skill
 * was found or the target is gone or dead.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;

import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.object.MemoryTest;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.Nullable;

public class BreathTask<E extends Mob> extends ExtendedBehaviour<E> {
    /**
     * Two conditions: an attack target memory must be present and the attack cooldown memory must
     * be absent.
     */
    private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(2).hasMemory(MemoryModuleType.ATTACK_TARGET).noMemory(MemoryModuleType.ATTACK_COOLING_DOWN);
    protected List<ManasSkill> breathSkills;
    /**
     * Instance picked in start and released in stop; it is null between runs, and a null value
     * also ends the run through shouldKeepRunning.
     */
    protected ManasSkillInstance breathSkill;
    /**
     * In-range held ticks in the current run, passed to onHeld and onRelease and reset to zero by
     * start and stop.
     */
    protected int heldTicks;
    /**
     * Game time of the last skill scan; Integer.MIN_VALUE makes the first call always scan,
     * because MIN_VALUE plus 400 is below any game time.
     */
    protected long lastCheckTick;
    /**
     * Cached result of the last scan, returned until the next scan is due.
     */
    protected boolean hasBreath;
    /**
     * Kept squared so tick can compare it with distanceToSqr directly; for example, a range of 8
     * is stored as 64.
     */
    protected float maxSkillUseDistanceSqr;

    @Nullable
    protected LivingEntity target = null;

    public BreathTask(float maxSkillStartUseDistance, List<ManasSkill> breathSkills) {
        this.breathSkills = breathSkills;
        this.lastCheckTick = Integer.MIN_VALUE;
        this.maxSkillUseDistanceSqr = maxSkillStartUseDistance * maxSkillStartUseDistance;
        this.runFor((entity) -> {
            return 600;
        });
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        // Caches the target for shouldKeepRunning and tick.
        this.target = BrainUtils.getTargetOfEntity(entity);
        // The line-of-sight test runs first, so the skill scan is skipped while the target cannot
        // be seen.
        return entity.getSensing().hasLineOfSight(this.target) && this.hasBreathSkill(level, entity);
    }

    // Наличие навыка дыхания перепроверяется не чаще раза в 400 тиков.
    protected boolean hasBreathSkill(ServerLevel level, E entity) {
        // Strict less-than: a scan at game time 1000 allows the next one at 1401 at the earliest.
        if (this.lastCheckTick + 400L < level.getGameTime()) {
            this.lastCheckTick = level.getGameTime();
            Iterator<ManasSkill> iterator = this.breathSkills.iterator();

            ManasSkill skill;
            // Walks the list in order and stops at the first skill the mob has; an empty list or
            // no match caches false.
            do {
                if (!iterator.hasNext()) {
                    this.hasBreath = false;
                    return this.hasBreath;
                }

                skill = iterator.next();
            } while (!SkillUtils.hasSkill(entity, skill));

            this.hasBreath = true;
            return this.hasBreath;
        } else {
            return this.hasBreath;
        }
    }

    protected boolean shouldKeepRunning(E entity) {
        return this.breathSkill != null && this.target != null && this.target.isAlive();
    }

    protected void start(E entity) {
        // Takes the first listed skill the mob actually holds, so list order sets priority.
        Iterator<ManasSkill> iterator = this.breathSkills.iterator();

        while (iterator.hasNext()) {
            ManasSkill skill = iterator.next();
            this.breathSkill = SkillUtils.getSkillOrNull(entity, skill);
            if (this.breathSkill != null) {
                break;
            }
        }

        // With no skill found, stop only resets heldTicks, since breathSkill is null, and
        // shouldKeepRunning then ends the run.
        if (this.breathSkill == null) {
            this.stop(entity);
        } else {
            this.heldTicks = 0;
            this.breathSkill.onPressed(entity, 0, 0);
        }
    }

    protected void tick(E entity) {
        // Out of range the tick is skipped: heldTicks does not grow and onHeld is not called, but
        // the run goes on.
        if (this.breathSkill != null && entity.distanceToSqr(this.target) < (double) this.maxSkillUseDistanceSqr) {
            ++this.heldTicks;
            entity.getLookControl().setLookAt(this.target, 90.0F, 90.0F);
            this.breathSkill.onHeld(entity, this.heldTicks, 0);
        }

    }

    protected void stop(E entity) {
        if (this.breathSkill != null) {
            this.breathSkill.onRelease(entity, 0, 0, this.heldTicks);
        }
        // Clearing the instance makes the next start pick a skill again.
        this.breathSkill = null;
        this.heldTicks = 0;
    }
}
