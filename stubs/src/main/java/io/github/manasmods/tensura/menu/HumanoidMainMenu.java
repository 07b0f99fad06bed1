// Stand-in for io.github.manasmods.tensura.menu.HumanoidMainMenu (SKELETON: not yet written).
package io.github.manasmods.tensura.menu;

public class HumanoidMainMenu {
}
