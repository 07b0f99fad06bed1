/*
 * Tests the SmartBrainLib brains of the legendary companions by calling the start conditions, run
 * times and fight tasks of their behaviours directly on spawned entities. The task helper finds a
 * behaviour of a given class in an activity group, also looking inside random-choice behaviours.
 * Some conditions change the entity as they are tested: waking it or making it take off. The
 * transformation tests show that only damage from a current fight makes a companion transform.
 * Deployed companions come from a contract of a chosen evolution, with post-summon effects applied
 * the way deploying does.
 */
package com.quateto.entity;

import static com.quateto.BeyondGachaC.rl;
import static com.quateto.registry.entity.BeyondGachaEntityTypes.BENIMARU;
import static com.quateto.registry.entity.BeyondGachaEntityTypes.GELD_JR;
import static com.quateto.registry.entity.BeyondGachaEntityTypes.GOBTA;
import static com.quateto.registry.entity.BeyondGachaEntityTypes.RANGA;
import static com.quateto.registry.entity.BeyondGachaEntityTypes.RANGA_GOBTA;
import static com.quateto.registry.entity.BeyondGachaEntityTypes.SHION;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.entity.ai.FlyingStrafeTask;
import com.quateto.entity.ai.TransformationSkillTask;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.utils.ContractUtils;

import example.HostTest;

