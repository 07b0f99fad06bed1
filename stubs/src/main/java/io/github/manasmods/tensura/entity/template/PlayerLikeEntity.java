// Stand-in for io.github.manasmods.tensura.entity.template.PlayerLikeEntity.
package io.github.manasmods.tensura.entity.template;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class PlayerLikeEntity extends TensuraHumanoidEntity {
    protected PlayerLikeEntity(EntityType<? extends PlayerLikeEntity> type, Level level) {
        super(type, level);
    }

    public boolean shouldSwim() {
        return this.isInWater();
    }
}
