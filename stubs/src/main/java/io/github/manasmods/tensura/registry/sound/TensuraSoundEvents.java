// Stand-in for io.github.manasmods.tensura.registry.sound.TensuraSoundEvents (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.sound;

public class TensuraSoundEvents {
}
