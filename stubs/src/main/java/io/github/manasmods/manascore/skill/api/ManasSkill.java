// Stand-in for io.github.manasmods.manascore.skill.api.ManasSkill (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.api;

public class ManasSkill {
}
