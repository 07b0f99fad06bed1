// Stand-in for io.github.manasmods.tensura.enchantment.EngravingHelper (SKELETON: not yet written).
package io.github.manasmods.tensura.enchantment;

public class EngravingHelper {
}
