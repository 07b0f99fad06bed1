// Stand-in for io.github.manasmods.tensura.item.consumable.ManaPotionItem (SKELETON: not yet written).
package io.github.manasmods.tensura.item.consumable;

public class ManaPotionItem {
}
