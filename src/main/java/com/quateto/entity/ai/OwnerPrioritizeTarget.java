/*
 * Extends the retaliate-or-target behaviour so a subordinate switches to whatever its owner
 * recently fought. The constructor limits ally alerts to mobs without an owner and limits
 * attackable entities to those the subordinate's shouldTarget accepts. On start it first lets the
 * parent choose a target if there is none. Then it switches to a mob the owner hit within the last
 * 100 ticks, or otherwise to one that hit the owner, if the change-target event allows it. Besides
 * the parent's checks, it may also start on every 100th tick.
 */
package com.quateto.entity.ai;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.EntityEvents;
import io.github.manasmods.tensura.entity.ai.behaviour.attack.RetaliateOrTarget;
import io.github.manasmods.tensura.entity.template.subclass.ISubordinate;
import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.Objects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.util.BrainUtils;

public class OwnerPrioritizeTarget<E extends Mob> extends RetaliateOrTarget<E> {
    public OwnerPrioritizeTarget(E subordinate) {
        // Allies are alerted only when this mob has no owner UUID and the other entity exists and
        // is visible.
        this.alertAlliesWhen((mob, entity) -> SubordinateHelper.getSubordinateOwnerUUID(mob) == null && entity != null && !entity.isInvisible());
        // The captured subordinate is cast to ISubordinate, and the third argument is a predicate
        // that always returns false.
        this.attackablePredicate(entity -> entity != null && ((ISubordinate) subordinate).shouldTarget(subordinate, entity, (target) -> false));
    }

    // Если хозяин недавно ударил моба или был атакован мобом, сущность переключает цель на этого моба.
    protected void start(E entity) {
        // The parent picks a target only when none exists; an existing target is kept unless the
        // owner checks below replace it.
        if (!BrainUtils.hasMemory(entity, MemoryModuleType.ATTACK_TARGET)) {
            super.start(entity);
        }
        LivingEntity owner = SubordinateHelper.getSubordinateOwner(entity);
        if (owner == null) {
            return;
        }
        LivingEntity currentTarget = BrainUtils.getTargetOfEntity(entity);
        if (currentTarget == null) {
            return;
        }
        // Within 100 ticks: at owner tickCount 500, a hit recorded after tick 400 counts. A mob
        // the owner hit takes priority over one that hit the owner.
        if (owner.getLastHurtMobTimestamp() > owner.tickCount - 100) {
            LivingEntity attackedMob = owner.getLastHurtMob();
            if (attackedMob == null) {
                return;
            }
            // If the current target already has this UUID, there is nothing to change.
            if (Objects.equals(currentTarget.getUUID(), attackedMob.getUUID())) {
                return;
            }
            Changeable<LivingEntity> newTarget = Changeable.of(attackedMob);
            // Listeners may veto or replace the new target; a false result cancels the switch,
            // otherwise the value they left is stored.
            if (EntityEvents.LIVING_CHANGE_TARGET.invoker().changeTarget(entity, newTarget).isFalse()) {
                return;
            }
            BrainUtils.setTargetOfEntity(entity, newTarget.get());
            // Clears the cannot-reach timestamp so it does not carry over from the previous
            // target.
            BrainUtils.clearMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        } else if (owner.getLastHurtByMobTimestamp() > owner.tickCount - 100) {
            LivingEntity attackingMob = owner.getLastHurtByMob();
            if (attackingMob == null) {
                return;
            }
            if (Objects.equals(currentTarget.getUUID(), attackingMob.getUUID())) {
                return;
            }
            Changeable<LivingEntity> newTarget = Changeable.of(attackingMob);
            if (EntityEvents.LIVING_CHANGE_TARGET.invoker().changeTarget(entity, newTarget).isFalse()) {
                return;
            }
            BrainUtils.setTargetOfEntity(entity, newTarget.get());
            BrainUtils.clearMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        }
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        // Every 100th tick lets start run even when the parent would not start, so the owner
        // checks are applied regularly.
        return entity.tickCount % 100 == 0 || super.checkExtraStartConditions(level, entity);
    }
}
