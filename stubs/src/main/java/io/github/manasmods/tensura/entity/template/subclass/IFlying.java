// Stand-in for io.github.manasmods.tensura.entity.template.subclass.IFlying (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template.subclass;

public class IFlying {
}
