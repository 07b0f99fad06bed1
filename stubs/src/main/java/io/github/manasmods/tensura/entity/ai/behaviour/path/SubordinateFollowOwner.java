// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.ai.behaviour.path;

public class SubordinateFollowOwner<T0> {
}
