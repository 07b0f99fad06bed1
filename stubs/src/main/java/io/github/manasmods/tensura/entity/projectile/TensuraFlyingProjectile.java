// Stand-in for io.github.manasmods.tensura.entity.projectile.TensuraFlyingProjectile.
package io.github.manasmods.tensura.entity.projectile;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import java.util.Optional;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class TensuraFlyingProjectile extends Projectile {
    private Element element;
    private boolean elementalAttack;
    private float damage;
    private float speed = 1.0F;

    protected TensuraFlyingProjectile(EntityType<? extends TensuraFlyingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public void setElementalAttack(boolean elementalAttack) {
        this.elementalAttack = elementalAttack;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // Launches the projectile along the given direction at its speed.
    public void shootFromRot(Vec3 direction) {
        this.setDeltaMovement(direction.normalize().scale(speed));
    }

    public ResourceKey<DamageType> getDamageType() {
        return TensuraDamageTypes.WIND_ELEMENTAL;
    }

    public boolean shouldDiscardInWater() {
        return true;
    }

    public ResourceLocation getTexture() {
        return ResourceLocation.fromNamespaceAndPath("tensura", "textures/entity/projectiles/magic.png");
    }

    public Optional<SoundEvent> hitSound() {
        return Optional.empty();
    }

    public void hitParticles(double x, double y, double z) {
    }
}
