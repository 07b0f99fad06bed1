// Stand-in for io.github.manasmods.tensura.entity.template.TensuraHumanoidEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template;

public class TensuraHumanoidEntity {
}
