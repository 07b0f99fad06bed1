// Stand-in for io.github.manasmods.tensura.entity.magic.misc.DeathTornadoEntity.
package io.github.manasmods.tensura.entity.magic.misc;

import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class DeathTornadoEntity extends Projectile {
    private float damage;
    private float secondaryDamage;
    private float size = 1.0F;
    private float visualSize = 1.0F;
    private int mode;

    public DeathTornadoEntity(EntityType<? extends DeathTornadoEntity> type, Level level) {
        super(type, level);
    }

    public DeathTornadoEntity(Level level, LivingEntity owner) {
        this(MiscEntityTypes.DEATH_TORNADO.get(), level);
        this.setOwner(owner);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setSecondaryDamage(float secondaryDamage) {
        this.secondaryDamage = secondaryDamage;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setVisualSize(float visualSize) {
        this.visualSize = visualSize;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
