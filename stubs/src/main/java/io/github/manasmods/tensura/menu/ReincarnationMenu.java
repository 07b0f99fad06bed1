// Stand-in for io.github.manasmods.tensura.menu.ReincarnationMenu.
package io.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class ReincarnationMenu extends AbstractContainerMenu {
}
