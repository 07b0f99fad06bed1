/*
 * A barrier-type entity animated through GeckoLib that deals black flame damage, with burn ticks
 * set to 100 and the elemental flag on. It drains air from targets that Alignment.shouldConsumeAir
 * selects and hurts them once their air runs low enough. It refuses all incoming damage. Its owner
 * and the owner's allies may walk through it and are excluded from its hits. The owner constructor
 * is the spawning path; without an owner, these exemptions are lost.
 */
package com.quateto.entity.misc;

import com.quateto.registry.entity.BeyondGachaEntityTypes;

import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import io.github.manasmods.tensura.storage.Alignment;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BlackFlamePillarEntity extends BarrierEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    public BlackFlamePillarEntity(EntityType<? extends BlackFlamePillarEntity> entityType, Level level) {
        super(entityType, level);
        // These are set in the base constructor, so both construction paths, including the one the
        // entity type uses, share them.
        this.setBurnTicks(100);
        this.setElementalAttack(true);
    }

    public BlackFlamePillarEntity(Level level, LivingEntity owner) {
        this(BeyondGachaEntityTypes.BLACK_FLAME_PILLAR.get(), level);
        this.setOwner(owner);

    }

    @Override
    public boolean canWalkThrough(Entity entity) {
        Entity owner = this.getOwner();
        if(owner != null) {
            return entity.isAlliedTo(owner) || entity == owner;
        } else {
            return false;
        }
    }

    @Override
    public boolean blockBuilding(){
        return false;
    }

    @Override
    public boolean hurt(DamageSource pSource, float pAmount) {
        return false;
    }

    @Override
    public ResourceKey<DamageType> getDamageType() {
        return TensuraDamageTypes.BLACK_FLAME;
    }

    @Override
    public boolean canHitEntity(Entity pTarget) {
        if (!super.canHitEntity(pTarget)) {
            return false;
        } else {
            Entity owner = this.getOwner();
            if (owner == pTarget) {
                return false;
            }
            else if (owner != null && pTarget.isAlliedTo(owner)) {
                return false;
            }
            else {
                return true;
            }
        }
    }

    @Override
    public void applyEffect(LivingEntity target) {
        super.applyEffect(target);
        if (Alignment.shouldConsumeAir(target)) {
            target.setAirSupply(target.getAirSupply() - 30);
            if (target.getAirSupply() <= -20) {
                target.setAirSupply(0);
                target.hurt(TensuraDamageTypes.getDamageSource(this.level(), TensuraDamageTypes.SUFFOCATE), 2.0F);
            }
        }
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "loopController", 0,
                state -> state.setAndContinue(RawAnimation.begin().thenPlayAndHold("animation.black_flame_pillar")))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
