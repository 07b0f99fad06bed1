// Stand-in for io.github.manasmods.manascore.attribute.api.ManasCoreAttributes (SKELETON: not yet written).
package io.github.manasmods.manascore.attribute.api;

public class ManasCoreAttributes {
}
