/*
 * Keeps a flying flag in synced entity data, so server and clients agree on it, and switches
 * gravity off while the flag is set. Each tick stores the flag before the parent tick runs, so
 * comparing wasFlying with isFlying shows a change made during that tick. The flag is written to
 * save data under "Flying" and read back through setFlying, so gravity matches it again after
 * loading.
 */
package com.quateto.entity;

import io.github.manasmods.tensura.entity.template.subclass.IFlying;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.level.Level;

/**
 * Base for the gacha characters that can take off: Benimaru, Gabiru, Ranga, Ranga-Gobta and Shion.
 */
public abstract class FlyingGachaCharacterEntity extends GachaCharacterEntity implements IFlying, FlyingAnimal {
    /**
     * Entity-data key for the flag; defineSynchedData has to register it before isFlying or
     * setFlying can read or write it.
     */
    private static final EntityDataAccessor<Boolean> FLYING = SynchedEntityData.defineId(FlyingGachaCharacterEntity.class, EntityDataSerializers.BOOLEAN);

    private boolean wasFlying;

    protected FlyingGachaCharacterEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level, RegisterableAnim... miscAnimations) {
        super(entityType, level, miscAnimations);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLYING, false);
    }

    @Override
    public boolean isFlying() {
        return this.entityData.get(FLYING);
    }

    @Override
    public void setFlying(boolean flying) {
        this.entityData.set(FLYING, flying);
        // Without this the entity would fall while marked as flying; passing false turns gravity
        // back on.
        this.setNoGravity(flying);
    }

    @Override
    public void tick() {
        // Read before super.tick, so wasFlying keeps the value from before any change made during
        // this tick.
        this.wasFlying = isFlying();
        super.tick();
    }

    public boolean wasFlying() {
        return wasFlying;
    }

    @Override
    public boolean canFly() {
        return true;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("Flying", isFlying());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A tag without the key reads as false, so such an entity loads on the ground with gravity
        // on.
        setFlying(compound.getBoolean("Flying"));
    }
}
