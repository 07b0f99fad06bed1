// Stand-in for io.github.manasmods.tensura.entity.template.subclass.INameEvolution.
package io.github.manasmods.tensura.entity.template.subclass;

public interface INameEvolution {
}
