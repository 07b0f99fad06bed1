/*
 * Defines a summonable gacha character whose server-side AI runs on a SmartBrainLib brain and
 * whose body is animated through GeckoLib. Each server AI step ticks the brain unless a misc
 * animation is playing, so walking, idling, fighting and sleeping all pause during such an
 * animation. A lazily built schedule switches between the idle activity and a rest activity, whose
 * behaviours come from the Tensura humanoid sleep helper, while a core start condition wakes the
 * entity once sleep can no longer continue. The static tier feeds both the attribute builder and
 * getTier, and the attack-option field is filled only through setAttackOptions.
 */
package com.quateto.entity;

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
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SoueiEntity extends GachaCharacterEntity implements SmartBrainOwner<SoueiEntity>, AttackSelector<SoueiEntity> {


    /**
     * One GeckoLib instance cache per entity, created against this instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);


    /**
     * Shared by every instance; createAttributes and getTier both read it, so changing it moves
     * the base stats and the reported tier together.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;

    public SoueiEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the tier-based gacha attributes and adds a movement speed of 0.25 on top.
        return GachaCharacterEntity.createGachaMobAttributes(heroTier).add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    // Brain Code

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Skipping tickBrain here freezes every behaviour, including walking and target handling,
        // for as long as a misc animation plays.
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    @Override
    public List<ExtendedSensor<SoueiEntity>> getSensors() {
        // Fills the brain's memories of nearby living entities and of whoever last hurt this
        // entity, which the target and fight behaviours read.
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<SoueiEntity> getCoreTasks() {
        // Core tasks run in every activity. The walking start condition doubles as the wake-up
        // check: it blocks walking while sleep can continue, and once it cannot, it wakes the
        // entity and lets the walk start.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<SoueiEntity>().startCondition(SoueiEntity::stopSleepIfDone), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    public BrainActivityGroup<SoueiEntity> getIdleTasks() {
        // Following the owner comes first; the random choice between wandering and a short idle
        // pause only starts when the entity does not need to heal, and the wander branch is also
        // blocked while the entity is ordered to sit.
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<SoueiEntity>(
                        new SetRandomWalkTarget<SoueiEntity>().startCondition(SoueiEntity::canIdleWander),
                        new Idle<SoueiEntity>().runFor(SoueiEntity::randomIdleDelay)
                ).startCondition(SoueiEntity::shouldNotHeal));
    }

    @Override
    public BrainActivityGroup<SoueiEntity> getFightTasks() {
        // Drops the attack target once it is no longer valid, then keeps the walk target on it
        // with the fixed chase speed modifier from chaseSpeed.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<SoueiEntity>().speedMod(SoueiEntity::chaseSpeed));
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends SoueiEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<Activity, BrainActivityGroup<? extends SoueiEntity>>(), map -> {
            // Gives the REST activity, which the schedule switches to, the humanoid sleep
            // behaviours to run.
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    /**
     * Built lazily by getSchedule and reused for the rest of the entity's life.
     */
    private SmartBrainSchedule schedule;

    @Override
    public SmartBrainSchedule getSchedule() {
        // Created on first request so later calls return the same object: IDLE from schedule tick
        // 10 and REST from tick 13000.
        if (this.schedule == null) {
            this.schedule = new SmartBrainSchedule()
                    .activityAt(10, Activity.IDLE)
                    .activityAt(13000, Activity.REST);
        }
        return this.schedule;
    }

    @NotNull
    @Override
    public Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    // Animation Code

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The 4 is the GeckoLib transition length in ticks. Returning STOP while a triggered misc
        // animation plays leaves that animation in control; otherwise the controller loops WALK
        // while moving and IDLE while standing.
        controllerRegistrar.add(new AnimationController<>(this, "walkController", 4, state -> {
            if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
                return PlayState.STOP;
            }
            if (this.isSleeping()) {
            }
            if (state.isMoving()) {
                if (state.getAnimatable().isAggressive()) {
                }
                return state.setAndContinue(DefaultAnimations.WALK);
            }
            return state.setAndContinue(DefaultAnimations.IDLE);
        }));
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Null until setAttackOptions is called; getAvailableAttackOptions returns it as stored.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<SoueiEntity>> attackOptions;

    @Override
    public List<AttackOption<SoueiEntity>> getPossibleAttackOptions() {
        // An immutable empty list, so this entity offers no attack options.
        return List.of();
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackSelector.AttackOption<SoueiEntity>> options) {
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackSelector.AttackOption<SoueiEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }

    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        // Ignores owner and target: every chase uses a speed modifier of 2.0.
        return 2.0f;
    }

    private static boolean canIdleWander(SoueiEntity entity) {
        // False while the entity is ordered to sit, so the wander branch cannot start then.
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleDelay(LivingEntity entity) {
        // Draws from 30 inclusive to 60 exclusive, so each idle pause lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean shouldNotHeal(SoueiEntity entity) {
        // Inverts shouldHeal so the wander-or-idle group waits while healing is needed.
        return !entity.shouldHeal();
    }

    /**
     * Used as a start condition but has a side effect: when sleep cannot continue it calls
     * stopSleeping and returns true; while sleep can continue it returns false, so the entity
     * stays asleep and does not walk.
     */
    private static boolean stopSleepIfDone(SoueiEntity entity) {
        if (TensuraBehaviourHelper.canContinueToSleep(entity)) {
            return false;
        } else {
            entity.stopSleeping();
            return true;
        }
    }
}
