/*
 * Follows the owner like the parent behaviour, but rewrites the walk and look targets whenever the
 * mob switches between flying and walking. start records the flying state. Each tick compares the
 * current state against it, refreshes the targets on a change, and then stores the new state. The
 * mob must also be a FlyingAnimal, since every flight check casts to it.
 */
package com.quateto.entity.ai;

import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;
import io.github.manasmods.tensura.entity.template.subclass.IFlying;
import io.github.manasmods.tensura.entity.template.subclass.ISubordinate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.tslat.smartbrainlib.util.BrainUtils;

public class SubordinateMaybeFlyFollowOwner <E extends PathfinderMob & IFlying & ISubordinate> extends SubordinateFollowOwner<E> {
    protected boolean wasFlying;

    @Override
    protected void start(E entity) {
        super.start(entity);
        this.wasFlying = ((FlyingAnimal) entity).isFlying();
    }

    @Override
    protected void tick(E entity) {
        super.tick(entity);

        // Refresh the follow targets whenever the mob switches between flying and walking
        if (((FlyingAnimal) entity).isFlying() != this.wasFlying) {
            this.updateTargets(entity);
        }

        this.wasFlying = ((FlyingAnimal) entity).isFlying();
    }

    protected void updateTargets(E entity) {
        // Uses the target, distance and speed providers held by the parent.
        LivingEntity target = this.followingEntityProvider.apply(entity);
        double minDist = this.followDistMin.apply(entity, target);
        float speedMod = this.speedMod.apply(entity, target);

        // The minimum distance is truncated to int, e.g. 2.7 becomes 2.
        BrainUtils.setMemory(entity, MemoryModuleType.WALK_TARGET, new WalkTarget(target, speedMod, (int) minDist));
        BrainUtils.setMemory(entity, MemoryModuleType.LOOK_TARGET, new EntityTracker(target, true));
    }
}
