// Stand-in for io.github.manasmods.tensura.registry.magic.SummoningMagics (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.magic;

public class SummoningMagics {
}
