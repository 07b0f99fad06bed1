// Stand-in for net.minecraft.world.SimpleContainer.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    public List<ItemStack> getItems() {
        return items;
    }

    // Puts the stack into the first empty slot; returns what did not fit.
    public ItemStack addItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                return ItemStack.EMPTY;
            }
        }
        return stack;
    }
}
