// Stand-in for io.github.manasmods.manascore.skill.api.SkillEvents.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public interface SkillEvents {
    // Fired by Skills.learnSkill; interruptFalse() stops the learning, the message may be changed or nulled.
    Event<UnlockSkillEvent> UNLOCK_SKILL = EventFactory.createEventResult();
    Event<SkillToggleEvent> TOGGLE_SKILL = EventFactory.createEventResult();
    // Fired when a living entity is about to take damage; interruptFalse() cancels it, the amount may be changed.
    Event<SkillDamageCalculationEvent> SKILL_DAMAGE_PRE_CALCULATION = EventFactory.createEventResult();

    @FunctionalInterface
    interface UnlockSkillEvent {
        EventResult unlockSkill(ManasSkillInstance skillInstance, LivingEntity owner, Changeable<MutableComponent> unlockMessage);
    }

    @FunctionalInterface
    interface SkillDamageCalculationEvent {
        EventResult calculate(Skills storage, LivingEntity entity, DamageSource source, Changeable<Float> amount);
    }

    @FunctionalInterface
    interface SkillToggleEvent {
        EventResult toggleSkill(Changeable<ManasSkillInstance> skillInstance, LivingEntity owner);
    }
}
