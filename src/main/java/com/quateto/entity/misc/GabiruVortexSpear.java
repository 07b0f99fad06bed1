/*
 * An entity with no synced data that removes itself once its tick count passes lifetime, which is
 * 100 ticks by default. lifetime is saved under "Time".
 */
package com.quateto.entity.misc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GabiruVortexSpear extends Entity {
    public int lifetime = 100;

    public GabiruVortexSpear(EntityType<? extends GabiruVortexSpear> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        // The comparison is strict, so with a lifetime of 100 the spear is discarded in the first
        // tick where tickCount reaches 101.
        if (tickCount > this.lifetime) {
            this.discard();
        }
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Time", this.lifetime);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        // A tag without "Time" gives a lifetime of 0, which ends the spear as soon as tickCount
        // passes 0.
        this.lifetime = tag.getInt("Time");
    }
}
