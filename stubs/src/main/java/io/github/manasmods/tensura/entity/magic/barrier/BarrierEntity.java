// Stand-in for io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity.
package io.github.manasmods.tensura.entity.magic.barrier;

import com.mojang.datafixers.util.Pair;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BarrierEntity extends Projectile {
    private float damage;
    private float radius = 1.0F;
    private int life = 100;
    private int burnTicks;
    private boolean elementalAttack;

    public BarrierEntity(EntityType<? extends BarrierEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // Spawns a barrier that damages whatever it can hit inside its radius until its life runs out.
    public static void spawnLastingBarrier(EntityType<? extends BarrierEntity> type, float damage, float radius, float height,
                                           int life, float health, Vec3 pos, LivingEntity owner, ManasSkillInstance instance,
                                           int mode, Pair<Double, Double> cost, Pair<Double, Double> lastingCost, int castTime) {
        BarrierEntity barrier = type.create(owner.level());
        if (barrier == null) return;
        barrier.setOwner(owner);
        barrier.damage = damage;
        barrier.radius = radius;
        barrier.life = life;
        barrier.setPos(pos);
        owner.level().addFreshEntity(barrier);
    }

    public float getSize() {
        return radius;
    }

    public void setBurnTicks(int burnTicks) {
        this.burnTicks = burnTicks;
    }

    public void setElementalAttack(boolean elementalAttack) {
        this.elementalAttack = elementalAttack;
    }

    public boolean canWalkThrough(Entity entity) {
        return false;
    }

    public boolean blockBuilding() {
        return true;
    }

    public ResourceKey<DamageType> getDamageType() {
        return TensuraDamageTypes.FIRE_ELEMENTAL;
    }

    public boolean canHitEntity(Entity target) {
        return target != this && target.isAlive();
    }

    public void applyEffect(LivingEntity target) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) return;
        if (this.tickCount % 10 == 0) {
            for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(radius), this::canHitEntity)) {
                target.hurt(TensuraDamageTypes.getEntityDamageSource(this.level(), getDamageType(), this), damage);
                applyEffect(target);
            }
        }
        if (this.tickCount >= life) this.discard();
    }
}
