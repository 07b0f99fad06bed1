/*
 * A flying fire-element projectile built on the Tensura base class. It sets its element and
 * elemental flag in the base constructor, so every construction path has them. It deals fire
 * elemental damage and is not discarded in water. On a hit it plays the wind charge burst sound
 * and spawns heat particles. It draws from a fixed slash texture. It registers no GeckoLib
 * controllers, so only the instance cache is provided.
 */
package com.quateto.entity.misc;

import com.quateto.registry.entity.BeyondGachaEntityTypes;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.projectile.TensuraFlyingProjectile;
import io.github.manasmods.tensura.particle.TensuraParticleHelper;
import io.github.manasmods.tensura.registry.particle.TensuraParticleTypes;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FlameBladeProjectile extends TensuraFlyingProjectile implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public FlameBladeProjectile(EntityType<? extends FlameBladeProjectile> entityType, Level level) {
        super(entityType, level);
        this.setElement(Element.FLAME);
        this.setElementalAttack(true);
    }

    /**
     * Spawning constructor; the level-only one below leaves the owner unset.
     */
    public FlameBladeProjectile(Level level, LivingEntity owner) {
        this(BeyondGachaEntityTypes.FLAME_BLADE.get(), level);
        this.setOwner(owner);
    }

    public FlameBladeProjectile(Level level) {
        this(BeyondGachaEntityTypes.FLAME_BLADE.get(), level);
    }

    @Override
    public ResourceKey<DamageType> getDamageType() {
        return TensuraDamageTypes.FIRE_ELEMENTAL;
    }

    @Override
    public boolean shouldDiscardInWater() {
        return false;
    }


    @Override
    public ResourceLocation getTexture() {
        // Texture under the beyond_gacha_c namespace; the file must exist at this path.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/projectiles/slash/flame_blade.png");
    }

    @Override
    public Optional<SoundEvent> hitSound() {
        return Optional.of(SoundEvents.WIND_CHARGE_BURST.value());
    }

    @Override
    public void hitParticles(double x, double y, double z) {
        // Seven heat-effect particles are spawned server-side around the hit point.
        TensuraParticleHelper.spawnServerParticles(this.level(), TensuraParticleTypes.HEAT_EFFECT.get(), x, y, z, 7, 0.1F, 0.1F, 0.1F, 0.15, true);
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
