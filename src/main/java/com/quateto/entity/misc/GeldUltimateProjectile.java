/*
 * A homing projectile built on AbstractArrow, with its own hit points. On each server tick it
 * ages, is discarded at 120 ticks, and otherwise steers. It prefers the owner mob's living target;
 * failing that, it takes the nearest visible living entity in a box 20 blocks each way. Block hits
 * discard it. Entity hits deal 50 arrow damage and discard it. It can be attacked and is removed
 * once damage uses up 200 health. For its first 10 ticks it cannot hit its owner.
 */
package com.quateto.entity.misc;

import com.quateto.registry.entity.BeyondGachaEntityTypes;

import java.util.Comparator;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class GeldUltimateProjectile extends AbstractArrow {
    private static final int MAX_LIFETIME = 120;
    private static final int WARMUP_TICKS = 10;
    private static final float BASE_DAMAGE = 50.0f;
    private static final float INITIAL_HEALTH = 200.0f;
    private static final float SEEK_RANGE = 20.0f;
    private static final double ACCELERATION = 0.4;
    private static final double SPEED = 0.5;

    /**
     * Server-side age in ticks; not saved.
     */
    private int lifetime = 0;
    /**
     * Remaining hit points, lowered by hurt.
     */
    private float health = INITIAL_HEALTH;

    public GeldUltimateProjectile(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        // With gravity off, the velocity set by homing is the only motion.
        this.setNoGravity(true);
    }

    public GeldUltimateProjectile(Level level, Vec3 position) {
        super(BeyondGachaEntityTypes.GELD_ULTIMATE_PROJECTILE.get(), level);
        this.setPos(position);
        this.setNoGravity(true);
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return ItemStack.EMPTY;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide) {
            // Pre-increment discards on the 120th tick, so homing runs on 119 ticks.
            if (++lifetime >= MAX_LIFETIME) {
                this.discard();
                return;
            }
            homeTowardsTarget();
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Lets the projectile appear at the owner without striking it at once.
        if (lifetime < WARMUP_TICKS && target == this.getOwner()) {
            return false;
        }
        return super.canHitEntity(target);
    }

    private void homeTowardsTarget() {
        try {
            Vec3 direction = this.getDeltaMovement().normalize();
            LivingEntity target = null;

            if (this.getOwner() instanceof Mob mob && mob.getTarget() != null && mob.getTarget().isAlive()) {
                target = mob.getTarget();
            }

            if (target == null) {
                // The box reaches 20 blocks along each axis, so corner entities can be up to about
                // 34.6 blocks away.
                net.minecraft.world.phys.AABB area = new AABB(this.position().subtract(SEEK_RANGE, SEEK_RANGE, SEEK_RANGE),
                        this.position().add(SEEK_RANGE, SEEK_RANGE, SEEK_RANGE));
                List<LivingEntity> targets = this.level().getEntitiesOfClass(LivingEntity.class, area);
                // Nearest first, so the first candidate with a clear line of sight wins.
                // Spectators, dead entities and the owner are skipped.
                targets.sort(Comparator.comparingDouble(e -> e.distanceToSqr(this.position())));

                for (LivingEntity t : targets) {
                    if (t.isSpectator() || !t.isAlive() || t == this.getOwner()) continue;
                    if (hasLineOfSight(t)) {
                        target = t;
                        break;
                    }
                }
            }

            if (target != null) {
                // Aims one block above the target's feet.
                direction = target.position().add(0, 1, 0).subtract(this.position()).normalize();
            }

            Vec3 currentVelocity = this.getDeltaMovement();
            // Adds 0.4 times the unit direction to the current velocity, then rescales to 0.5 per
            // tick, so the heading turns gradually at a fixed speed. Moving at (0.5, 0, 0) toward
            // a target straight up gives (0.5, 0.4, 0), which rescales to about (0.39, 0.31, 0).
            Vec3 newVelocity = currentVelocity.add(direction.scale(ACCELERATION)).normalize().scale(SPEED);
            this.setDeltaMovement(newVelocity);

            // Flags the velocity change so it is sent to clients.
            this.hasImpulse = true;
            // Rotation follows the aim direction, not the blended velocity.
            updateRotation(direction);
        } catch (Exception e) {
        }
    }

    private void updateRotation(Vec3 direction) {
        // Yaw comes from atan2(x, z) in degrees, so (0, 0, 1) gives 0 and (1, 0, 0) gives 90.
        // Pitch compares y with the horizontal length. Setting the previous values as well stops
        // interpolation from an old angle.
        float yaw = (float) (Mth.atan2(direction.x, direction.z) * (180 / Math.PI));
        float pitch = (float) (Mth.atan2(direction.y, Math.sqrt(direction.x * direction.x + direction.z * direction.z)) * (180 / Math.PI));
        this.setYRot(yaw);
        this.setXRot(pitch);
        this.yRotO = yaw;
        this.xRotO = pitch;
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        this.discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity entity = result.getEntity();
        if (entity != null && !this.level().isClientSide) {
            Entity owner = this.getOwner();
            // The owner is credited when present; otherwise the projectile is both the direct and
            // the causing entity.
            DamageSource source = owner != null ?
                    this.damageSources().arrow(this, owner) :
                    this.damageSources().arrow(this, this);

            entity.hurt(source, BASE_DAMAGE);
            this.discard();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Each accepted hit subtracts its full amount and returns true even if the projectile
        // survives. Four hits of 50 bring 200 to 0 and discard it.
        if (this.isInvulnerableTo(source)) {
            return false;
        }

        health -= amount;
        if (health <= 0) {
            this.discard();
        }
        return true;
    }

    public boolean hasLineOfSight(Entity target) {
        // Traces between eye heights against block collision shapes, ignoring fluids, so water
        // never blocks the sight.
        Vec3 from = new Vec3(this.getX(), this.getEyeY(), this.getZ());
        Vec3 to = new Vec3(target.getX(), target.getEyeY(), target.getZ());
        return this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    /**
     * Being pickable and attackable lets players hit it and drain its health.
     */
    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isAttackable() {
        return true;
    }
}
