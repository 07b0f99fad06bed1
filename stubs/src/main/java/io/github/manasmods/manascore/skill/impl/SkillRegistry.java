// Stand-in for io.github.manasmods.manascore.skill.impl.SkillRegistry (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.impl;

public class SkillRegistry {
}
