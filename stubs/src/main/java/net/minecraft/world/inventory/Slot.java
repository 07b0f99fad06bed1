// Stand-in for net.minecraft.world.inventory.Slot (holds its own stack; no container behind it).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private ItemStack item = ItemStack.EMPTY;

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack stack) {
        this.item = stack;
    }
}
