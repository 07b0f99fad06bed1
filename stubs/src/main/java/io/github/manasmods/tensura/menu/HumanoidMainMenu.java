// Stand-in for io.github.manasmods.tensura.menu.HumanoidMainMenu.
package io.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class HumanoidMainMenu extends AbstractContainerMenu {
}
