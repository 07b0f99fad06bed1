// Stand-in for io.github.manasmods.tensura.registry.attribute.TensuraAttributes (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.attribute;

public class TensuraAttributes {
}
