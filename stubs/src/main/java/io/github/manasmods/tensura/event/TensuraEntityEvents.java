// Stand-in for io.github.manasmods.tensura.event.TensuraEntityEvents.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.tensura.storage.player.WarpPoint;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface TensuraEntityEvents {
    Event<AttributeBaseChangeEvent> ATTRIBUTE_BASE_CHANGE_EVENT = EventFactory.createEventResult();
    // Fired before an entity is moved by instant transmission or sent to another dimension; interruptFalse() stops it.
    Event<InstantTransmissionEvent> INSTANT_TRANSMISSION = EventFactory.createEventResult();
    Event<DimensionTravelEvent> DIMENSION_TRAVEL = EventFactory.createEventResult();

    @FunctionalInterface
    interface AttributeBaseChangeEvent {
        EventResult onChange(LivingEntity entity, AttributeInstance instance, double oldValue, double newValue);
    }

    @FunctionalInterface
    interface InstantTransmissionEvent {
        EventResult transmit(Entity target, Entity warper, Changeable<Vec3> position, WarpPoint.TransmissionType type);
    }

    @FunctionalInterface
    interface DimensionTravelEvent {
        EventResult travel(Entity target, Entity warper, ResourceKey<Level> dimension);
    }
}
