// Stand-in for io.github.manasmods.tensura.registry.entity.MiscEntityTypes (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.entity;

public class MiscEntityTypes {
}
