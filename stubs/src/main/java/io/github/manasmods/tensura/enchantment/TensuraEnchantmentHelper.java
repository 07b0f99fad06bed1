// Stand-in for io.github.manasmods.tensura.enchantment.TensuraEnchantmentHelper (SKELETON: not yet written).
package io.github.manasmods.tensura.enchantment;

public class TensuraEnchantmentHelper {
}
