// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.movement.TeleportToEntity.
package io.github.manasmods.tensura.entity.ai.behaviour.movement;

import com.mojang.datafixers.util.Pair;
import io.github.manasmods.tensura.util.SubordinateHelper;
import java.util.List;
import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class TeleportToEntity<E extends PathfinderMob, T extends Entity> extends ExtendedBehaviour<E> {
    @SuppressWarnings("unchecked")
    protected Function<E, T> targetProvider = entity -> (T) SubordinateHelper.getSubordinateOwner(entity);
    protected double minDistance = 16.0;

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        T target = targetProvider.apply(entity);
        return target != null && entity.distanceToSqr(target) > minDistance * minDistance;
    }

    protected void start(E entity) {
        T target = targetProvider.apply(entity);
        if (target != null) entity.teleportTo(target.getX(), target.getY(), target.getZ());
    }
}
