// Stand-in for io.github.manasmods.manascore.skill.api.EntityEvents (SKELETON: not yet written).
package io.github.manasmods.manascore.skill.api;

public class EntityEvents {
}
