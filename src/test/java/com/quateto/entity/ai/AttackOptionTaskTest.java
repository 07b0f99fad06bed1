/*
 * Samples which attacks AttackOptionTask plays for a Ranga standing one block from the player it
 * targets. The set grows once the Ranga's max magicule is raised to 10k, which adds Pounce to the
 * two swipes.
 */
package com.quateto.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quateto.entity.RangaEntity;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AttackOptionTaskTest extends HostTest {
    // The attacks the fight task plays over many picks
    private static Set<String> picks(RangaEntity ranga) {
        AttackOptionTask<RangaEntity> task = new AttackOptionTask<>();
        Set<String> played = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            if (task.checkExtraStartConditions(host.player.serverLevel(), ranga)) task.start(ranga);
            if (ranga.getMiscAnimation() != null) played.add(ranga.getMiscAnimation());
            // Clearing the animation after each try lets the next start pick freely, instead of
            // finding one already playing.
            ranga.setMiscAnimation(null);
        }
        return played;
    }

    @Test
    void attackOptionsOpenByEp() {
        RangaEntity ranga = BeyondGachaEntityTypes.RANGA.get().create(host.player.serverLevel());
        ranga.setPos(host.player.position().add(1, 0, 0));
        host.player.serverLevel().addFreshEntity(ranga);
        ranga.setTarget(host.player);

        // With its default energy the Ranga only ever plays its two swipes over 200 picks.
        assertEquals(Set.of(RangaEntity.SWIPE, RangaEntity.SWIPE_2), picks(ranga));

        EnergyHelper.setMaxMagicule(ranga, 10_000);
        // A tick after raising max magicule lets the new EP take effect before picking again.
        ranga.tick();
        assertEquals(Set.of(RangaEntity.SWIPE, RangaEntity.SWIPE_2, RangaEntity.POUNCE), picks(ranga));
    }
}
