// Stand-in for io.github.manasmods.tensura.item.weapon.TensuraSwordItem.
package io.github.manasmods.tensura.item.weapon;

import net.minecraft.resources.ResourceLocation;

public class TensuraSwordItem {
    public static final ResourceLocation BASE_CRIT_CHANCE_ID = ResourceLocation.fromNamespaceAndPath("tensura", "base_crit_chance");
}