import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Zombie;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.misc.Idle;
import net.tslat.smartbrainlib.api.core.behaviour.custom.move.MoveToWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.junit.jupiter.api.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
class LegendaryBrainsTest extends HostTest {
    // The group's behaviour of that class, also among those a random pick chooses from
    private static ExtendedBehaviour task(BrainActivityGroup<?> group, Class<?> type) {
        // Copied into a new list so the group's own list is never changed while the loop appends
        // to it.
        List<ExtendedBehaviour> all = new ArrayList<>(group.getBehaviours());
        // The loop bound is re-read each pass, so children appended here are scanned too, and
        // random behaviours nested inside them also get expanded.
        for (int i = 0; i < all.size(); i++) if (all.get(i) instanceof OneRandomBehaviour random) all.addAll(random.getBehaviours());
        // Gives the first match in scan order, so asking for OneRandomBehaviour returns the
        // outermost one; throws NoSuchElementException when the group holds none.
        return all.stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    @Test
    void legendaryBrainsUseTheirConditions() {
        ServerLevel level = host.server.overworld();
        // Each of the six companion types is given the same sleep, wander and idle checks.
        for (EntityType<? extends GachaCharacterEntity> type : List.of(BENIMARU.get(), GELD_JR.get(), GOBTA.get(), RANGA.get(), RANGA_GOBTA.get(), SHION.get())) {
            GachaCharacterEntity companion = type.create(level);
            level.addFreshEntity(companion);
            SmartBrainOwner<?> brain = (SmartBrainOwner<?>) companion;

            // Hurt in its sleep: the walk task wakes it
            companion.startSleeping(companion.blockPosition());
            companion.setLastHurtByMob(host.player);
            // Testing the walk task's start condition while asleep and hurt both returns true and
            // wakes the companion, as the next assert checks.
            assertTrue(task(brain.getCoreTasks(), MoveToWalkTarget.class).getStartCondition().test(companion));
            assertFalse(companion.isSleeping());

            // Wanders or idles a while unless healing; walks off only when not sitting
            ExtendedBehaviour wander = task(brain.getIdleTasks(), OneRandomBehaviour.class);
            ExtendedBehaviour walk = task(brain.getIdleTasks(), SetRandomWalkTarget.class);
            // At full health and not sitting, both the random wander pick and the walk target may
            // start.
            assertTrue(wander.getStartCondition().test(companion));
            assertTrue(walk.getStartCondition().test(companion));
            companion.setHealth(1);
            companion.setOrderedToSit(true);
            assertFalse(wander.getStartCondition().test(companion));
            assertFalse(walk.getStartCondition().test(companion));
            // The idle run time must fall within 30 to 59 ticks.
            int idle = (int) task(brain.getIdleTasks(), Idle.class).getRunTime().apply(companion);
            assertTrue(idle >= 30 && idle < 60);
        }

        // Out of reach on foot: it takes off to strafe
        for (EntityType<? extends FlyingGachaCharacterEntity> type : List.of(BENIMARU.get(), RANGA.get(), SHION.get())) {
            FlyingGachaCharacterEntity flyer = type.create(level);
            level.addFreshEntity(flyer);
            // Gravity Manipulation and 100k magicule are given before the tick, so the flyer has
            // what it needs to take off.
            ExtendedSkillUtils.grantSkill(flyer, ExtraSkills.GRAVITY_MANIPULATION.get());
            EnergyHelper.setMaxMagicule(flyer, 100_000);
            flyer.tick();
            // Setting the memory to 0 marks the walk target as unreachable since tick 0.
            BrainUtils.setMemory(flyer, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE, 0L);
            // Testing the strafe task's start condition also puts the flyer in the air, as the
            // next assert checks.
            assertTrue(task(((SmartBrainOwner<?>) flyer).getFightTasks(), FlyingStrafeTask.class).getStartCondition().test(flyer));
            assertTrue(flyer.isFlying());
        }

        // Under threat and not yet transformed: Benimaru takes Magic Flame Transform
        BenimaruEntity benimaru = BENIMARU.get().create(level);
        level.addFreshEntity(benimaru);
        ExtendedSkillUtils.grantSkill(benimaru, ExtraSkills.MAGIC_FLAME_TRANSFORM.get());
        EnergyHelper.setMaxMagicule(benimaru, 100_000);
        benimaru.tick();
        ExtendedBehaviour transform = task(benimaru.getFightTasks(), TransformationSkillTask.class);
        // With no threat yet, the start condition is false even though the skill is granted.
        assertFalse(transform.getStartCondition().test(benimaru));
        for (int tick = 0; tick < 6; tick++) benimaru.tick();
        // Hurt outside a fight, it doesn't transform when the next one starts
        benimaru.hurt(benimaru.damageSources().source(DamageTypes.IN_WALL), benimaru.getMaxHealth() / 2);
        // 101 ticks after wall damage outside any fight; the condition stays false, so damage from
        // outside a fight is not counted.
        for (int tick = 0; tick < 101; tick++) benimaru.tick();
        assertFalse(transform.getStartCondition().test(benimaru));
        // A quarter of its health lost to a mob attack from the player is enough for the condition
        // to hold.
        benimaru.hurt(host.player.damageSources().mobAttack(host.player), benimaru.getMaxHealth() / 4);
        assertTrue(transform.getStartCondition().test(benimaru));
        SkillUtils.getSkillOrNull(benimaru, ExtraSkills.MAGIC_FLAME_TRANSFORM.get()).setToggled(true);
        // Once the transform skill is toggled on, the condition is false, so an
        // already-transformed Benimaru does not transform again.
        assertFalse(transform.getStartCondition().test(benimaru));
    }

    // Deployed from a contract of that evolution, as the deploy action does
    private static <T extends GachaCharacterEntity> T deployed(EntityType<T> type, String hero, int evolution) {
        // The evolution number goes into the contract; the other constructor arguments are fixed,
        // apart from a fresh random UUID.
        CharacterContract contract = new CharacterContract(rl(hero), evolution, null, 0L, UUID.randomUUID(), false);
        T companion = companion(type, contract);
        // Post-summon effects go through the same call deploying uses, so the contract's level
        // reaches the companion.
        ContractUtils.applyPostSummonEffects(companion, contract, host.player);
        return companion;
    }

    @Test
    void rangaDivesIntoShadowsFromContractLevelFive() {
        RangaEntity ranga = deployed(RANGA.get(), "ranga", 5);
        host.player.setLastHurtMob(null); // the owner has fought nothing lately

        // 620 ticks give the level-five Ranga time to dive into the shadows and turn invisible.
        for (int tick = 0; tick < 620; tick++) ranga.tick();

        assertTrue(ranga.isInvisible());
    }

    @Test
    void aFightsDamageNoLongerCountsOnceItIsOver() {
        Zombie zombie = EntityType.ZOMBIE.create(host.server.overworld());
        // Shion and Ranga at evolution 9 each go through the same fight-then-rest sequence.
        for (GachaCharacterEntity companion : List.<GachaCharacterEntity>of(deployed(SHION.get(), "shion", 9), deployed(RANGA.get(), "ranga", 9))) {
            EnergyHelper.setMaxMagicule(companion, 100_000);
            // Six ticks after the magicule change, before the transform task is looked up and
            // tested.
            for (int tick = 0; tick < 6; tick++) companion.tick();
            ExtendedBehaviour transform = task(((SmartBrainOwner<?>) companion).getFightTasks(), TransformationSkillTask.class);
            companion.setTarget(zombie);
            companion.hurt(zombie.damageSources().mobAttack(zombie), companion.getMaxHealth() / 2);
            // Half its health lost to the current target's attack makes transforming possible
            // during that fight.
            assertTrue(transform.getStartCondition().test(companion));

            // The fight is over; later a new weak target comes
            companion.setTarget(null);
            // With no target for 101 ticks, the earlier damage stops counting.
            for (int tick = 0; tick < 101; tick++) companion.tick();
            companion.setTarget(zombie);
            // The same zombie targeted again is now a new fight with no damage taken, so no
            // transform.
            assertFalse(transform.getStartCondition().test(companion));
        }
    }
}
