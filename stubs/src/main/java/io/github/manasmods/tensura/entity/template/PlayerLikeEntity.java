// Stand-in for io.github.manasmods.tensura.entity.template.PlayerLikeEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.template;

public class PlayerLikeEntity {
}
