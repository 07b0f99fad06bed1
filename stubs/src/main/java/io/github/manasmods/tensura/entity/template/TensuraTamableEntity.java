// Stand-in for io.github.manasmods.tensura.entity.template.TensuraTamableEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template;

public class TensuraTamableEntity {
}
