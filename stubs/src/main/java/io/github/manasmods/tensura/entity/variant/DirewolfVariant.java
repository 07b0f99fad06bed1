// Stand-in for io.github.manasmods.tensura.entity.variant.DirewolfVariant.
package io.github.manasmods.tensura.entity.variant;

public enum DirewolfVariant {
    DIREWOLF,
    TEMPEST_WOLF,
    TEMPEST_STAR_WOLF
}
