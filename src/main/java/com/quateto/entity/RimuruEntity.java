/*
 * Defines a gacha character mob whose SmartBrainLib brain is built from the sensor, task-group and
 * schedule methods here, and is ticked from customServerAiStep only while no misc animation is
 * playing. Core tasks walk toward the current walk target and run OwnerPrioritizeTarget. Idle
 * tasks follow the owner and either wander or stand still. Fight tasks chase the attack target,
 * and the schedule switches to a REST sleep group at night. A GeckoLib controller picks looping
 * walk or idle animations, and all three damage hooks refuse damage.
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
import net.minecraft.world.damagesource.DamageSource;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class RimuruEntity extends GachaCharacterEntity implements SmartBrainOwner<RimuruEntity>, AttackSelector<RimuruEntity> {

    /**
     * Per-instance GeckoLib animation state. It is built in the field initializer so each entity
     * gets its own, and getAnimatableInstanceCache hands it out.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Both animations loop until the controller sets a different one, so walk and idle keep
     * repeating for as long as their branch is chosen.
     */
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * Static and shared by every instance; getTier returns it.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;

    /**
     * Built on the first getSchedule call and reused after that.
     */
    private SmartBrainSchedule schedule;
    /**
     * Null until setAttackOptions stores a list; getAvailableAttackOptions returns whatever was
     * stored last.
     */
    private SimpleWeightedRandomList<AttackOption<RimuruEntity>> attackOptions;

    public RimuruEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level);
        // Runs after the superclass constructor, so this 100,000,000 maximum EP overrides any
        // default set there.
        this.setMaxEP(100_000_000);
    }

    /**
     * Runs the superclass server AI first, then the brain. Skipping tickBrain while a misc
     * animation plays pauses sensors and behaviours, so a triggered animation is not cut short by
     * walking or retargeting.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    /**
     * These sensors fill the memories the behaviours read: living entities nearby and the last
     * entity that hurt this one.
     */
    public List<ExtendedSensor<RimuruEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    /**
     * Core tasks run under every activity. MoveToWalkTarget starts only when stopSleepingIfUnable
     * returns true. An entity that may keep sleeping stays in place, while one that can no longer
     * sleep is woken first and then allowed to walk.
     */
    public BrainActivityGroup<RimuruEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<RimuruEntity>().startCondition(RimuruEntity::stopSleepingIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    /**
     * Following the owner sits beside a random pair that is gated on not needing healing.
     * OneRandomBehaviour picks one of two each time: a random walk target, refused while ordered
     * to sit, or standing idle for a length from randomIdleDelay.
     */
    public BrainActivityGroup<RimuruEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<RimuruEntity>(
                        new SetRandomWalkTarget<RimuruEntity>().startCondition(RimuruEntity::isNotOrderedToSit),
                        new Idle<RimuruEntity>().runFor(RimuruEntity::randomIdleDelay)
                ).startCondition(RimuruEntity::isNotHealing));
    }

    /**
     * The first behaviour drops an attack target that is no longer valid. The second points the
     * walk target at a remaining target, with chaseSpeed's modifier of 2 applied to the 0.25 base
     * movement speed.
     */
    public BrainActivityGroup<RimuruEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<RimuruEntity>().speedMod(RimuruEntity::chaseSpeed));
    }

    /**
     * Registers the REST activity using the Tensura humanoid sleep group; getSchedule switches to
     * it at day time 13000.
     */
    public Map<Activity, BrainActivityGroup<? extends RimuruEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    /**
     * The schedule runs on day time. IDLE starts at tick 10 and REST at tick 13000. For example,
     * the entity is idle at day time 6000 and rests at 18000, until the next day passes tick 10
     * again.
     */
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            this.schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }

        return this.schedule;
    }

    /**
     * SmartBrainLib assembles the brain from this owner's getSensors, task groups,
     * getAdditionalTasks and getSchedule.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    /**
     * Kept as a field so registerControllers can add the same instance. The lambda reads entity
     * state on every animation update, and 4 is the blend time in ticks when the animation
     * changes.
     */
    AnimationController<RimuruEntity> walkController = new AnimationController<RimuruEntity>(this, "walkController", 4, (state)-> {
        // Stops this controller entirely while a triggered misc animation is playing, so the two
        // do not drive the model at once.
        if (this.miscAnimationController.isPlayingTriggeredAnimation()) return PlayState.STOP;
        if (this.isSleeping()) {
        }
        // Any movement plays the walk loop; otherwise the idle loop plays.
        if (state.isMoving()) {
            if (this.isAggressive()) {
            }
            return state.setAndContinue(WALK);
        }
        return state.setAndContinue(IDLE);
    });

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Registers the superclass controllers first, then appends the walk controller.
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(this.walkController);
    }

    /**
     * Base attribute values for this entity type, given as fixed numbers: 10000 health, 1000
     * armour, 15 attack damage and a 40 block follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 5.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.ATTACK_DAMAGE, 15)
                .add(Attributes.MAX_HEALTH, 10000)
                .add(Attributes.ARMOR, 1000)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public void processAnimationTicks(int animationTick, String animationName) {
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Together with hurt returning false and actuallyHurt doing nothing, no damage reaching these
     * methods lowers health.
     */
    @Override
    public boolean isInvulnerable() {
        return true;
    }

    /**
     * Returns false without calling the superclass, so the vanilla damage handling, including
     * knockback and hurt events, never runs.
     */
    @Override
    public boolean hurt(DamageSource damageSource, float amount) {
        return false;
    }

    @Override
    protected void actuallyHurt(DamageSource damageSource, float amount) {

    }

    /**
     * Returns an immutable empty list of possible attacks.
     */
    @Override
    public List<AttackOption<RimuruEntity>> getPossibleAttackOptions() {
        return List.of();
    }

    @Override
    public void refreshAttackOptions(double maxEp) {
        AttackSelector.super.refreshAttackOptions(maxEp);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<RimuruEntity>> attackOptions) {
        this.attackOptions = attackOptions;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<RimuruEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    /**
     * Ignores both arguments and gives every chase the same modifier of 2.
     */
    private static Float chaseSpeed(Mob mob, LivingEntity target) {
        return 2F;
    }

    private static boolean isNotOrderedToSit(RimuruEntity rimuru) {
        return !rimuru.isOrderedToSit();
    }

    /**
     * RandomSource.nextInt(30, 60) excludes the upper bound, so the idle lasts 30 to 59 ticks.
     */
    private static Integer randomIdleDelay(LivingEntity rimuru) {
        return rimuru.getRandom().nextInt(30, 60);
    }

    private static boolean isNotHealing(RimuruEntity rimuru) {
        return !rimuru.shouldHeal();
    }

    /**
     * A start condition with a side effect. When the Tensura helper says sleep cannot continue, it
     * wakes the entity and returns true so walking may start. While sleep can continue it returns
     * false, which blocks movement.
     */
    private static boolean stopSleepingIfUnable(RimuruEntity rimuru) {
        if (!TensuraBehaviourHelper.canContinueToSleep(rimuru)) {
            rimuru.stopSleeping();
            return true;
        } else {
            return false;
        }
    }
}
