/*
 * Drives Fusion Art end to end on live entities: Gobta and Ranga companions fuse into one
 * Ranga-Gobta, which later splits back. Each companion is spawned for its own CharacterContract,
 * and the asserts on those contracts (dead, reconstruction end, deployed) show how the fusion
 * hands state to and from them. The merge completes only after Gobta has been ticked for the full
 * DIREWOLF_MERGE animation. Entities are found by searching the overworld around a bounding box
 * inflated by one block.
 */
package com.quateto.ability.battlewill.utility;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.entity.GobtaEntity;
import com.quateto.entity.RangaEntity;
import com.quateto.entity.RangaGobtaEntity;
import com.quateto.registry.battlewill.BeyondGachaUtilityArts;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class FusionArtTest extends HostTest {
    @Test
    void gobtaFusesWithRangaIntoRangaGobtaAndSplitsBack() {
        CharacterContract gobtaContract = new CharacterContract(rl("gobta")), rangaContract = new CharacterContract(rl("ranga"));
        GobtaEntity gobta = companion(BeyondGachaEntityTypes.GOBTA.get(), gobtaContract);
        RangaEntity ranga = companion(BeyondGachaEntityTypes.RANGA.get(), rangaContract);
        // A large value, so that Fusion Art is among Gobta's unlocked skills; the useSkill assert
        // on the next line depends on it.
        gobta.unlockSkills(1_000_000);

        assertTrue(gobta.useSkill(BeyondGachaUtilityArts.FUSION_ART.get(), 0, 0));
        // The fused entity only appears once the merge animation has played out, so Gobta is
        // ticked exactly animationDuration times.
        for (int tick = 0; tick < GobtaEntity.DIREWOLF_MERGE.animationDuration; tick++) gobta.tick();

        // The fused entity is expected within one block of where Gobta stood.
        List<RangaGobtaEntity> fused = host.server.overworld().getEntitiesOfClass(RangaGobtaEntity.class, gobta.getBoundingBox().inflate(1));
        assertEquals(1, fused.size());
        RangaGobtaEntity rangaGobta = fused.getFirst();
        assertEquals(host.player, rangaGobta.getOwner());
        assertTrue(gobta.isRemoved() && ranga.isRemoved());
        // While fused, both originals count as dead on their contracts in the player's level.
        assertTrue(gobtaContract.isDead(host.player.level()) && rangaContract.isDead(host.player.level()));

        // Ranga-Gobta knows Fusion Art from Gobta and splits with it
        assertTrue(rangaGobta.useSkill(BeyondGachaUtilityArts.FUSION_ART.get(), 0, 0));
        assertTrue(rangaGobta.isRemoved());
        // A reconstruction end of 0 on both contracts means the split brings them back without a
        // reconstruction wait.
        assertEquals(0, gobtaContract.getReconstructionEnd());
        assertEquals(0, rangaContract.getReconstructionEnd());
        // The split puts exactly one Gobta and one Ranga back at the fused entity's position.
        assertEquals(1, host.server.overworld().getEntitiesOfClass(GobtaEntity.class, rangaGobta.getBoundingBox().inflate(1)).size());
        assertEquals(1, host.server.overworld().getEntitiesOfClass(RangaEntity.class, rangaGobta.getBoundingBox().inflate(1)).size());
    }

    @Test
    void rangaGobtaSplitsWhenItsTimeIsUpThoughRangaIsOutAgain() {
        CharacterContract gobtaContract = new CharacterContract(rl("gobta")), rangaContract = new CharacterContract(rl("ranga"));
        GobtaEntity gobta = companion(BeyondGachaEntityTypes.GOBTA.get(), gobtaContract);
        RangaEntity ranga = companion(BeyondGachaEntityTypes.RANGA.get(), rangaContract);
        // Both companions are moved to the same spot before fusing, away from where the first test
        // left its entities.
        gobta.setPos(50, 0, 0);
        ranga.setPos(50, 0, 0);
        gobta.unlockSkills(1_000_000);
        gobta.useSkill(BeyondGachaUtilityArts.FUSION_ART.get(), 0, 0);
        for (int tick = 0; tick < GobtaEntity.DIREWOLF_MERGE.animationDuration; tick++) gobta.tick();
        RangaGobtaEntity rangaGobta = host.server.overworld().getEntitiesOfClass(RangaGobtaEntity.class, gobta.getBoundingBox().inflate(1)).getFirst();

        // Ranga's reconstruction is skipped and Ranga deployed again before the fusion's time is up
        rangaContract.setReconstructionEnd(0);
        rangaContract.setDeployed(true);
        // Ticks until the fusion removes itself or 6000 ticks pass; the cap keeps a split that
        // never happens from looping forever.
        for (int tick = 0; tick < 6000 && !rangaGobta.isRemoved(); tick++) rangaGobta.tick();

        assertTrue(rangaGobta.isRemoved());
        // Even with Ranga already deployed again on its own, the timed split still leaves Gobta's
        // contract deployed.
        assertTrue(gobtaContract.isDeployed());
        // Both contracts go again, leaving room to deploy in the other cases
        info().removeContract(gobtaContract);
        info().removeContract(rangaContract);
    }

    @Test
    void aBossRangaGobtaStaysWithoutAFusionToSplit() {
        ServerLevel level = host.server.overworld();
        // Created straight from the boss entity type, so no contracts or fusion lie behind it.
        RangaGobtaEntity boss = BeyondGachaEntityTypes.RANGA_GOBTA_BOSS.get().create(level);
        level.addFreshEntity(boss);

        for (int tick = 0; tick < 40; tick++) boss.tick();

        // Still findable by UUID after 40 ticks, so it did not split or remove itself for lack of
        // a fusion.
        assertSame(boss, level.getEntity(boss.getUUID()));
        // Discarded so it does not stay in the shared overworld for other tests.
        boss.discard();
    }
}
