// Stand-in for net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    // Merges the stack into matching slots first, then empty slots; the stack shrinks by what fits.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && isSameItem(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getCount()));
            }
        }
        return stack.isEmpty();
    }

    // Each carried and worn stack gets its inventory tick.
    public void tick() {
        for (int i = 0; i < items.size(); i++) {
            // Slot 0 always counts as selected here, where the game uses the hotbar selection; the
            // offhand stack is not ticked.
            if (!items.get(i).isEmpty()) items.get(i).getItem().inventoryTick(items.get(i), player.level(), player, i, i == 0);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack worn = player.getItemBySlot(slot);
            // Armor slot ids are enum ordinals here, not the game's 0 to 3 armor index.
            if (slot.isArmor() && !worn.isEmpty()) worn.getItem().inventoryTick(worn, player.level(), player, slot.ordinal(), false);
        }
    }

    private static boolean isSameItem(ItemStack a, ItemStack b) {
        ItemStack probe = b.copy();
        probe.setCount(a.getCount());
        return ItemStack.matches(a, probe);
    }
}
