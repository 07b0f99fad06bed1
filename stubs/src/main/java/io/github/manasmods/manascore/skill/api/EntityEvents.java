// Stand-in for io.github.manasmods.manascore.skill.api.EntityEvents.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.world.entity.LivingEntity;

public interface EntityEvents {
    Event<LivingChangeTargetEvent> LIVING_CHANGE_TARGET = EventFactory.createEventResult();

    @FunctionalInterface
    interface LivingChangeTargetEvent {
        EventResult changeTarget(LivingEntity entity, Changeable<LivingEntity> changeableTarget);
    }
}
