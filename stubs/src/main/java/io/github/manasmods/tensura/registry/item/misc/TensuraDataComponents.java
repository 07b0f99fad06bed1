// Stand-in for io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.item.misc;

public class TensuraDataComponents {
}
