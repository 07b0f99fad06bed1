// Stand-in for io.github.manasmods.tensura.registry.item.TensuraConsumableItems (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.item;

public class TensuraConsumableItems {
}
