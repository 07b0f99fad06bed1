// Stand-in for io.github.manasmods.tensura.entity.variant.MagicCircleVariant.
package io.github.manasmods.tensura.entity.variant;

public enum MagicCircleVariant {
    OTHERWORLDER
}
