/*
 * Switches a flying-capable mob between flight and walking according to whether its walk target
 * entity is near the ground. It needs a walk target memory, rests 10 ticks between runs, and does
 * all its work in start. A flag kept between runs remembers whether the target was airborne on the
 * previous check, which delays take-off by one check.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.tensura.entity.template.subclass.IFlying;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.object.MemoryTest;
import net.tslat.smartbrainlib.util.BrainUtils;

public class TakeOffAndLandTask <E extends PathfinderMob & IFlying> extends ExtendedBehaviour<E> {
    private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(1).hasMemory(MemoryModuleType.WALK_TARGET);
    protected boolean targetInAirAtLastCheck = false;
    /**
     * How far below the bounding box, in blocks, still counts as near the ground.
     */
    protected float maxGroundDistance;

    public TakeOffAndLandTask(float maxGroundDistance){
        this.maxGroundDistance = maxGroundDistance;
        this.cooldownFor(entity -> 10);
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    protected void start(E entity) {
        WalkTarget walkTarget = BrainUtils.getMemory(entity, MemoryModuleType.WALK_TARGET);
        if (walkTarget != null) {
            // Only entity-tracking walk targets are handled; other targets leave the flight state
            // unchanged.
            Object target = walkTarget.getTarget();
            if (target instanceof EntityTracker) {
                EntityTracker entityTracker = (EntityTracker)target;
                Entity targetEntity = entityTracker.getEntity();
                if (targetEntity instanceof LivingEntity) {
                    LivingEntity livingEntity = (LivingEntity)targetEntity;
                    boolean targetGrounded = this.nearGround(livingEntity);
                    // Take off only once the target has stayed airborne for two consecutive checks
                    if (!targetGrounded && this.targetInAirAtLastCheck && !((FlyingAnimal) entity).isFlying() && entity.canFly()) {
                        // Returns before updating the flag, so it stays true while the target
                        // remains airborne.
                        entity.setFlying(true);
                        return;
                    }

                    // Landing needs both the target grounded and the mob itself near the ground,
                    // so a flying mob above a drop keeps flying.
                    if (targetGrounded && ((FlyingAnimal) entity).isFlying() && this.nearGround(entity)) {
                        entity.setFlying(false);
                    }

                    this.targetInAirAtLastCheck = !targetGrounded;
                }
            }

        }
    }

    protected boolean nearGround(LivingEntity entity) {
        // Stretches the bounding box downward by maxGroundDistance and reports ground if that box
        // hits any block collision. Example: with 1.5, a mob at minY 64.0 is checked down to 62.5.
        return !entity.level().noBlockCollision(entity, entity.getBoundingBox().setMinY(entity.getBoundingBox().minY - this.maxGroundDistance));
    }
}
