// Stand-in for io.github.manasmods.manascore.skill.impl.TickingSkill (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.impl;

public class TickingSkill {
}
