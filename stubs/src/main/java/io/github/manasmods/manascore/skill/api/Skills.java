// Stand-in for io.github.manasmods.manascore.skill.api.Skills (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.api;

public class Skills {
}
