// Stand-in for net.tslat.smartbrainlib.api.core.sensor.vanilla.HurtBySensor.
package net.tslat.smartbrainlib.api.core.sensor.vanilla;

import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

// Plain: would keep HURT_BY and HURT_BY_ENTITY up to date.
public class HurtBySensor<E extends LivingEntity> extends ExtendedSensor<E> {
}
