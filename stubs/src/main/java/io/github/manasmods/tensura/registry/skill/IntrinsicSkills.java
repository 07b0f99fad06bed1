// Stand-in for io.github.manasmods.tensura.registry.skill.IntrinsicSkills (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.skill;

public class IntrinsicSkills {
}
