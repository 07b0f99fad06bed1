// Stand-in for io.github.manasmods.tensura.item.weapon.TensuraSwordItem (SKELETON: not yet written).
package io.github.manasmods.tensura.item.weapon;

public class TensuraSwordItem {
}
