/*
 * Tests the mod's event listeners using companions owned by the test player. The guardian test
 * checks that damage to the owner moves to the guardian until the guardian is down to a quarter of
 * its health, after which the owner takes the rest. With the skill toggled off, the owner is hit
 * directly. The second test covers skill griefing allowed or denied by user and config flag,
 * companions refusing warps and dimension travel, plunder checks, and an animation set when black
 * flame is toggled.
 */
package com.quateto.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.entity.BenimaruEntity;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.GeldJrEntity;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.storage.player.WarpPoint;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BeyondGachaListenersTest extends HostTest {
    @Test
    void geldJrsGuardianTakesTheHitsMeantForItsOwner() {
        GeldJrEntity geld = companion(BeyondGachaEntityTypes.GELD_JR.get(), "geld_jr");
        geld.tickCount = 100;
        assertTrue(ExtendedSkillUtils.grantAndEnableSkill(geld, UniqueSkills.GUARDIAN.get()));
        Zombie zombie = EntityType.ZOMBIE.create(host.server.overworld());

        host.player.hurt(host.player.damageSources().mobAttack(zombie), 6);
        // All 6 damage lands on the guardian: the owner stays at 20 and the guardian drops from
        // 100 to 94.
        assertEquals(20, host.player.getHealth());
        assertEquals(100 - 6, geld.getHealth());

        // the guardian only goes down to a quarter of its health; the owner takes the rest
        for (int i = 0; i < 10; i++) {
            // Ten ticks pass so the next hit falls outside the invulnerability window left by the
            // first hit.
            host.player.tick();
            geld.tick();
        }
        host.player.hurt(host.player.damageSources().mobAttack(zombie), 80);
        assertEquals(25, geld.getHealth());
        // Worked through: the guardian goes from 94 to 25, a quarter of 100, which takes 69. The
        // owner takes the remaining 80 - 69 = 11 and ends at 9.
        assertEquals(20 - (80 - 69), host.player.getHealth());

        // with the guardian off the owner is hit
        SkillUtils.getSkillOrNull(geld, UniqueSkills.GUARDIAN.get()).setToggled(false);
        for (int i = 0; i < 10; i++) host.player.tick();
        host.player.hurt(host.player.damageSources().mobAttack(zombie), 3);
        // The 11 lost earlier stays lost and the full 3 now lands, giving 20 - 11 - 3 = 6, while
        // the guardian stays at 25.
        assertEquals(20 - 11 - 3, host.player.getHealth());
        assertEquals(25, geld.getHealth());
    }

    @Test
    void companionsCannotGriefBeWarpedOrPlunderedAndBenimaruDrawsBlackFlame() {
        GachaCharacterEntity rimuru = companion(BeyondGachaEntityTypes.RIMURU.get(), "rimuru");
        GachaCharacterEntity slime = companion(BeyondGachaEntityTypes.RIMURU_SLIME.get(), "rimuru");
        BenimaruEntity benimaru = companion(BeyondGachaEntityTypes.BENIMARU.get(), "benimaru");
        ManasSkillInstance blackFlame = ExtraSkills.BLACK_FLAME.get().createDefaultInstance();

        // Griefing is denied for the companion and allowed for the player. Once
        // gachaCharacterGriefing is true it is allowed for the companion too, and the flag is then
        // set back to false.
        assertTrue(grief(benimaru, blackFlame));
        assertFalse(grief(host.player, blackFlame));
        GachaCharacterEntity.BASE_CONFIG.targeting.gachaCharacterGriefing = true;
        assertFalse(grief(benimaru, blackFlame));
        GachaCharacterEntity.BASE_CONFIG.targeting.gachaCharacterGriefing = false;

        for (Entity target : new Entity[]{rimuru, slime}) {
            // Both rimuru entity types refuse instant transmission and nether travel, while
            // benimaru is not refused.
            assertTrue(TensuraEntityEvents.INSTANT_TRANSMISSION.invoker().transmit(target, host.player, Changeable.of(Vec3.ZERO), WarpPoint.TransmissionType.WARP).isFalse());
            assertTrue(TensuraEntityEvents.DIMENSION_TRAVEL.invoker().travel(target, host.player, Level.NETHER).isFalse());
        }
        assertFalse(TensuraEntityEvents.INSTANT_TRANSMISSION.invoker().transmit(benimaru, host.player, Changeable.of(Vec3.ZERO), WarpPoint.TransmissionType.WARP).isFalse());

        // Plunder with benimaru as the first entity argument is denied, and with the player first
        // it is not.
        assertTrue(TensuraSkillEvents.SKILL_PLUNDER.invoker().plunder(benimaru, host.player, true, Changeable.of(blackFlame)).isFalse());
        assertFalse(TensuraSkillEvents.SKILL_PLUNDER.invoker().plunder(host.player, benimaru, true, Changeable.of(blackFlame)).isFalse());

        // toggling black flame with the sword drawn plays the black flame sword
        benimaru.setMode(1);
        SkillEvents.TOGGLE_SKILL.invoker().toggleSkill(Changeable.of(blackFlame), benimaru);
        assertEquals(BenimaruEntity.BLACK_FLAME_MODE.animationName, benimaru.getMiscAnimation());
    }

    /**
     * Fires the grief event for the instance in the entity's level with zero for each of the three
     * numeric arguments. It returns true when the result is false, meaning the grief was denied.
     */
    private static boolean grief(Entity entity, ManasSkillInstance instance) {
        return TensuraSkillEvents.SKILL_GRIEF.invoker().grief(instance, entity.level(), entity, 0, 0, 0).isFalse();
    }
}
