// Stand-in for io.github.manasmods.tensura.registry.item.TensuraConsumableItems.
package io.github.manasmods.tensura.registry.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class TensuraConsumableItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create("tensura", Registries.ITEM);

    public static final RegistrySupplier<Item> LOW_POTION = ITEMS.register("low_potion", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> HIGH_POTION = ITEMS.register("high_potion", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> FULL_POTION = ITEMS.register("full_potion", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> MAGIC_BOTTLE = ITEMS.register("magic_bottle", () -> new Item(new Item.Properties()));

    static {
        ITEMS.register();
    }
}
