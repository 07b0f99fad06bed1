// Stand-in for io.github.manasmods.tensura.entity.template.subclass.ISubordinate (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template.subclass;

public class ISubordinate {
}
