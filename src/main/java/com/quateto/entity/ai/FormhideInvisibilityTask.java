/*
 * Keeps the Formhide art running on an owned entity while its owner has invisibility or presence
 * concealment. It starts only when the owner has one of those effects and the parent skill checks
 * pass. It activates the skill on start and releases it on stop. It runs up to 6000 ticks while
 * the owner stays hidden and the skill is still in use.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

// Заставляет сущность использовать Спрятать форму, пока её хозяин невидим.
public class FormhideInvisibilityTask<E extends LivingEntity & OwnableEntity> extends SkillUseTask<E> {
    public FormhideInvisibilityTask() {
        super(false);
        this.runFor((e) -> 6000);
        this.skillToBeUsed = UtilityArts.FORMHIDE.get();
        this.mode = 0;
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        // No memory requirements, so it can run without any attack target.
        return List.of();
    }

    protected boolean shouldKeepRunning(E entity) {
        // The run ends once the owner is visible again or the skill is no longer in use.
        return this.ownerIsInvisible(entity) && this.isUsingSkill(entity);
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        // The owner is checked first, so the parent checks only run while the owner is hidden.
        return this.ownerIsInvisible(entity) && super.checkExtraStartConditions(level, entity);
    }

    private boolean ownerIsInvisible(E entity) {
        LivingEntity owner = entity.getOwner();
        // An entity without an owner counts as having a visible owner and never starts this task.
        if (owner == null) {
            return false;
        }
        return owner.hasEffect(MobEffects.INVISIBILITY) || owner.hasEffect(TensuraMobEffects.PRESENCE_CONCEALMENT);
    }

    protected void start(E entity) {
        this.skillActivate(entity);
    }

    protected void stop(E entity) {
        this.skillRelease(entity);
    }
}
