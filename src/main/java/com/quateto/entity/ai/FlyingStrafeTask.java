/*
 * Makes a flying mob circle its attack target. Farther than the maximum distance, it paths to a
 * point two blocks above the target's eye level. Within that distance, it stops pathing and sets
 * its own velocity each tick. Three direction flags are set at random on start, flipped with 30%
 * odds each after every 20 strafing ticks, and then forced by distance and height bands. It needs
 * an attack target and no walk target, runs up to 600 ticks and stops when the target is gone or
 * dead.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.tensura.entity.template.subclass.IFlying;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.object.MemoryTest;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.Nullable;

public class FlyingStrafeTask<E extends PathfinderMob & IFlying> extends ExtendedBehaviour<E> {
    private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(2).hasMemory(MemoryModuleType.ATTACK_TARGET).noMemory(MemoryModuleType.WALK_TARGET);
    /**
     * Squared maximum distance: the mob strafes inside it and paths toward the target outside it.
     */
    protected final int maxDistanceSqr;
    /**
     * Squared multiplier for the inner band: with maxDistance 10 (100) and multiplier 0.5 (0.25),
     * the mob backs off when closer than 25 squared, which is 5 blocks.
     */
    protected final float minDistanceMultSqr;
    /**
     * Strafing ticks since the last random flip; -1 marks a tick spent pathing, on which no strafe
     * movement is applied.
     */
    protected int strafingTime;
    /**
     * These three flags set the sign of each movement component in tick.
     */
    protected boolean strafingBackwards;
    protected boolean strafingClockwise;
    protected boolean strafingDownwards;
    @Nullable
    protected LivingEntity target;

    public FlyingStrafeTask(int maxDistance, float minDistanceMultiplier) {
        this.target = null;
        this.maxDistanceSqr = maxDistance * maxDistance;
        this.minDistanceMultSqr = minDistanceMultiplier * minDistanceMultiplier;
        this.runFor((entity) -> {
            return 600;
        });
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        this.target = BrainUtils.getTargetOfEntity(entity);
        return entity.getSensing().hasLineOfSight(this.target);
    }

    protected boolean shouldKeepRunning(E entity) {
        return this.target != null && this.target.isAlive();
    }

    protected void start(E entity) {
        // Each flag starts as an independent coin flip.
        this.strafingBackwards = entity.getRandom().nextBoolean();
        this.strafingClockwise = entity.getRandom().nextBoolean();
        this.strafingDownwards = entity.getRandom().nextBoolean();
    }

    protected void tick(E entity) {
        if (this.target != null) {
            Vec3 targetEyes = this.target.getEyePosition();
            Vec3 entityPosition = entity.getPosition(0.0F);
            // Distance is measured to the target's eyes, not its feet.
            double distanceSqr = entity.distanceToSqr(targetEyes);
            if (distanceSqr < this.maxDistanceSqr) {
                // Stopping navigation leaves movement to the velocity set further down.
                entity.getNavigation().stop();
                ++this.strafingTime;
            } else {
                // A fresh FlyingPathNavigation computes the path with accuracy 4, and the mob's
                // own navigation follows it at speed 1.5.
                entity.getNavigation().moveTo((new FlyingPathNavigation(entity, entity.level())).createPath(this.target.getOnPos().atY((int) (this.target.getY() + this.target.getEyeHeight() + 2.0D)), 4), 1.5D);
                // The value -1 skips strafing this tick; the next in-range tick raises it to 0.
                this.strafingTime = -1;
            }

            // After 20 strafing ticks each flag flips on its own with 30% odds, then the count
            // restarts.
            if (this.strafingTime >= 20) {
                if (entity.getRandom().nextFloat() < 0.3D) {
                    this.strafingClockwise = !this.strafingClockwise;
                }

                if (entity.getRandom().nextFloat() < 0.3D) {
                    this.strafingBackwards = !this.strafingBackwards;
                }

                if (entity.getRandom().nextFloat() < 0.3D) {
                    this.strafingDownwards = !this.strafingDownwards;
                }

                this.strafingTime = 0;
            }

            // The bands below override the random flags, so they win over a flip made in the same
            // tick.
            if (this.strafingTime > -1) {
                // Beyond 90% of the squared maximum the mob moves forward, inside the inner band
                // it backs off, and in between the flag is kept.
                if (distanceSqr > this.maxDistanceSqr * 0.9D) {
                    this.strafingBackwards = false;
                } else if (distanceSqr < this.maxDistanceSqr * this.minDistanceMultSqr) {
                    this.strafingBackwards = true;
                }

                // More than 5 blocks above the target's eyes forces descent, less than 2 forces
                // climbing, and in between the flag is kept.
                if (targetEyes.y() + 5.0D < entityPosition.y()) {
                    this.strafingDownwards = true;
                } else if (targetEyes.y() + 2.0D > entityPosition.y()) {
                    this.strafingDownwards = false;
                }

                // Body yaw in degrees becomes radians, and (-sin, cos) is the facing direction in
                // x and z.
                double bodyRotRad = entity.yBodyRot * 0.017453292519943295D;
                double cosBodyRot = Mth.cos((float) bodyRotRad);
                double sinBodyRot = Mth.sin((float) bodyRotRad);
                double commonOffsetX = -sinBodyRot;
                double commonOffsetZ = cosBodyRot;
                // Forward direction times ±1 (backwards) plus the perpendicular times ±1
                // (clockwise), with a fixed ±0.4 vertical part. For example, yaw 0 with backwards,
                // clockwise and downwards all false gives (1, 0.4, 1).
                Vec3 desiredMovement = (new Vec3(commonOffsetX * (this.strafingBackwards ? -1 : 1) + commonOffsetZ * (this.strafingClockwise ? -1 : 1), this.strafingDownwards ? -0.4D : 0.4D, commonOffsetZ * (this.strafingBackwards ? -1 : 1) - commonOffsetX * (this.strafingClockwise ? -1 : 1))).scale(1.0D);
                // Scaled by 0.2 and set as velocity, replacing current motion: the example becomes
                // (0.2, 0.08, 0.2).
                entity.setDeltaMovement(desiredMovement.scale(0.2D));
            }

        }
    }
}
