/*
 * Checks that two AI tasks keep their skill in use only while their condition holds. Each task is
 * taken out of the entity's behaviour group by its class, then start and shouldKeepRunning are
 * called directly rather than through the brain. For the breath task the condition that ends it is
 * the target dying, and for the recovery task it is one tick passing.
 */
package com.quateto.entity.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.entity.GabiruEntity;
import com.quateto.entity.GeldJrEntity;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import io.github.manasmods.tensura.registry.magic.AspectualMagics;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class SkillTasksTest extends HostTest {
    /**
     * Returns the first behaviour in the group that is an instance of type, with an unchecked
     * cast. orElseThrow fails the test if the group holds no such behaviour.
     */
    private static <T> T task(BrainActivityGroup<?> group, Class<T> type) {
        return (T) group.getBehaviours().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    @Test
    void skillsAreHeldWhileTheirTasksRun() {
        ServerLevel level = host.server.overworld();

        // Gabiru keeps breathing at a living target
        GabiruEntity gabiru = BeyondGachaEntityTypes.GABIRU.get().create(level);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(gabiru);
        level.addFreshEntity(zombie);
        // The skill is granted and the brain's target set before the start check, so both are in
        // place when that check is asserted true.
        ExtendedSkillUtils.grantSkill(gabiru, IntrinsicSkills.FLAME_BREATH.get());
        BrainUtils.setTargetOfEntity(gabiru, zombie);
        BreathTask<GabiruEntity> breath = task(gabiru.getFightTasks(), BreathTask.class);
        assertTrue(breath.checkExtraStartConditions(level, gabiru));
        breath.start(gabiru);
        assertTrue(breath.shouldKeepRunning(gabiru));
        // 1000 mob-attack damage is far above a zombie's health, so the target dies and the breath
        // task is expected to stop.
        zombie.hurt(host.player.damageSources().mobAttack(host.player), 1000);
        assertFalse(breath.shouldKeepRunning(gabiru));

        // Geld Jr. holds his healing until the hold ends, then lets go
        GeldJrEntity geld = BeyondGachaEntityTypes.GELD_JR.get().create(level);
        level.addFreshEntity(geld);
        ExtendedSkillUtils.grantSkill(geld, AspectualMagics.HEALING.get());
        RecoveryMagicTask<GeldJrEntity> recovery = task(geld.getCoreTasks(), RecoveryMagicTask.class);
        recovery.start(geld);
        assertTrue(recovery.shouldKeepRunning(geld));
        // In this setup a single tick ends the hold, and shouldKeepRunning turns false right after
        // it.
        recovery.tick(geld);
        assertFalse(recovery.shouldKeepRunning(geld));
    }
}
