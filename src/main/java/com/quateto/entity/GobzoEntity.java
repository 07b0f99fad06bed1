/*
 * Defines a melee character that runs on a SmartBrainLib brain and animates through GeckoLib, with
 * a synched panic flag linking the two. Each server AI step sets PANIC from whether a mob last
 * hurt it. It then ticks the brain only while no misc animation plays, so an attack chosen by
 * AttackOptionTask from the AttackSelector options plays out before the brain acts again.
 * processAnimationTicks deals damage on one fixed frame per attack animation. The walk controller
 * reads PANIC, aggression, movement and the last damage source to choose sleep, run, fear run,
 * walk or idle loops.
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
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class GobzoEntity extends GachaCharacterEntity implements SmartBrainOwner<GobzoEntity>, AttackSelector<GobzoEntity> {

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("idle2");
    public static final RawAnimation IDLE_3 = RawAnimation.begin().thenLoop("idle3");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");

    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation WALK_CURIOUS = RawAnimation.begin().thenLoop("walk_curious");
    public static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation FEAR_RUN = RawAnimation.begin().thenLoop("fear_run");
    public static final RawAnimation RUN_2 = RawAnimation.begin().thenLoop("run_2");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump2");

    /**
     * Each animationName is the key matched by both the attack options and processAnimationTicks.
     */
    public static final RegisterableAnim ATTACK = RegisterableAnim.simple("attack",30);
    public static final RegisterableAnim ATTACK_2 = RegisterableAnim.simple("attack2",45);
    public static final RegisterableAnim JUMP_ATTACK = RegisterableAnim.simple("jump attack",60);

    /**
     * Synched so the animation controller can read whether the entity is panicking;
     * defineSynchedData registers its default and customServerAiStep writes it.
     */
    public static final EntityDataAccessor<Boolean> PANIC = SynchedEntityData.defineId(GobzoEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Compared by reference against the current animation, so an idle loop that is playing is not
     * replaced.
     */
    public static final RawAnimation[] IDLES = {IDLE_1, IDLE_2, IDLE_3};

    public static final RegisterableAnim[] miscAnims = {
            ATTACK, ATTACK_2, JUMP_ATTACK
    };

    public static final HeroTier heroTier = HeroTier.S_CLASS;

    private SmartBrainSchedule schedule;

    /**
     * Set by the inherited refresh logic through setAttackOptions; null until that runs.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<GobzoEntity>> attackOptions;

    /**
     * The options carry 0 and 8, 0 and 2, and 100_000 and 3. The inherited AttackSelector logic
     * works from this list with currentEP, and each option applies only while the target is within
     * melee range.
     */
    public static final List<AttackSelector.AttackOption<GobzoEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
      new AttackSelector.AttackOption<>(ATTACK.animationName,0, 8, e -> {
          return e.isWithinMeleeAttackRange(e.getTarget());
      }), new AttackSelector.AttackOption<>(ATTACK_2.animationName,0, 2, e -> {
                return e.isWithinMeleeAttackRange(e.getTarget());
            }),
      new AttackSelector.AttackOption<>(JUMP_ATTACK.animationName,100_000, 3, e -> {
          return e.isWithinMeleeAttackRange(e.getTarget());
      })
    );

    public static AttributeSupplier.Builder createAttributes() {
        // S-class tier attributes, with movement speed set to 0.22.
        return createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.22);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts as false; the flag must be defined here before customServerAiStep can set it.
        builder.define(PANIC, false);
    }

    public GobzoEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level, miscAnims);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Rewritten on every step: panic holds while getLastHurtByMob returns a mob and clears
        // once it returns null.
        entityData.set(PANIC, getLastHurtByMob() != null);
        // The brain is skipped during an attack animation, so no new attack or move starts
        // mid-swing.
        if (!isPlayingMiscAnimation()) {
            tickBrain(this);
        }
    }



    @Override
    public List<ExtendedSensor<GobzoEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public BrainActivityGroup<GobzoEntity> getCoreTasks() {
        // MoveToWalkTarget starts only when canContinueToSleep is false, and that check also calls
        // stopSleeping.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<GobzoEntity>().startCondition(GobzoEntity::tryStopSleeping), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public BrainActivityGroup<GobzoEntity> getIdleTasks() {
        // Following the owner is listed first. Otherwise the brain picks at random between
        // wandering (blocked while sitting) and a 30 to 59 tick idle, and neither starts while the
        // entity should heal.
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<GobzoEntity>(
                        new SetRandomWalkTarget<GobzoEntity>().startCondition(GobzoEntity::isNotSitting),
                        new Idle<GobzoEntity>().runFor(GobzoEntity::randomIdleDelay)
                ).startCondition(GobzoEntity::notHealing));
    }

    @Override
    public BrainActivityGroup<GobzoEntity> getFightTasks() {
        // Drops invalid targets, chases at speed modifier 2.0, then picks an attack through
        // AttackOptionTask.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<GobzoEntity>().speedMod(GobzoEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Activity, BrainActivityGroup<? extends GobzoEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            // REST from the schedule runs the shared humanoid sleep group.
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            // Idle from day tick 10, and rest from 13000 until the day wraps.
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


    /* ------------------------
       GeckoLib
       ------------------------ */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        // Uses a transition length of 4 ticks. STOP while a triggered misc animation plays leaves
        // the model to that animation.
        controllerRegistrar.add(new AnimationController<>(this, "walkController", 4, state -> {


            if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
                return PlayState.STOP;
            }

            // Read before the branches so both the walk check and the idle check can keep a loop
            // that is already playing.
            RawAnimation currentAnimation = state.getController().getCurrentRawAnimation();


            if (isSleeping()) {
                return state.setAndContinue(SLEEP);
            }

            if(state.isMoving()) {
                // Order settles overlaps: an aggressive entity runs even while PANIC is set, so
                // fear run shows only for a non-aggressive one.
                if(state.getAnimatable().isAggressive()) {
                    return state.setAndContinue(RUN);
                }

                if(entityData.get(PANIC)) {
                    return state.setAndContinue(FEAR_RUN);
                }

                // A walk variant that is already playing continues, so the pick below happens once
                // per walking stretch rather than on every tick.
                if(currentAnimation == WALK_CURIOUS || currentAnimation == WALK) {
                    return PlayState.CONTINUE;
                }

                // A value of 0.5 or less gives WALK_CURIOUS, so 0.3 curious and 0.8 plain walk.
                float rand = random.nextFloat();

                if(rand <= 0.5f) {
                    return state.setAndContinue(WALK_CURIOUS);
                }

                return state.setAndContinue(WALK);
            }



            for(RawAnimation idle : IDLES) {
                if(currentAnimation == idle) {
                    return PlayState.CONTINUE;
                }
            }

            // If the last hit came from the owning player, IDLE_3 is picked; nothing else here
            // reaches IDLE_3.
            DamageSource source = getLastDamageSource();

            if(source != null && source.getEntity() != null  ) {

                Entity sourceEntity = source.getEntity();

                if(sourceEntity instanceof Player player && isOwnedBy(player)) {
                        return state.setAndContinue(IDLE_3);
                }


            }
            // Otherwise 60% IDLE_1 and 40% IDLE_2: 0.45 gives IDLE_1 and 0.75 gives IDLE_2. There
            // is no tick gate, so the pick happens on the first still tick with no idle playing.
            float rand = random.nextFloat();

            if(rand < 0.6) {
                return state.setAndContinue(IDLE_1);
            }

            return state.setAndContinue(IDLE_2);
        }));

    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        // The target is rechecked on each hit frame, so one that dies or leaves melee range takes
        // no hit from that frame.
        if (target == null || !isWithinMeleeAttackRange(target)) return;
        // One hit per attack: ATTACK on tick 15, ATTACK_2 on tick 25 and JUMP_ATTACK on tick 35.
        if (currentMiscAnimation.equals(ATTACK.animationName) && currentAnimationTicks == 15
                || currentMiscAnimation.equals(ATTACK_2.animationName) && currentAnimationTicks == 25
                || currentMiscAnimation.equals(JUMP_ATTACK.animationName) && currentAnimationTicks == 35)
            doHurtTarget(target);
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        // Only delegates to the AttackSelector default.
        AttackSelector.super.refreshAttackOptions(currentEP);

    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackSelector.AttackOption<GobzoEntity>> options) {
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackSelector.AttackOption<GobzoEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    @Override
    public List<AttackSelector.AttackOption<GobzoEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /* ------------------------
       Helpers
       ------------------------ */

    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        // A fixed 2.0 whatever the owner or target.
        return 2.0F;
    }

    private static boolean isNotSitting(GobzoEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleDelay(LivingEntity entity) {
        // The upper bound is exclusive, so the idle lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean notHealing(GobzoEntity entity) {
        return !entity.shouldHeal();
    }

    private static boolean tryStopSleeping(GobzoEntity entity) {
        // Wakes the entity and lets movement start once it may not keep sleeping; returning false
        // while it may keep sleeping holds MoveToWalkTarget back.
        if(!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }

        return false;
    }
}
