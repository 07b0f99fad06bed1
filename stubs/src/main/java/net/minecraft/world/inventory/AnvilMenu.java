// Stand-in for net.minecraft.world.inventory.AnvilMenu: two inputs and a result slot, with a cost.
package net.minecraft.world.inventory;

public class AnvilMenu extends AbstractContainerMenu {
    private final DataSlot cost = DataSlot.standalone();

    public AnvilMenu() {
        addSlot(new Slot());
        addSlot(new Slot());
        addSlot(new Slot());
    }

    public void createResult() {
    }

    public int getCost() {
        return cost.get();
    }
}
