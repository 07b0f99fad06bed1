// Stand-in for io.github.manasmods.tensura.registry.battlewill.MeleeArts (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.battlewill;

public class MeleeArts {
}
