// Stand-in for io.github.manasmods.tensura.event.TensuraEntityEvents.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public interface TensuraEntityEvents {
    Event<AttributeBaseChangeEvent> ATTRIBUTE_BASE_CHANGE_EVENT = EventFactory.createEventResult();

    @FunctionalInterface
    interface AttributeBaseChangeEvent {
        EventResult onChange(LivingEntity entity, AttributeInstance instance, double oldValue, double newValue);
    }
}
