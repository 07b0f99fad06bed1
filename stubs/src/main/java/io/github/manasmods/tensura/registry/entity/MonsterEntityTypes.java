// Stand-in for io.github.manasmods.tensura.registry.entity.MonsterEntityTypes (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.entity;

public class MonsterEntityTypes {
}
