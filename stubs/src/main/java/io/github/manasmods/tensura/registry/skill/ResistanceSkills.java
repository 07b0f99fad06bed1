// Stand-in for io.github.manasmods.tensura.registry.skill.ResistanceSkills (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.skill;

public class ResistanceSkills {
}
