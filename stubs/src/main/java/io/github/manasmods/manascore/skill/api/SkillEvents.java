// Stand-in for io.github.manasmods.manascore.skill.api.SkillEvents (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.api;

public class SkillEvents {
}
