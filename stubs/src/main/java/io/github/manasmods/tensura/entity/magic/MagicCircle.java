// Stand-in for io.github.manasmods.tensura.entity.magic.MagicCircle.
package io.github.manasmods.tensura.entity.magic;

import com.mojang.datafixers.util.Pair;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.entity.variant.MagicCircleVariant;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MagicCircle extends Entity {
    private float size = 1.0F;
    private int life = 20;
    private MagicCircleVariant variant = MagicCircleVariant.OTHERWORLDER;

    public MagicCircle(EntityType<? extends MagicCircle> type, Level level) {
        super(type, level);
    }

    public static void castMagicCircle(float size, int life, Vec3 pos, MagicCircleVariant variant, LivingEntity caster,
                                       CompoundTag tag, ManasSkillInstance instance, int mode, Pair<Double, Double> cost) {
        MagicCircle circle = MiscEntityTypes.MAGIC_CIRCLE.get().create(caster.level());
        if (circle == null) return;
        circle.size = size;
        circle.life = life;
        circle.variant = variant;
        circle.setPos(pos);
        caster.level().addFreshEntity(circle);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.life = tag.getInt("Life");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Life", life);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide() && this.tickCount >= life) this.discard();
    }
}
