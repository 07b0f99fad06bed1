// Stand-in for io.github.manasmods.tensura.item.consumable.ManaPotionItem.
package io.github.manasmods.tensura.item.consumable;

import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public class ManaPotionItem extends Item {
    private final double restoreRatio;

    public ManaPotionItem(Item.Properties properties, double restoreRatio) {
        super(properties);
        this.restoreRatio = restoreRatio;
    }

    // Restores a share of the drinker's max magicule.
    public void applyEffect(LivingEntity entity, float multiplier) {
        EnergyHelper.gainMagicule(entity, EnergyHelper.getMaxMagicule(entity) * restoreRatio * multiplier, EnergyHelper.GainType.NORMAL);
    }
}
