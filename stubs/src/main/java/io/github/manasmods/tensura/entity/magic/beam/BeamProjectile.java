// Stand-in for io.github.manasmods.tensura.entity.magic.beam.BeamProjectile.
package io.github.manasmods.tensura.entity.magic.beam;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.magic.Element;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class BeamProjectile extends Projectile {
    private boolean followingOwner;
    private int life = 20;
    private float damage;
    private float secondaryDamage;
    private float explosionRadius;
    private float size = 1.0F;
    private float range = 20.0F;
    @Nullable
    private ManasSkillInstance skill;
    private int mode;
    private Element element;
    private double apCost;
    private double mpCost;

    protected BeamProjectile(EntityType<? extends BeamProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setFollowingOwner(boolean followingOwner) {
        this.followingOwner = followingOwner;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setSecondaryDamage(float secondaryDamage) {
        this.secondaryDamage = secondaryDamage;
    }

    public void setExplosionRadius(float explosionRadius) {
        this.explosionRadius = explosionRadius;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setSkill(@Nullable ManasSkillInstance skill) {
        this.skill = skill;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public void setApCost(double apCost) {
        this.apCost = apCost;
    }

    public void setMpCost(double mpCost) {
        this.mpCost = mpCost;
    }

    // Aligns the beam with where the owner is looking.
    public void updateAngle(Entity owner) {
        this.setYRot(owner.getYRot());
        this.setXRot(owner.getXRot());
    }

    protected boolean shouldGrief() {
        return true;
    }

    protected Vec3 getFollowPos(Entity owner) {
        return owner.getEyePosition();
    }

    @Override
    public void tick() {
        super.tick();
        Entity owner = this.getOwner();
        if (followingOwner && owner != null) {
            this.setPos(getFollowPos(owner));
            updateAngle(owner);
        }
        if (!this.level().isClientSide() && --life <= 0) this.discard();
    }
}
