// Stand-in for io.github.manasmods.manascore.skill.impl.SkillStorage (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.impl;

public class SkillStorage {
}
