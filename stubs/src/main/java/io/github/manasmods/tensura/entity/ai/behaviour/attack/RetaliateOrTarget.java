// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.attack.RetaliateOrTarget (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.ai.behaviour.attack;

public class RetaliateOrTarget<T0> {
}
