// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper.
package io.github.manasmods.tensura.entity.ai.behaviour;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class TensuraBehaviourHelper {
    // Sleep behaviours are not simulated; the group only marks the rest activity slot.
    public static <E extends PathfinderMob> BrainActivityGroup<E> getHumanoidSleepActivityGroup(E entity) {
        return BrainActivityGroup.idleTasks();
    }

    // Keep sleeping while nothing hurt the entity and it has no target.
    public static boolean canContinueToSleep(LivingEntity entity) {
        return entity.isSleeping() && entity.getLastHurtByMob() == null && entity.getHealth() > 0;
    }
}
