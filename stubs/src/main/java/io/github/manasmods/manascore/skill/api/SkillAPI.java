// Stand-in for io.github.manasmods.manascore.skill.api.SkillAPI (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.api;

public class SkillAPI {
}
