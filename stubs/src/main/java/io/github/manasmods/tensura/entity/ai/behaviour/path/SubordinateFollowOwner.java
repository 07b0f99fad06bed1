// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner.
package io.github.manasmods.tensura.entity.ai.behaviour.path;

import com.mojang.datafixers.util.Pair;
import io.github.manasmods.tensura.util.SubordinateHelper;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class SubordinateFollowOwner<E extends PathfinderMob> extends ExtendedBehaviour<E> {
    protected Function<E, LivingEntity> followingEntityProvider = SubordinateHelper::getSubordinateOwner;
    protected BiFunction<E, LivingEntity, Double> followDistMin = (entity, target) -> 4.0;
    protected BiFunction<E, LivingEntity, Float> speedMod = (entity, target) -> 1.0F;

    public SubordinateFollowOwner<E> speedMod(BiFunction<E, LivingEntity, Float> speedMod) {
        this.speedMod = speedMod;
        return this;
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    protected void start(E entity) {
        LivingEntity target = followingEntityProvider.apply(entity);
        if (target == null) return;
        BrainUtils.setMemory(entity, MemoryModuleType.WALK_TARGET,
                new WalkTarget(target, speedMod.apply(entity, target), followDistMin.apply(entity, target).intValue()));
        BrainUtils.setMemory(entity, MemoryModuleType.LOOK_TARGET, new EntityTracker(target, true));
    }

    protected void tick(E entity) {
    }
}
