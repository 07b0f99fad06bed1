// Stand-in for io.github.manasmods.tensura.entity.monster.DirewolfEntity.
package io.github.manasmods.tensura.entity.monster;

import io.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import io.github.manasmods.tensura.entity.variant.DirewolfVariant;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DirewolfEntity extends TensuraTamableEntity {
    private DirewolfVariant variant = DirewolfVariant.DIREWOLF;
    private boolean star;

    public DirewolfEntity(EntityType<? extends DirewolfEntity> type, Level level) {
        super(type, level);
    }

    public DirewolfVariant getVariant() {
        return variant;
    }

    public void setVariant(DirewolfVariant variant) {
        this.variant = variant;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    // Moves one step up the direwolf -> tempest wolf -> tempest star wolf line.
    public void evolve() {
        DirewolfVariant[] values = DirewolfVariant.values();
        if (variant.ordinal() < values.length - 1) variant = values[variant.ordinal() + 1];
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("Variant", variant.name());
        tag.putBoolean("Star", star);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Variant")) variant = DirewolfVariant.valueOf(tag.getString("Variant"));
        star = tag.getBoolean("Star");
    }
}
