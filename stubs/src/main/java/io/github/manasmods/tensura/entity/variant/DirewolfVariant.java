// Stand-in for io.github.manasmods.tensura.entity.variant.DirewolfVariant (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.variant;

public class DirewolfVariant {
}
