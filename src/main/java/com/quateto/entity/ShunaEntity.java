/*
 * Defines a gacha character mob driven by a SmartBrainLib brain, built from the sensor, task-group
 * and schedule methods here and ticked only when no misc animation is playing. Core tasks walk to
 * walk targets and run OwnerPrioritizeTarget. Idle tasks follow the owner and wander or stand
 * still, fight tasks chase the attack target, and the schedule moves it into a REST sleep group at
 * night. Its base attributes come from the shared gacha helper keyed on its tier, and a GeckoLib
 * controller created in registerControllers plays the default walk or idle loop.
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

public class ShunaEntity extends GachaCharacterEntity implements SmartBrainOwner<ShunaEntity>, AttackSelector<ShunaEntity> {
    /**
     * Per-instance GeckoLib animation state returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Static tier shared by every instance. createAttributes reads it as well as getTier, so
     * changing it changes the base attributes too.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;
    /**
     * Filled on the first getSchedule call.
     */
    private SmartBrainSchedule schedule;
    /**
     * Null until setAttackOptions stores a list.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<ShunaEntity>> attackOptions;

    public ShunaEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the attribute set createGachaMobAttributes derives for the tier, then adds a
        // 0.25 movement speed on top.
        return createGachaMobAttributes(heroTier).add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return this.heroTier;
    }

    /**
     * Ticks the brain after the superclass step, and only while no misc animation plays, so
     * behaviours pause during triggered animations.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    /**
     * The nearby entity and hurt-by sensors provide the memories the target and fight behaviours
     * depend on.
     */
    public List<ExtendedSensor<ShunaEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    /**
     * Walking begins only when stopSleepingIfUnable returns true, so a sleeping entity that may
     * keep sleeping does not start moving.
     */
    public BrainActivityGroup<ShunaEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<ShunaEntity>().startCondition(ShunaEntity::stopSleepingIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    /**
     * Owner following runs next to a random pick between wandering and idling. Wandering is
     * refused while ordered to sit, and the whole pick waits while shouldHeal is true.
     */
    public BrainActivityGroup<ShunaEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<ShunaEntity>(
                        new SetRandomWalkTarget<ShunaEntity>().startCondition(ShunaEntity::isNotOrderedToSit),
                        new Idle<ShunaEntity>().runFor(ShunaEntity::randomIdleDelay)
                ).startCondition(ShunaEntity::isNotHealing));
    }

    /**
     * Drops an attack target that is no longer valid, otherwise walks toward it with a speed
     * modifier of 2.
     */
    public BrainActivityGroup<ShunaEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<ShunaEntity>().speedMod(ShunaEntity::chaseSpeed));
    }

    /**
     * Maps REST to the Tensura humanoid sleep group that the schedule activates at day time 13000.
     */
    public Map<Activity, BrainActivityGroup<? extends ShunaEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    /**
     * Built once and reused. Day time 10 to 12999 is IDLE and 13000 onward is REST, so at day time
     * 15000 the entity sleeps.
     */
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            this.schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }

        return this.schedule;
    }

    /**
     * SmartBrainLib builds the brain from this owner's sensors, activity groups and schedule.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A new controller is built on each call, with a 4 tick blend between animations. The
        // lambda reads entity state on every animation update.
        controllerRegistrar.add(new AnimationController<ShunaEntity>(this, "walkController", 4, (state)-> {
            // Gives way completely while a triggered misc animation is playing.
            if(this.miscAnimationController.isPlayingTriggeredAnimation()) return PlayState.STOP;
            if(this.isSleeping()) {}
            // Any movement plays the GeckoLib default walk loop; otherwise the default idle loop
            // plays.
            if(state.isMoving()) {
                if(this.isAggressive()) {}
                return state.setAndContinue(DefaultAnimations.WALK);
            }
            return state.setAndContinue(DefaultAnimations.IDLE);
        }));
    }

    @Override
    public void processAnimationTicks(int animationTick, String animationName) {
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public List<AttackOption<ShunaEntity>> getPossibleAttackOptions() {
        return List.of();
    }

    @Override
    public void refreshAttackOptions(double maxEp) {
        AttackSelector.super.refreshAttackOptions(maxEp);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<ShunaEntity>> attackOptions) {
        this.attackOptions = attackOptions;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<ShunaEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    /**
     * Both arguments are ignored; every chase uses a modifier of 2.
     */
    private static Float chaseSpeed(Mob mob, LivingEntity target) {
        return 2F;
    }

    private static boolean isNotOrderedToSit(ShunaEntity shunaEntity) {
        return !shunaEntity.isOrderedToSit();
    }

    /**
     * Draws 30 to 59, since the bound of 60 is exclusive; this is the idle length in ticks.
     */
    private static Integer randomIdleDelay(LivingEntity shunaEntity) {
        return shunaEntity.getRandom().nextInt(30, 60);
    }

    private static boolean isNotHealing(ShunaEntity shunaEntity) {
        return !shunaEntity.shouldHeal();
    }

    /**
     * A start condition with a side effect. It wakes the entity and returns true once the Tensura
     * helper says sleep cannot continue, and returns false otherwise.
     */
    private static boolean stopSleepingIfUnable(ShunaEntity shunaEntity) {
        if (!TensuraBehaviourHelper.canContinueToSleep(shunaEntity)) {
            shunaEntity.stopSleeping();
            return true;
        } else {
            return false;
        }
    }
}
