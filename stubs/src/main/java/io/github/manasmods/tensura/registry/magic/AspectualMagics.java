// Stand-in for io.github.manasmods.tensura.registry.magic.AspectualMagics (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.magic;

public class AspectualMagics {
}
