// Stand-in for io.github.manasmods.tensura.menu.ReincarnationMenu (SKELETON: not yet written).
package io.github.manasmods.tensura.menu;

public class ReincarnationMenu {
}
