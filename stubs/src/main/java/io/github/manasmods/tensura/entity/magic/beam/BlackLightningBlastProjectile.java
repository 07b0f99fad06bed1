// Stand-in for io.github.manasmods.tensura.entity.magic.beam.BlackLightningBlastProjectile.
package io.github.manasmods.tensura.entity.magic.beam;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BlackLightningBlastProjectile extends BeamProjectile {
    public BlackLightningBlastProjectile(EntityType<? extends BlackLightningBlastProjectile> type, Level level) {
        super(type, level);
    }
}
