// Stand-in for io.github.manasmods.tensura.entity.variant.MagicCircleVariant (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.variant;

public class MagicCircleVariant {
}
