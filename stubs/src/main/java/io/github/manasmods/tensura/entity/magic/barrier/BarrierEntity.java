// Stand-in for io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.magic.barrier;

public class BarrierEntity {
}
