// Stand-in for io.github.manasmods.tensura.registry.skill.CommonSkills (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.skill;

public class CommonSkills {
}
