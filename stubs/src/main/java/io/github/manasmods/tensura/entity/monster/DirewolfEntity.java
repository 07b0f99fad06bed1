// Stand-in for io.github.manasmods.tensura.entity.monster.DirewolfEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.monster;

public interface DirewolfEntity {
}
