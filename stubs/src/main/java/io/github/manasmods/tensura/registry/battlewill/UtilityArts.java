// Stand-in for io.github.manasmods.tensura.registry.battlewill.UtilityArts (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.battlewill;

public class UtilityArts {
}
