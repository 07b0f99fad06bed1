// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.ai.behaviour;

public class TensuraBehaviourHelper {
}
