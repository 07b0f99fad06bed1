// Stand-in for net.tslat.smartbrainlib.api.core.sensor.vanilla.NearbyLivingEntitySensor.
package net.tslat.smartbrainlib.api.core.sensor.vanilla;

import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

// Plain: would keep NEAREST_LIVING_ENTITIES and NEAREST_VISIBLE_LIVING_ENTITIES up to date.
public class NearbyLivingEntitySensor<E extends LivingEntity> extends ExtendedSensor<E> {
}
