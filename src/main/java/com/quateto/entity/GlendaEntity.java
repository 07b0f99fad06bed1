/*
 * Defines an owned character entity that fights with sword strikes and a timed area attack, using
 * SmartBrainLib for its AI and GeckoLib for its animations. While no misc attack animation is
 * playing, the brain ticks and runs core, idle, fight and rest activities. The fight activity runs
 * AttackOptionTask, and the class stores the weighted attack options exposed through
 * getAvailableAttackOptions. When an attack animation plays, processAnimationTicks applies damage
 * on fixed ticks. The movement controller chooses walk, run or an idle loop, rolling the idle loop
 * from a random value and the entity's maximum EP, and it gives way to a separate sleep
 * controller.
 */
package com.quateto.entity;

import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.misc.AttackSelector;

import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;
import io.github.manasmods.tensura.util.EnergyHelper;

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

public class GlendaEntity extends GachaCharacterEntity implements SmartBrainOwner<GlendaEntity>, AttackSelector<GlendaEntity> {

    /**
     * Idle loops are rolled by moveController from the entity's maximum EP, so higher-EP entities
     * show gun poses instead of the plain or dagger idles.
     */
    static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("idle2");
    static final RawAnimation IDLE_2_GUN = RawAnimation.begin().thenLoop("idle2_gun");
    static final RawAnimation IDLE_GUN = RawAnimation.begin().thenLoop("idle_gun");
    static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");

    static final RawAnimation IDLE_GUN_DAGGER = RawAnimation.begin().thenLoop("idle_gun_dagger");
    static final RawAnimation IDLE_GUN_AIM = RawAnimation.begin().thenLoop("idle_gun_aim");
    static final RawAnimation IDLE_GUN_SHOOT = RawAnimation.begin().thenLoop("idle_gun_shoot");
    static final RawAnimation IDLE_DAGGER = RawAnimation.begin().thenLoop("idle_dagger");

    static final RegisterableAnim DAGGER_SLASH = RegisterableAnim.simple("dagger_slash", 20);
    static final RegisterableAnim DAGGER_ATTACK = RegisterableAnim.simple("idle_dagger_attack", 21);

    static final RegisterableAnim RUN_GUN_SHOOT = RegisterableAnim.simple("run_gun_shoot", 100);
    static final RegisterableAnim JUMP_DUCK = RegisterableAnim.simple("jump_duck", 33);
    static final RegisterableAnim DUCK_GUN_SHOOT = RegisterableAnim.simple("duck_gun_shoot", 50);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Passed to the superclass constructor; each entry's animationName is the key that
     * processAnimationTicks and the attack options use to recognise the animation.
     */
    static final RegisterableAnim[] miscAnims = new RegisterableAnim[]{
            DAGGER_SLASH,
            DAGGER_ATTACK,
            RUN_GUN_SHOOT,
            JUMP_DUCK,
            DUCK_GUN_SHOOT
    };


