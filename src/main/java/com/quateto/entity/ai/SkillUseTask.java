/*
 * Base behaviour for mobs that use a skill, with two paths chosen by requireSlotted. When slotted,
 * the skill must sit in the mob's ability slots, whose index becomes keyNumber, and activation and
 * release go through the skill storage's hold and release calls. When unslotted, activation runs
 * the press hooks directly and keeps a TickingSkill that tick advances until it reports false,
 * then releases. Subclasses set skillToBeUsed and mode before checkExtraStartConditions, call
 * skillActivate at start and skillRelease at stop, and read isUsingSkill to see if the skill is
 * still active.
 */
package com.quateto.entity.ai;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.manascore.skill.impl.TickingSkill;
import io.github.manasmods.manascore.storage.impl.StorageManager;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

import org.jetbrains.annotations.Nullable;

public abstract class SkillUseTask<E extends LivingEntity> extends ExtendedBehaviour<E> {
    protected ManasSkill skillToBeUsed = null;
    /**
     * Skill mode index passed to every activate, cooldown and release call.
     */
    protected int mode = 0;
    /**
     * Slot index used as the key. skillInPreset sets it to the first matching slot; otherwise it
     * stays 0.
     */
    protected int keyNumber = 0;
    protected boolean requireSlotted = false;

    @Nullable
    protected TickingSkill skill;

    /**
     * Records whether the last activation succeeded; on the unslotted path it is what isUsingSkill
     * returns.
     */
    protected boolean skillUsed;

    public SkillUseTask(boolean requireSlotted){
        this.requireSlotted = requireSlotted;
        this.skillUsed = false;
    }

    /***
     * This gets called before the skill is actually started,
     * skillToBeUsed needs to be set before the function calls anything else (skillInPreset())
     */
    protected boolean checkExtraStartConditions(ServerLevel serverLevel, E entity) {
        return skillToBeUsed != null && (!requireSlotted || skillInPreset(entity));
    }

    /**
     * This checks if the skill is in the entities skill preset
     */
    protected boolean skillInPreset(E entity){
        IAbility ability = TensuraStorages.getAbilityFrom(entity);
        List<AbilitySlot> list = ability.getAbilitySlots();
        for(int i = 0; i < list.size(); i++) {
            ManasSkill skill = list.get(i).getSkill();
            // Compared by reference, so the slot must hold the same skill object. Example: the
            // skill in slots 2 and 5 gives keyNumber 2.
            if (skill == skillToBeUsed) {
                this.keyNumber = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Activates the skill
     * @param owner passed from brain, the entities brain owner, i.e. the mob that is using the skill
     */
    protected boolean skillActivate(E owner) {
        if(!requireSlotted) return skillUsed = skillActivateIgnorePreset(owner);
        Skills storage = SkillAPI.getSkillsFrom(owner);
        ManasSkillInstance skillInstance = SkillUtils.getSkillOrNull(owner,this.skillToBeUsed);
        if(skillInstance==null) return false;

        // keyNumber comes from the skillInPreset call made during the start check.
        skillUsed = storage.startHoldSkill(skillInstance,keyNumber,mode);
        return skillUsed;
    }

    protected boolean skillActivateIgnorePreset(E owner){
        Skills storage = SkillAPI.getSkillsFrom(owner);
        ManasSkillInstance skillInstance = SkillUtils.getSkillOrNull(owner,this.skillToBeUsed);
        if(skillInstance==null || !skillInstance.canActivateSkill(owner,this.mode)){
            return false;
        }else if(this.mode < 0 || this.mode >= skillInstance.getModes()) {
            return false;
        }else if(skillInstance.onCoolDown(mode)){
            if(!skillInstance.canIgnoreCoolDown(owner,mode)){
                return false;
            }
        }

        skillInstance.onPressed(owner,keyNumber,mode);
        skillInstance.addHeldAttributeModifiers(owner,mode);
        // The new TickingSkill replaces any earlier one and is what tick and unslottedSkillRelease
        // read.
        skill = new TickingSkill(skillToBeUsed,mode,keyNumber);
        storage.checkAndMarkDirty(skillInstance);
        return true;
    }

    protected void skillRelease(E owner){
        skillUsed = false;
        if(!requireSlotted){
            unslottedSkillRelease(owner);
            return;
        }

        SkillStorage storage = StorageManager.getStorage(owner,SkillStorage.getKey());
        if(storage==null) return;


        storage.getSkill(skillToBeUsed).ifPresent(skillInstance -> {
            storage.handleSkillRelease(skillInstance, this.keyNumber, this.mode, false);
            if (skillInstance.onCoolDown(mode)) {
                // Cooldown is in seconds, converted at 20 ticks each plus one tick, so the
                // behaviour stays off until the skill's cooldown ends. Example: 3 seconds at game
                // time 1000 gives 1061.
                this.cooldownFinishedAt = owner.level().getGameTime() + skillInstance.getCoolDown(mode) * 20L + 1L;
            }
        });
    }

    protected void unslottedSkillRelease(E owner){
        if(skill==null){
            return;
        }

        ManasSkillInstance skillInstance = SkillUtils.getSkillOrNull(owner,skill.getSkill());
        if(skillInstance==null) return;

        // The release hook runs only under the same mode and cooldown conditions activation
        // checked. Attribute modifiers are removed either way.
        if (skillInstance.canActivateSkill(owner, this.mode) && this.mode < skillInstance.getModes()) {
            if (!skillInstance.onCoolDown(mode) || skillInstance.canIgnoreCoolDown(owner, mode)) {
                skillInstance.onRelease(owner,skill.getDuration(),keyNumber,mode);
                skillInstance.markDirty();
            }
        }
        skillInstance.removeAttributeModifiers(owner,mode);
        skillInstance.markDirty();
    }

    protected void tick(E owner){
        if(requireSlotted) return;
        if(skill==null) return;

        Skills storage = SkillAPI.getSkillsFrom(owner);
        // A false from tick means the skill has stopped. It is released, then cleared so this path
        // does not release it twice, and marked unused.
        if(!skill.tick(storage,owner)){
            unslottedSkillRelease(owner);
            skill = null;
            skillUsed = false;
        }
    }

    protected boolean isUsingSkill(E owner){
        if(!requireSlotted) return skillUsed;
        // On the slotted path, activity is read from the storage's ticking skills instead of the
        // flag.
        return TickingSkill.isTickingSkill(owner,this.skillToBeUsed);
    }

}
