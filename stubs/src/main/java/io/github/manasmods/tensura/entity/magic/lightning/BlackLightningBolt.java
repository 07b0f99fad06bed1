// Stand-in for io.github.manasmods.tensura.entity.magic.lightning.BlackLightningBolt.
package io.github.manasmods.tensura.entity.magic.lightning;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class BlackLightningBolt extends Projectile {
    private float tensuraDamage;
    private int additionalVisual;
    private float radius = 1.0F;
    private int mode;
    private Element element;

    public BlackLightningBolt(EntityType<? extends BlackLightningBolt> type, Level level) {
        super(type, level);
    }

    public BlackLightningBolt(Level level, LivingEntity owner) {
        this(MiscEntityTypes.BLACK_LIGHTNING_BOLT.get(), level);
        this.setOwner(owner);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setTensuraDamage(float damage) {
        this.tensuraDamage = damage;
    }

    public void setAdditionalVisual(int additionalVisual) {
        this.additionalVisual = additionalVisual;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
