// Stand-in for net.tslat.smartbrainlib.api.SmartBrainOwner.
package net.tslat.smartbrainlib.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.schedule.Activity;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.schedule.SmartBrainSchedule;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

// Plain owner contract: task groups and schedule are only collected, never run.
public interface SmartBrainOwner<T extends LivingEntity & SmartBrainOwner<T>> {
    List<? extends ExtendedSensor<? extends T>> getSensors();

    default BrainActivityGroup<? extends T> getCoreTasks() {
        return BrainActivityGroup.coreTasks();
    }

    default BrainActivityGroup<? extends T> getIdleTasks() {
        return BrainActivityGroup.idleTasks();
    }

    default BrainActivityGroup<? extends T> getFightTasks() {
        return BrainActivityGroup.fightTasks();
    }

    default Map<Activity, BrainActivityGroup<? extends T>> getAdditionalTasks() {
        return new HashMap<>();
    }

    default SmartBrainSchedule getSchedule() {
        return null;
    }

    /**
     * Empty here, so the brain is never ticked; SmartBrainLib's default ticks the entity's brain.
     */
    default void tickBrain(T entity) {
    }
}
