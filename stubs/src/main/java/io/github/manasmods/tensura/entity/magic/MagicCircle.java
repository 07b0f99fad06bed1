// Stand-in for io.github.manasmods.tensura.entity.magic.MagicCircle (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.magic;

public class MagicCircle {
}
