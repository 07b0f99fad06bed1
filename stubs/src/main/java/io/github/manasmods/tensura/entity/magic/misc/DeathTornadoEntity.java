// Stand-in for io.github.manasmods.tensura.entity.magic.misc.DeathTornadoEntity (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.magic.misc;

public class DeathTornadoEntity {
}
