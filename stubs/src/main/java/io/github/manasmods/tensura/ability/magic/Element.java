// Stand-in for io.github.manasmods.tensura.ability.magic.Element.
package io.github.manasmods.tensura.ability.magic;

public enum Element {
    EARTH,
    FLAME,
    WATER,
    WIND
}
