// Stand-in for io.github.manasmods.manascore.skill.api.SkillEvents.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

public interface SkillEvents {
    // Fired by Skills.learnSkill; interruptFalse() stops the learning, the message may be changed or nulled.
    Event<UnlockSkillEvent> UNLOCK_SKILL = EventFactory.createEventResult();
    Event<SkillToggleEvent> TOGGLE_SKILL = EventFactory.createEventResult();

    @FunctionalInterface
    interface UnlockSkillEvent {
        EventResult unlockSkill(ManasSkillInstance skillInstance, LivingEntity owner, Changeable<MutableComponent> unlockMessage);
    }

    @FunctionalInterface
    interface SkillToggleEvent {
        EventResult toggleSkill(Changeable<ManasSkillInstance> skillInstance, LivingEntity owner);
    }
}
