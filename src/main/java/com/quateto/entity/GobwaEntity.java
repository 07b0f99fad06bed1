/*
 * Defines an owned character entity with two melee sword attacks and a charged area attack, using
 * SmartBrainLib for AI and GeckoLib for animation. The brain ticks only while no misc attack
 * animation plays. The fight activity runs AttackOptionTask over stored weighted options, and
 * processAnimationTicks turns animation progress into damage on fixed ticks. After the area attack
 * completes, a 200-tick cooldown, counted down in tick, blocks that attack's option until it
 * reaches zero.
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

public class GobwaEntity extends GachaCharacterEntity implements SmartBrainOwner<GobwaEntity>, AttackSelector<GobwaEntity> {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleeping");
    static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("idle2");
    static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("idle1");

    static final RegisterableAnim JUMP_TURN_STRIKE = RegisterableAnim.simple("jump_turn_strike", 25);
    static final RegisterableAnim DOUBLE_SWORD_STRIKE = RegisterableAnim.simple("double_sword_strike", 30);
    static final RegisterableAnim FLAME_AURA_BLADE_STORM = RegisterableAnim.simple("special", 145);

    /**
     * Passed to the superclass constructor; each animationName is the key that the options and
     * processAnimationTicks match on.
     */
    static final RegisterableAnim[] miscAnims = new RegisterableAnim[]{
            JUMP_TURN_STRIKE,
            DOUBLE_SWORD_STRIKE,
            FLAME_AURA_BLADE_STORM
    };
    /**
     * The two sword options pass only while the target is in melee range; the special needs its
     * cooldown at zero and the target within 12 blocks, compared as a squared distance below 144.
     */
    public static final List<AttackSelector.AttackOption<GobwaEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            // Needs the target within 12 blocks and free space above the entity
            new AttackSelector.AttackOption<>(FLAME_AURA_BLADE_STORM.animationName, 100000, 50,
                    (e) -> e.ultimateCooldown <= 0 && e.distanceToSqr(e.getTarget()) < 12*12 &&
                            e.level().noBlockCollision(e,
                                    e.getBoundingBox().setMinY(e.getBoundingBox().minY + 1)
                                            .setMaxY(e.getBoundingBox().maxY + 3))
            ),
            new AttackSelector.AttackOption<>(JUMP_TURN_STRIKE.animationName, 40000, 5,
                    (e) -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackSelector.AttackOption<>(DOUBLE_SWORD_STRIKE.animationName, 0, 5,
                    (e) -> e.isWithinMeleeAttackRange(e.getTarget())
            )

    );

    public static final HeroTier heroTier = HeroTier.S_CLASS;
    private SmartBrainSchedule schedule;
    /**
     * Stays null until setAttackOptions is first called.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<GobwaEntity>> attackOptions;
    /**
     * Counts ticks until the special may be chosen again; set by onAnimationComplete and counted
     * down in tick.
     */
    private int ultimateCooldown = 0;


    public GobwaEntity(EntityType<? extends GachaCharacterEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel, miscAnims);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        // Four-tick transition; an attack animation silences this controller, sleeping plays
        // SLEEP, and otherwise the entity runs when aggressive or walks.
        controllerRegistrar.add(new AnimationController<>(this, "walkController", 4, state -> {
            if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
                return PlayState.STOP;
            }
            if (isSleeping()) return state.setAndContinue(SLEEP);
            if (state.isMoving()) {
                if (state.getAnimatable().isAggressive()) {
                    return state.setAndContinue(DefaultAnimations.RUN);
                }
                return state.setAndContinue(DefaultAnimations.WALK);
            }
            // When standing still, IDLE_2 plays while angry and IDLE_1 otherwise, rechecked on
            // every controller update.
            return state.setAndContinue(isAngry() ? IDLE_2 : IDLE_1);
        }));
    }

    @Override
    public void processAnimationTicks(int ticks, String animName) {
        LivingEntity target = getTarget();
        if (target == null) return;
        // Jump strike hits once at tick 15 and the double strike at ticks 10 and 20, each hit only
        // if the target is in melee range at that tick.
        if ((animName.equals(JUMP_TURN_STRIKE.animationName) && ticks == 15 || animName.equals(DOUBLE_SWORD_STRIKE.animationName) && (ticks == 10 || ticks == 20)) && isWithinMeleeAttackRange(target)) doHurtTarget(target);
        // Hits at ticks 40, 60, 80, 100 and 120, so up to five hits, each needing the target still
        // within 12 blocks.
        if (animName.equals(FLAME_AURA_BLADE_STORM.animationName) && ticks >= 40 && ticks <= 120 && ticks % 20 == 0 && distanceToSqr(target) < 12*12) doHurtTarget(target);
    }

    @Override
    public void onAnimationComplete(String animName) {
        super.onAnimationComplete(animName);
        // 200 ticks, about ten seconds at the normal 20 ticks per second, before the special's
        // option passes again.
        if (animName.equals(FLAME_AURA_BLADE_STORM.animationName)) ultimateCooldown = 200;
    }

    @Override
    public void tick() {
        super.tick();
        // Counts down by one per tick and clamps at zero, so the cooldown never goes negative.
        ultimateCooldown = ultimateCooldown > 0 ? ultimateCooldown-1 : 0;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Attacks run uninterrupted because the brain is frozen while a misc animation plays.
        if (!isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    @Override
    public List<ExtendedSensor<GobwaEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<GobwaEntity> getCoreTasks() {
        // Moving may start only after the sleep check wakes the entity.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<GobwaEntity>().startCondition(GobwaEntity::coreTaskStopSleeping), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    public BrainActivityGroup<GobwaEntity> getIdleTasks() {
        // Owner following runs alongside either a random walk (skipped while sitting) or a 30 to
        // 59 tick idle, and both are skipped while the entity should heal.
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<GobwaEntity>(
                        new SetRandomWalkTarget<GobwaEntity>().startCondition(GobwaEntity::idleTaskNotSitting),
                        new Idle<GobwaEntity>().runFor(GobwaEntity::idleTaskRandomDelay)
                ).startCondition(GobwaEntity::idleTaskNotHealing));
    }

    @Override
    public BrainActivityGroup<GobwaEntity> getFightTasks() {
        // Drops invalid targets, chases at chaseSpeed and lets AttackOptionTask choose and start
        // an attack.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<GobwaEntity>().speedMod(GobwaEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends GobwaEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), ai -> {
            ai.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        // Built once: idle from schedule time 10, rest from 13000.
        if (schedule == null) {
            schedule = new SmartBrainSchedule();
            schedule
                    .activityAt(10, Activity.IDLE)
                    .activityAt(13000, Activity.REST);
        }
        return schedule;
    }

    @Override
    public @NotNull Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    /**
     * Tier base attributes plus a movement speed of 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    public List<AttackSelector.AttackOption<GobwaEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackSelector.AttackOption<GobwaEntity>> attacks) {
        this.attackOptions = attacks;
    }

    @Override
    public SimpleWeightedRandomList<AttackSelector.AttackOption<GobwaEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }


    private static Float chaseSpeed(Mob livingEntity, LivingEntity target) {
        // Constant chase speed modifier of 2.
        return 2F;
    }

    private static boolean idleTaskNotSitting(GobwaEntity livingEntity) {
        return !livingEntity.isOrderedToSit();
    }

    private static Integer idleTaskRandomDelay(LivingEntity entity) {
        // Upper bound is exclusive, so 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean idleTaskNotHealing(GobwaEntity livingEntity) {
        return !livingEntity.shouldHeal();
    }

    /**
     * Wakes the entity and returns true once sleep cannot continue; otherwise returns false so
     * MoveToWalkTarget stays idle.
     */
    private static boolean coreTaskStopSleeping(GobwaEntity livingEntity) {
        if (!TensuraBehaviourHelper.canContinueToSleep(livingEntity)) {
            livingEntity.stopSleeping();
            return true;
        } else {
            return false;
        }
    }
}
