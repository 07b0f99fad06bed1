// Stand-in for io.github.manasmods.tensura.entity.template.subclass.ITensuraMount (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template.subclass;

public interface ITensuraMount {
}
