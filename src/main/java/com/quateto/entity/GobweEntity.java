/*
 * Defines a melee character whose behaviour runs on a SmartBrainLib brain and whose looks run on
 * GeckoLib. Each server AI step runs the parent step first. It then ticks the brain only while no
 * misc animation plays, so an attack started by AttackOptionTask from the AttackSelector options
 * plays out before the brain acts again. While that animation runs, processAnimationTicks deals
 * the damage on fixed frames. The schedule moves the brain between idle wandering and the rest
 * activity by time of day, and walkController picks sleep, movement or idle loops.
 */
package com.quateto.entity;

import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.misc.AttackSelector;

import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrainProvider;
import net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.misc.Idle;
import net.tslat.smartbrainlib.api.core.behaviour.custom.move.MoveToWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetWalkTargetToAttackTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.InvalidateAttackTarget;
import net.tslat.smartbrainlib.api.core.schedule.SmartBrainSchedule;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.HurtBySensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.NearbyLivingEntitySensor;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GobweEntity extends GachaCharacterEntity implements SmartBrainOwner<GobweEntity>, AttackSelector<GobweEntity> {

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);


    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("idle1");
    public static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("idle2");
    public static final RawAnimation IDLE_3 = RawAnimation.begin().thenLoop("idle3");


    /**
     * Passed to the parent through miscAnims; its animationName is the key that both the attack
     * options and processAnimationTicks match on.
     */
    public static final RegisterableAnim DAGGER_STRIKE =
            RegisterableAnim.simple("dagger_strike",30);
    public static final RegisterableAnim DOUBLE_DAGGER_STRIKE =
            RegisterableAnim.simple("double_dagger_strike",25);

    /**
     * Candidates for the idle pick in walkController, which compares them by reference against the
     * controller's current animation.
     */
    public static final RawAnimation[] IDLES = {IDLE_1, IDLE_2, IDLE_3};

    public static final RegisterableAnim[] miscAnims = {
            DAGGER_STRIKE, DOUBLE_DAGGER_STRIKE
    };

    /**
     * The two options carry 0 and 8, and 30_000 and 2. refreshAttackOptions hands currentEP to the
     * inherited AttackSelector logic that works from this list, and each option applies only while
     * the target is within melee range.
     */
    public static final List<AttackSelector.AttackOption<GobweEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackSelector.AttackOption<>(DAGGER_STRIKE.animationName,0, 8, e -> e.isWithinMeleeAttackRange(e.getTarget())),
            new AttackSelector.AttackOption<>(DOUBLE_DAGGER_STRIKE.animationName,30_000, 2, e -> e.isWithinMeleeAttackRange(e.getTarget()))
    );

    public static final HeroTier heroTier = HeroTier.S_CLASS;

    /**
     * Built lazily on the first getSchedule call and reused after that.
     */
    private SmartBrainSchedule schedule;

    /**
     * Set through setAttackOptions by the inherited refresh logic; it stays null until that has
     * run.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<GobweEntity>> attackOptions;

    @Override
    public List<AttackSelector.AttackOption<GobweEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackSelector.AttackOption<GobweEntity>> options) {
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackSelector.AttackOption<GobweEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    public GobweEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level,miscAnims);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Skipping the brain while an attack animation plays stops the fight tasks from choosing
        // another attack or moving the entity mid-swing; the brain resumes on the first step after
        // the animation ends.
        if (!isPlayingMiscAnimation()) {
            tickBrain(this);
        }
    }



    @Override
    public List<ExtendedSensor<GobweEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<GobweEntity> getCoreTasks() {
        // MoveToWalkTarget starts only when canContinueToSleep is false, and that same check calls
        // stopSleeping, so a sleeping entity stays put until it may no longer sleep.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<GobweEntity>().startCondition(GobweEntity::tryStopSleeping), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    public BrainActivityGroup<GobweEntity> getIdleTasks() {
        // Following the owner is listed first. Otherwise either wandering (skipped while ordered
        // to sit) or idling for 30 to 59 ticks is chosen at random, and neither starts while the
        // entity should heal.
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<GobweEntity>(
                        new SetRandomWalkTarget<GobweEntity>().startCondition(GobweEntity::isNotSitting),
                        new Idle<GobweEntity>().runFor(GobweEntity::randomIdleDelay)
                ).startCondition(GobweEntity::notHealing));
    }

    @Override
    public BrainActivityGroup<GobweEntity> getFightTasks() {
        // Drops invalid targets, chases at speed modifier 2.0, then lets AttackOptionTask pick
        // among the available attack options.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<GobweEntity>().speedMod(GobweEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends GobweEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            // The REST activity named by the schedule maps to the shared humanoid sleep group.
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            // In day-time ticks: idle from 10, rest from 13000 until the day wraps back round to
            // 10.
            this.schedule = new SmartBrainSchedule()
                    .activityAt(10, Activity.IDLE)
                    .activityAt(13000, Activity.REST);
        }
        return this.schedule;
    }

    @Override
    public @NotNull Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Base attributes come from the S-class tier, with movement speed set to 0.25.
        return createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    /* ------------------------
       GeckoLib
       ------------------------ */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        // Adds the movement and idle controller on top of the parent's controllers, including the
        // misc animation controller that walkController checks.
        controllerRegistrar.add(walkController);
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        // The target is rechecked on each hit frame, so one that dies or leaves melee range
        // mid-animation takes no damage from that frame.
        if (target == null || !isWithinMeleeAttackRange(target)) return;
        // DAGGER_STRIKE lands one hit on tick 15, and DOUBLE_DAGGER_STRIKE lands two hits on ticks
        // 8 and 16; all other ticks do nothing.
        if (currentMiscAnimation.equals(DAGGER_STRIKE.animationName) && currentAnimationTicks == 15
                || currentMiscAnimation.equals(DOUBLE_DAGGER_STRIKE.animationName) && (currentAnimationTicks == 8 || currentAnimationTicks == 16))
            doHurtTarget(target);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Uses a transition length of 4 ticks. Returning STOP while a triggered misc animation plays
     * leaves the model to that animation.
     */
    AnimationController<GobweEntity> walkController = new AnimationController<>(this, "walkController", 4, state -> {

        if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
            return PlayState.STOP;
        }

        if (isSleeping()) {
            return state.setAndContinue(SLEEP);
        }

        // Aggressive movement shows the run loop, and any other movement shows the walk loop.
        if(state.isMoving()) {
            if(state.getAnimatable().isAggressive()) {
                return state.setAndContinue(DefaultAnimations.RUN);
            }
            return state.setAndContinue(DefaultAnimations.WALK);

        }

        RawAnimation currentAnimation = state.getController().getCurrentRawAnimation();

        // An idle loop that is already playing is kept, so a chosen idle is not replaced on every
        // tick.
        for(RawAnimation idle : IDLES) {
            if(currentAnimation == idle) {
                return PlayState.CONTINUE;
            }
        }


        // A new idle is picked only on ticks divisible by 40, and the controller stops in between.
        // For example, rand 0.1 gives IDLE_3, 0.3 gives IDLE_2 and 0.7 gives IDLE_1, so the odds
        // are 20%, 20% and 60%.
        if(tickCount % 40 == 0) {
            float rand = random.nextFloat();

            if(rand < 0.2) {
                return state.setAndContinue(IDLE_3);
            }
            if(rand < 0.4) {
                return state.setAndContinue(IDLE_2);
            }

            return state.setAndContinue(IDLE_1);
        }

        return PlayState.STOP;
    });


    /* ------------------------
       Helpers
       ------------------------ */

    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        // A fixed 2.0 whatever the owner or target.
        return 2.0F;
    }

    private static boolean isNotSitting(GobweEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleDelay(LivingEntity entity) {
        // The upper bound is exclusive, so the idle lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean notHealing(GobweEntity entity) {
        return !entity.shouldHeal();
    }

    private static boolean tryStopSleeping(GobweEntity entity) {
        // Wakes the entity and allows movement once sleeping may not continue; returning false
        // while it may keep sleeping holds MoveToWalkTarget back.
        if(!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }

        return false;
    }
}
