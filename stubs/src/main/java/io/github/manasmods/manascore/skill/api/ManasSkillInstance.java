// Stand-in for io.github.manasmods.manascore.skill.api.ManasSkillInstance (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.api;

public class ManasSkillInstance {
}
