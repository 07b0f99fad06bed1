/*
 * Checks companion combat timing against live zombies. Attack animations are started with
 * setMiscAnimation, and the entity is ticked a counted number of times to find the frame where
 * damage lands or where a cooldown ends. A second test checks that limited targeting makes a Gobwa
 * drop another Gobwa as its target. A third counts Benimaru's Black Flame Pillars and the zombie's
 * air supply after they burn. Zombies get 1000 max health so the hits never kill them.
 */
package com.quateto.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.entity.misc.BlackFlamePillarEntity;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class CompanionAttackTest extends HostTest {
    @Test
    void anAttackLandsAtItsFrameAndItsCooldownCountsDown() {
        ServerLevel level = host.server.overworld();
        GobwaEntity gobwa = BeyondGachaEntityTypes.GOBWA.get().create(level);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        // Raising both max and current health keeps the zombie alive and lets any damage show as
        // health below 1000.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        gobwa.setPos(0, 64, 0);
        zombie.setPos(1, 64, 0);
        level.addFreshEntity(gobwa);
        level.addFreshEntity(zombie);
        gobwa.setTarget(zombie);

        gobwa.setMiscAnimation(GobwaEntity.JUMP_TURN_STRIKE.animationName);
        // Fourteen ticks (1 through 14) leave the zombie untouched; the hit lands on the fifteenth
        // tick, the next line's.
        for (int tick = 1; tick < 15; tick++) gobwa.tick();
        assertEquals(1000, zombie.getHealth());
        gobwa.tick();
        assertTrue(zombie.getHealth() < 1000);

        // The test takes the first entry of the raw option list as the blade storm's option and
        // checks its isValid predicate as the cooldown.
        var bladeStorm = GobwaEntity.RAW_ATTACK_OPTIONS_LIST.getFirst();
        gobwa.setMiscAnimation(GobwaEntity.FLAME_AURA_BLADE_STORM.animationName);
        // After 145 ticks the blade storm has played and its option is no longer valid, so it is
        // cooling down.
        for (int tick = 0; tick < 145; tick++) gobwa.tick();
        assertFalse(bladeStorm.isValid().test(gobwa));
        // 200 further ticks are enough for the cooldown to run out and the option to be valid
        // again.
        for (int tick = 0; tick < 200; tick++) gobwa.tick();
        assertTrue(bladeStorm.isValid().test(gobwa));
    }

    @Test
    void aCompanionDropsATargetItMayNotTarget() {
        ServerLevel level = host.server.overworld();
        GobwaEntity gobwa = BeyondGachaEntityTypes.GOBWA.get().create(level);
        GobwaEntity other = BeyondGachaEntityTypes.GOBWA.get().create(level);
        level.addFreshEntity(gobwa);
        level.addFreshEntity(other);
        // By default a Gobwa keeps another Gobwa as a target; turning limited targeting on makes
        // shouldStopTarget say it should be dropped.
        assertFalse(gobwa.shouldStopTarget(gobwa, other));
        gobwa.setLimitedTargeting(true);
        assertTrue(gobwa.shouldStopTarget(gobwa, other));
    }

    @Test
    void benimarusBlackFlamePillarsSuffocateWhatStandsInThem() {
        ServerLevel level = host.server.overworld();
        BenimaruEntity benimaru = BeyondGachaEntityTypes.BENIMARU.get().create(level);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        benimaru.setPos(0, 64, 0);
        zombie.setPos(3, 64, 0);
        level.addFreshEntity(benimaru);
        level.addFreshEntity(zombie);
        benimaru.setTarget(zombie);

        // Two Hell Flares: two pillars burn it twelve times, two more than its air lasts
        for (int flare = 0; flare < 2; flare++) {
            benimaru.setMiscAnimation(BenimaruEntity.HELL_FLARE.animationName);
            // Twenty ticks per Hell Flare give each cast time to place its pillar before the next
            // one starts.
            for (int tick = 0; tick < 20; tick++) benimaru.tick();
        }
        var pillars = level.getEntitiesOfClass(BlackFlamePillarEntity.class, zombie.getBoundingBox().inflate(1));
        // Both casts land on the zombie, so exactly two pillars stand within one block of it.
        assertEquals(2, pillars.size());
        // Only the pillars are ticked here; 60 ticks each are enough for their burns to drain the
        // zombie's air to 0.
        for (int tick = 0; tick < 60; tick++) pillars.forEach(BlackFlamePillarEntity::tick);
        assertEquals(0, zombie.getAirSupply());
    }
}