    /**
     * The dagger options pass only while the target is in melee range, and the gun and jump
     * options only while it is out of range, so at any moment only one of the two groups can
     * qualify. List.of makes the list immutable, so every instance shares it safely.
     */
    private static final List<AttackOption<GlendaEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(GlendaEntity.DAGGER_SLASH.animationName, 0, 5,
                    (e) -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(GlendaEntity.DAGGER_ATTACK.animationName, 30000, 5,
                    (e) -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(GlendaEntity.RUN_GUN_SHOOT.animationName, 50000, 5,
                    (e) -> !e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(GlendaEntity.JUMP_DUCK.animationName, 70000, 5,
                    (e) -> !e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(GlendaEntity.DUCK_GUN_SHOOT.animationName, 70000, 5,
                    (e) -> !e.isWithinMeleeAttackRange(e.getTarget())
            )

    );

    private boolean canUseMagicBullets = false;

    /**
     * Set through setAttackOptions and returned by getAvailableAttackOptions; stays null until the
     * first set call.
     */
    private SimpleWeightedRandomList<AttackOption<GlendaEntity>> attackOptions;

    /**
     * Static so that createAttributes, which runs without an instance, can read the tier.
     */
    public static final HeroTier heroTier = HeroTier.S_CLASS;
    /**
     * Built lazily by getSchedule and reused on later calls.
     */
    private SmartBrainSchedule schedule;

    public GlendaEntity(EntityType<GlendaEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel, miscAnims);
    }

    /**
     * Sleep takes priority over movement: moveController stops for as long as this controller is
     * not STOPPED.
     */
    AnimationController<GachaCharacterEntity> sleepController = new AnimationController<>(this, "sleepController", 0, sitSleepHandler(GlendaEntity.SLEEP, null, null, null));
    /**
     * Six-tick transition; an attack animation on miscAnimationController or an active sleep
     * controller silences this controller entirely.
     */
    AnimationController<GlendaEntity> moveController = new AnimationController<>(this, "movementController", 6, state -> {
        if (this.miscAnimationController.isPlayingTriggeredAnimation()) {
            return PlayState.STOP;
        }
        if (this.sleepController.getAnimationState() != AnimationController.State.STOPPED) {
            return PlayState.STOP;
        }
        if (state.isMoving()) {
            if (state.getAnimatable().isAggressive()) {
                return state.setAndContinue(DefaultAnimations.RUN);
            }
            return state.setAndContinue(DefaultAnimations.WALK);
        }


        // Keep playing an idle variant once one has been picked
        var queuedAnimation = state.getController().getCurrentAnimation();
        // Once an idle loop is playing, it is kept rather than re-rolled each frame; only after
        // walking, running or a stop does a new idle get picked.
        if (queuedAnimation != null && queuedAnimation.animation().name().startsWith("idle")) {
            return PlayState.CONTINUE;
        }


        // A single roll and a single EP read feed every branch below, so the bands are cumulative:
        // with ep 30000, a roll of 0.5 fails the 0.2 and 0.4 checks and plays IDLE_GUN_SHOOT.
        float r = random.nextFloat();
        var ep = EnergyHelper.getMaxEP(this);


        // Band for max EP from 10000 up to but not including 50000: roll below 0.2 gives IDLE_GUN,
        // below 0.4 IDLE_GUN_AIM, below 0.6 IDLE_GUN_SHOOT, else falls through to IDLE.
        if (r < 0.2 && ep >= 10000 && ep < 50000) {
            return state.setAndContinue(IDLE_GUN);
        } else if (r < 0.4 && ep >= 10000 && ep < 50000) {
            return state.setAndContinue(IDLE_GUN_AIM);
        } else if (r < 0.6 && ep >= 10000 && ep < 50000) {
            return state.setAndContinue(IDLE_GUN_SHOOT);
        }

        // Band for max EP of 50000 or more: roll below 0.2 gives IDLE_2 and below 0.5 gives
        // IDLE_2_GUN, so ep 60000 with roll 0.3 plays IDLE_2_GUN.
        if (r < 0.2 && ep >= 50000) {
            return state.setAndContinue(IDLE_2);
        } else if (r < 0.5 && ep >= 50000) {
            return state.setAndContinue(IDLE_2_GUN);
        }


        // Only reachable in practice when max EP is below 10000, since in both higher bands any
        // roll up to 0.2 is already taken; for example, ep 5000 with roll 0.1 plays IDLE_DAGGER.
        if (r <= 0.2) {
            return state.setAndContinue(IDLE_DAGGER);
        }

        return state.setAndContinue(IDLE);
    });

    /**
     * Skipping tickBrain while an attack animation plays freezes movement and target handling, so
     * an attack finishes before the brain picks anything new.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    @Override
    public List<ExtendedSensor<GlendaEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<GlendaEntity> getCoreTasks() {
        // MoveToWalkTarget may start only when the sleep check fails, and that check also wakes
        // the entity as a side effect, so moving always ends sleep first.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<GlendaEntity>().startCondition(GlendaEntity::coreTaskStopSleeping), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    public BrainActivityGroup<GlendaEntity> getIdleTasks() {
        // Owner following runs alongside one randomly chosen behaviour, either a random walk
        // (skipped while sitting) or standing idle for 30 to 59 ticks; the pair is skipped while
        // the entity should heal.
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<GlendaEntity>(
                        new SetRandomWalkTarget<GlendaEntity>().startCondition(GlendaEntity::idleTaskNotSitting),
                        new Idle<GlendaEntity>().runFor(GlendaEntity::idleTaskRandomDelay)
                ).startCondition(GlendaEntity::idleTaskNotHealing));
    }

    @Override
    public BrainActivityGroup<GlendaEntity> getFightTasks() {
        // Drops invalid targets, walks toward the current target at chaseSpeed, and hands attack
        // choice to AttackOptionTask.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<GlendaEntity>().speedMod(GlendaEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends GlendaEntity>> getAdditionalTasks() {
        // Adds the library's humanoid sleep group under REST, which the schedule switches to at
        // its second entry.
        return Util.make(new Object2ObjectOpenHashMap<>(), (ai) -> ai.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        // Idle from schedule time 10 and rest from 13000; building the schedule once keeps
        // repeated calls from creating new schedules.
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

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    public void unlockSkills(double targetEP) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(sleepController);
        controllerRegistrar.add(moveController);
    }

    @Override
    public void processAnimationTicks(int ticks, String animName) {
        // No target means no hits, so a gun or dagger animation still plays out without dealing
        // damage.
        LivingEntity target = getTarget();
        if (target == null) return;
        // Dagger hits land once, at tick 10 of the slash or tick 12 of the other dagger attack,
        // and only if the target is still in melee range at that tick.
        if ((animName.equals(DAGGER_SLASH.animationName) && ticks == 10 || animName.equals(DAGGER_ATTACK.animationName) && ticks == 12) && isWithinMeleeAttackRange(target)) doHurtTarget(target);
        // The running shot fires on every tick count divisible by 20 (20, 40, 60 and so on), the
        // ducking shot once at tick 25; JUMP_DUCK has no damage tick here.
        if (animName.equals(RUN_GUN_SHOOT.animationName) && ticks % 20 == 0 || animName.equals(DUCK_GUN_SHOOT.animationName) && ticks == 25) shoot();
    }

    /**
     * Starts from the tier's base attributes and then adds a movement speed of 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public List<AttackOption<GlendaEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<GlendaEntity>> attacks) {
        this.attackOptions = attacks;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<GlendaEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * A shot checks only line of sight, not distance, and deals damage through the same
     * doHurtTarget as a melee hit.
     */
    private void shoot() {
        if (hasLineOfSight(getTarget())) doHurtTarget(getTarget());
    }


    /**
     * Chase speed modifier is a constant 2 whatever the target.
     */
    private static Float chaseSpeed(Mob livingEntity, LivingEntity target) {
        return 2F;
    }

    private static boolean idleTaskNotSitting(GlendaEntity livingEntity) {
        return !livingEntity.isOrderedToSit();
    }

    /**
     * RandomSource.nextInt with two bounds excludes the upper one, giving 30 to 59 ticks.
     */
    private static Integer idleTaskRandomDelay(LivingEntity entity) {
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean idleTaskNotHealing(GlendaEntity livingEntity) {
        return !livingEntity.shouldHeal();
    }

    /**
     * Returns true only after waking the entity, once the helper says it can no longer keep
     * sleeping; while sleep may continue, it returns false and movement is held back.
     */
    private static boolean coreTaskStopSleeping(GlendaEntity livingEntity) {
        if (!TensuraBehaviourHelper.canContinueToSleep(livingEntity)) {
            livingEntity.stopSleeping();
            return true;
        } else {
            return false;
        }
    }
}
