/*
 * A companion mob whose behaviour is run by a SmartBrainLib brain. Two sensors feed the brain: one
 * for nearby living entities and one for whoever hurt it. Core tasks move it toward walk targets
 * and apply the owner's target priority. Idle tasks follow the owner, wander or stand still, fight
 * tasks only invalidate and chase the attack target, and a day schedule switches it into a sleep
 * activity. The brain is ticked from the server AI step only while no misc animation is playing,
 * and its attack option list is empty.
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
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
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HakuroEntity extends GachaCharacterEntity implements SmartBrainOwner<HakuroEntity>, AttackSelector<HakuroEntity> {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Static so createAttributes can read it before any instance exists; getTier returns the same
     * value, so base attributes and reported tier always agree.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;

    /**
     * Stays null until the first getSchedule call builds it.
     */
    private SmartBrainSchedule schedule;

    public HakuroEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Takes the tier-derived base attributes from the shared parent and only adds a movement
        // speed of 0.25.
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // While a misc animation runs the brain is not ticked at all, so no behaviour can start or
        // move the mob during it.
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    @Override
    public List<ExtendedSensor<HakuroEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<HakuroEntity> getCoreTasks() {
        // The start condition of MoveToWalkTarget is true only when sleeping can no longer
        // continue, and it wakes the mob at that moment as a side effect.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<HakuroEntity>().startCondition(HakuroEntity::stopSleepIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    public BrainActivityGroup<HakuroEntity> getIdleTasks() {
        // Following the owner is unconditional; the random pick between wandering and idling only
        // starts when the mob is not healing, and wandering also needs it not to be ordered to
        // sit.
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<HakuroEntity>(
                        new SetRandomWalkTarget<HakuroEntity>().startCondition(HakuroEntity::idleNotSitting),
                        new Idle<HakuroEntity>().runFor(HakuroEntity::idleRandomInterval)
                ).startCondition(HakuroEntity::idleNotHealing));
    }

    @Override
    public BrainActivityGroup<HakuroEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<HakuroEntity>().speedMod(HakuroEntity::chaseSpeed));
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends HakuroEntity>> getAdditionalTasks() {
        // Registers the humanoid sleep group under REST, the activity the schedule switches to.
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        // Built once and cached, so every call returns the same schedule: IDLE from time 10 and
        // REST from time 13000.
        if (this.schedule == null)
            this.schedule = new SmartBrainSchedule()
                    .activityAt(10, Activity.IDLE)
                    .activityAt(13000, Activity.REST);
        return this.schedule;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public @NotNull Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public List<AttackOption<HakuroEntity>> getPossibleAttackOptions(){
        // With no options, any attack selection based on this list has nothing to choose from.
        return List.of();
    }

    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        // The chase speed modifier is a constant 2, whatever the owner or target.
        return 2f;
    }

    private static boolean idleNotSitting(HakuroEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer idleRandomInterval(LivingEntity entity) {
        // The upper bound is exclusive, so each idle spell lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean idleNotHealing(HakuroEntity entity) {
        return !entity.shouldHeal();
    }

    /**
     * Used as a start condition, so it returns true exactly when it has just had to stop sleeping.
     */
    private static boolean stopSleepIfUnable(HakuroEntity entity) {
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }
        return false;
    }

    @Override
    public void refreshAttackOptions(double currentEP){
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    /**
     * Holds whatever setAttackOptions last stored; it is null until that first call.
     */
    private SimpleWeightedRandomList<AttackOption<HakuroEntity>> attackOptions;
    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<HakuroEntity>> options) {
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<HakuroEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }
}
