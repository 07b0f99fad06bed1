// Stand-in for io.github.manasmods.tensura.registry.item.TensuraMaterialItems.
package io.github.manasmods.tensura.registry.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class TensuraMaterialItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create("tensura", Registries.ITEM);

    public static final RegistrySupplier<Item> MONSTER_LEATHER_D = ITEMS.register("monster_leather_d", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> HELL_MOTH_SILK = ITEMS.register("hell_moth_silk", () -> new Item(new Item.Properties()));

    static {
        ITEMS.register();
    }
}
