// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.movement.TeleportToEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.ai.behaviour.movement;

public class TeleportToEntity<T0, T1> {
}
