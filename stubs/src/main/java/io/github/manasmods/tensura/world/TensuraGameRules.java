// Stand-in for io.github.manasmods.tensura.world.TensuraGameRules (SKELETON: not yet written).
package io.github.manasmods.tensura.world;

public class TensuraGameRules {
}
