// Stand-in for io.github.manasmods.tensura.entity.template.TensuraHumanoidEntity.
package io.github.manasmods.tensura.entity.template;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TensuraHumanoidEntity extends TensuraTamableEntity {
    public final SimpleContainer inventory = new SimpleContainer(27);

    protected TensuraHumanoidEntity(EntityType<? extends TensuraHumanoidEntity> type, Level level) {
        super(type, level);
    }

    public InteractionResult getInventoryInteraction(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
