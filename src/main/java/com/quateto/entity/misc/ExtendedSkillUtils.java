/*
 * Helpers that give a living entity a skill and drive its key presses from code. Granting builds a
 * fresh default instance, optionally at max mastery, tags it NoMagiculeCost, and passes it to
 * SkillHelper.learnSkill. The enabling variant also fires the toggle event and switches the skill
 * on. Hold helpers press a skill by mode and key number, either through the skill storage or step
 * by step after canUseSkill approves. skillRelease ends a hold through the storage.
 */
package com.quateto.entity.misc;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.manascore.skill.impl.TickingSkill;
import io.github.manasmods.manascore.storage.impl.StorageManager;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.world.entity.LivingEntity;

public class ExtendedSkillUtils {
    /**
     * Returns false without learning when the instance cannot be toggled for this entity, and
     * false when learning fails. Toggle-on runs only if the instance is not already toggled and
     * the event result is not false. The event may swap the instance in the Changeable, so the
     * instance read back from it is the one switched on. Returns true once the skill is learned,
     * even if the toggle was refused.
     */
    public static boolean grantAndEnableSkill(LivingEntity entity, ManasSkill skill, boolean mastered){
        ManasSkillInstance skillInstance = skill.createDefaultInstance();
        if(mastered) skillInstance.setMastery(skillInstance.getMaxMastery());
        if(skillInstance.canBeToggled(entity)){
            // The tag is written before learning, so the learned instance carries it.
            skillInstance.getOrCreateTag().putBoolean("NoMagiculeCost", true);
            boolean isLearned = SkillHelper.learnSkill(entity, skillInstance);
            Changeable<ManasSkillInstance> mutable = Changeable.of(skillInstance);
            if (!isLearned) return false;
            if(!skillInstance.isToggled() && !SkillEvents.TOGGLE_SKILL.invoker().toggleSkill(mutable, entity).isFalse()) {
                ManasSkillInstance skillInstanceReturn = mutable.get();
                skillInstanceReturn.setToggled(true);
                skillInstanceReturn.onToggleOn(entity);
            }
            return true;
        }else{
            return false;
        }
    }

    public static boolean grantAndEnableSkill(LivingEntity entity, ManasSkill skill){
        return grantAndEnableSkill(entity, skill, false);
    }

    public static boolean grantSkill(LivingEntity entity, ManasSkill skill){
        return grantSkill(entity, skill, false);
    }

    public static boolean grantSkill(LivingEntity entity, ManasSkill skill, boolean mastered){
        ManasSkillInstance skillInstance = skill.createDefaultInstance();
        if(mastered) skillInstance.setMastery(skillInstance.getMaxMastery());
        skillInstance.getOrCreateTag().putBoolean("NoMagiculeCost", true);
        return SkillHelper.learnSkill(entity, skillInstance);
    }
    /**
     * Hands the looked-up instance, as returned, to the storage's own startHoldSkill, and returns
     * that call's result.
     */
    public static boolean startHoldSkill(LivingEntity entity, int mode, int keyNumber, ManasSkill skill) {
        Skills storage = SkillAPI.getSkillsFrom(entity);
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, skill);
        return storage.startHoldSkill(instance, keyNumber, mode);
    }

    /**
     * Performs the press steps directly instead of going through the storage: onPressed, held
     * attribute modifiers, registering a ticking skill, then marking the storage dirty.
     * canUseSkill has already required a non-null instance, which the assert depends on.
     */
    public static boolean startHoldSkillIgnorePreset(LivingEntity entity, int mode, int keyNumber, ManasSkill skill) {
        if (!canUseSkill(entity, mode, skill)) return false;
        Skills storage = SkillAPI.getSkillsFrom(entity);
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, skill);
        assert instance != null;
        instance.onPressed(entity, keyNumber, mode);
        instance.addHeldAttributeModifiers(entity, mode);
        TickingSkill.addTickingSkill(entity, instance.getSkill(), mode, keyNumber);
        storage.checkAndMarkDirty(instance);
        return true;
    }

    /**
     * Does nothing if the entity has no skill storage or does not have the skill. Otherwise the
     * storage handles the release with a false flag.
     */
    public static void skillRelease(LivingEntity entity, int mode, int keyNumber, ManasSkill skill){
        SkillStorage skillStorage = StorageManager.getStorage(entity, SkillStorage.getKey());
        if(skillStorage == null) return;
        skillStorage.getSkill(skill).ifPresent((instance) -> skillStorage.handleSkillRelease(instance, keyNumber, mode, false));
    }

    /**
     * Integer.MIN_VALUE marks a missing skill, so it cannot be confused with a cooldown of 0.
     */
    public static int getSkillCooldown(LivingEntity entity, int mode, ManasSkill skill) {
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, skill);
        return instance != null ? instance.getCoolDown(mode) : Integer.MIN_VALUE;
    }

    /**
     * True only when the instance exists, can activate in this mode, the mode lies in
     * 0..getModes()-1, and the skill is either off cooldown or may ignore it. With 3 modes, mode 3
     * or -1 fails.
     */
    public static boolean canUseSkill(LivingEntity entity, int mode, ManasSkill skill) {
        SkillAPI.getSkillsFrom(entity);
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, skill);
        if (instance != null && instance.canActivateSkill(entity, mode)) {
            if (mode >= 0 && mode < instance.getModes()) {
                if (!instance.onCoolDown(mode) || instance.canIgnoreCoolDown(entity, mode)) {
                    return true;
                }
            }
        }
        return false;
    }


}
