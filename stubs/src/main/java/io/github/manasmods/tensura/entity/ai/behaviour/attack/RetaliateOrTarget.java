// Stand-in for io.github.manasmods.tensura.entity.ai.behaviour.attack.RetaliateOrTarget.
package io.github.manasmods.tensura.entity.ai.behaviour.attack;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class RetaliateOrTarget<E extends Mob> extends ExtendedBehaviour<E> {
    protected BiPredicate<E, Entity> alertAlliesPredicate = (mob, entity) -> false;
    protected Predicate<LivingEntity> attackablePredicate = LivingEntity::isAlive;

    public RetaliateOrTarget<E> alertAlliesWhen(BiPredicate<E, Entity> predicate) {
        this.alertAlliesPredicate = predicate;
        return this;
    }

    public RetaliateOrTarget<E> attackablePredicate(Predicate<LivingEntity> predicate) {
        this.attackablePredicate = predicate;
        return this;
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    // Retaliates against whoever last hurt the mob, if it may be attacked.
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        LivingEntity attacker = entity.getLastHurtByMob();
        return attacker != null && attackablePredicate.test(attacker);
    }

    protected void start(E entity) {
        LivingEntity attacker = entity.getLastHurtByMob();
        if (attacker != null && attackablePredicate.test(attacker)) {
            BrainUtils.setTargetOfEntity(entity, attacker);
        }
    }
}
