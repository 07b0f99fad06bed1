// Stand-in for io.github.manasmods.tensura.entity.magic.lightning.BlackLightningBolt (SKELETON: not yet written).
package io.github.manasmods.tensura.entity.magic.lightning;

public class BlackLightningBolt {
}
