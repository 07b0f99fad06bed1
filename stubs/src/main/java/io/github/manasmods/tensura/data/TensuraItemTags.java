// Stand-in for io.github.manasmods.tensura.data.TensuraItemTags.
package io.github.manasmods.tensura.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class TensuraItemTags {
    public static final TagKey<Item> HIPOKUTE_POTIONS = tag("hipokute_potions");
    public static final TagKey<Item> ARCANE_POTIONS = tag("arcane_potions");

    private static TagKey<Item> tag(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("tensura", name));
    }
}
