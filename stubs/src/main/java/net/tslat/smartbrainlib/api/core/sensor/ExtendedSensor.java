// Stand-in for net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor.
package net.tslat.smartbrainlib.api.core.sensor;

import net.minecraft.world.entity.LivingEntity;

/**
 * Has no members in this stub, unlike SmartBrainLib's ExtendedSensor, which extends the game's
 * Sensor class.
 */
public abstract class ExtendedSensor<E extends LivingEntity> {
}
