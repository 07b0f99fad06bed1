// Stand-in for io.github.manasmods.tensura.registry.skill.UniqueSkills (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.skill;

public class UniqueSkills {
}
