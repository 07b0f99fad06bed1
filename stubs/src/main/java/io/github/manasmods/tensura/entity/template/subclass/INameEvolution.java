// Stand-in for io.github.manasmods.tensura.entity.template.subclass.INameEvolution (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template.subclass;

public interface INameEvolution {
}
