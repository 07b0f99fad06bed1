// Stand-in for io.github.manasmods.tensura.registry.skill.ExtraSkills (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.skill;

public class ExtraSkills {
}
