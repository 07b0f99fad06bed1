/*
 * Builds a gacha NPC that uses a SmartBrainLib brain, with its body type fixed by one of four
 * factory methods. Each server AI step ticks the brain only while no misc animation is playing, so
 * core, idle, fight and scheduled rest behaviours pause during an attack animation. Fight tasks
 * end in AttackOptionTask. The AttackSelector methods expose the shared two-entry option list and
 * hold the weighted list that is set on this entity, and processAnimationTicks applies the damage
 * at a fixed animation tick. A GeckoLib walk controller picks sleep, sit, move and idle loops
 * whenever the misc controller is not playing a triggered animation.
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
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

public class NPCEntity extends GachaCharacterEntity implements SmartBrainOwner<NPCEntity>, AttackSelector<NPCEntity> {
    /**
     * Per-instance GeckoLib animation state, created with the entity and handed out unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The two attack animations are passed to the parent through miscAnims, and their names are
     * reused by the attack options below.
     */
    public static final RegisterableAnim ATTACK_1 = RegisterableAnim.simple("attack.attack1", 20);
    public static final RegisterableAnim ATTACK_2 = RegisterableAnim.simple("attack.attack2", 20);
    public static final RawAnimation SWING_1 = RawAnimation.begin().thenLoop("attack.swing1");
    public static final RawAnimation SWING_2 = RawAnimation.begin().thenLoop("attack.swing2");
    public static final RawAnimation SIT = RawAnimation.begin().thenLoop("misc.sit");
    /**
     * Misc animations handed to the parent constructor: only the two attacks, which are also the
     * only entries of RAW_ATTACK_OPTIONS_LIST.
     */
    static final RegisterableAnim[] miscAnims = new RegisterableAnim[]{
            ATTACK_1, ATTACK_2
    };
    /**
     * One immutable list shared by every NPC and returned by getPossibleAttackOptions. Both
     * entries use the same numeric arguments and the same melee-range predicate, so they differ
     * only in the animation they name.
     */
    public static final List<AttackOption<NPCEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(
                    ATTACK_1.animationName,
                    0,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(
                    ATTACK_2.animationName,
                    0,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            )
    );

    /**
     * Set in the constructor to the path of this entity type's registry key, so all NPCs of one
     * registered type share the same value.
     */
    public String name;
    /**
     * Lower-cased enum name of the body type, for example Type.HUMANOID_SLIM becomes
     * humanoid_slim.
     */
    public String type;

    /**
     * Static, so the static createAttributes, which has no instance to ask, and getTier read the
     * same tier.
     */
    public static final HeroTier heroTier = HeroTier.A_CLASS;
    /**
     * Built on the first getSchedule call and reused afterwards.
     */
    private SmartBrainSchedule schedule;
    /**
     * Weighted options stored by setAttackOptions; the field stays null until that method is first
     * called.
     */
    private SimpleWeightedRandomList<AttackOption<NPCEntity>> attackOptions;


    /**
     * Private, so instances come only from the four factories below. getType() already works here
     * because the Entity constructor has stored the entity type before this body runs.
     */
    private NPCEntity(EntityType<? extends NPCEntity> entityType, Level level, Type bodyType) {
        super(entityType, level, miscAnims);
        name = BuiltInRegistries.ENTITY_TYPE.getKey(this.getType()).getPath();
        type = bodyType.toString().toLowerCase();
    }

    /**
     * Each factory has the two-argument (type, level) shape and differs only in the body type it
     * passes on.
     */
    public static NPCEntity NPCNormalEntity(EntityType<? extends  NPCEntity> entityType, Level level) {
        return new NPCEntity(entityType, level, Type.HUMANOID);
    }

    public static NPCEntity NPCSlimEntity(EntityType<? extends  NPCEntity> entityType, Level level) {
        return new NPCEntity(entityType, level, Type.HUMANOID_SLIM);
    }

    public static NPCEntity NPCSmallEntity(EntityType<? extends NPCEntity> entityType, Level level) {
        return new NPCEntity(entityType, level, Type.SMALL);
    }

    public static NPCEntity NPCLizardEntity(EntityType<? extends  NPCEntity> entityType, Level level) {
        return new NPCEntity(entityType, level, Type.LIZARD);
    }
    /**
     * The parent's step always runs first. The brain is ticked only when no misc animation is
     * playing, so its sensors and behaviours, including movement and targeting, stay frozen until
     * the current animation finishes.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();

        if (!isPlayingMiscAnimation()) {
            tickBrain(this);
        }
    }

    /**
     * Gives the brain memories of nearby living entities and of whatever last hurt this NPC.
     */
    @Override
    public List<ExtendedSensor<NPCEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    /**
     * Core tasks run in every activity. MoveToWalkTarget may start only after stopSleepIfUnable
     * returns true, which happens just after it has woken the NPC, so a sleeping NPC that may keep
     * sleeping does not walk off.
     */
    @Override
    public BrainActivityGroup<NPCEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<NPCEntity>().startCondition(NPCEntity::stopSleepIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    /**
     * The NPC follows its owner and otherwise runs one randomly chosen option: wander or stand
     * idle. The random pair is skipped entirely while shouldHeal is true, and wandering is also
     * refused while the NPC is ordered to sit.
     */
    @Override
    public BrainActivityGroup<NPCEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<NPCEntity>(
                        new SetRandomWalkTarget<NPCEntity>().startCondition(NPCEntity::notOrderedToSit),
                        new Idle<NPCEntity>().runFor(NPCEntity::randomIdleDelay)
                ).startCondition(NPCEntity::notNeedingHeal));
    }

    /**
     * Drops an invalid target, walks toward the attack target with a speed modifier of 2.0, and
     * runs AttackOptionTask.
     */
    @Override
    public BrainActivityGroup<NPCEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<NPCEntity>().speedMod(NPCEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    /**
     * Adds the REST activity, filled with Tensura's humanoid sleep group, which the schedule below
     * switches to.
     */
    @Override
    public Map<Activity, BrainActivityGroup<? extends NPCEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    /**
     * Switches to IDLE at schedule tick 10 and to REST at 13000. The schedule is built on the
     * first call and cached, so later calls return the same object.
     */
    @Override
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            this.schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }

        return this.schedule;
    }

    @Override
    public Brain.@NotNull Provider<NPCEntity> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    /**
     * Deals at most one hit per misc animation, on the tick where the counter equals 10, and only
     * if a target exists and is still in melee range at that moment. The animation name is
     * ignored, so both attacks land on the same tick.
     */
    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        if (currentAnimationTicks == 10 && target != null && isWithinMeleeAttackRange(target)) doHurtTarget(target);
    }

    /**
     * Starts from the tier's gacha attribute set and then sets movement speed to 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    /**
     * Adds a walk controller next to the parent's controllers, with a 4-tick transition between
     * its loops.
     */
    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);

        controllerRegistrar.add(
                new AnimationController<>(this, "walkController", 4, state -> {

                    // Returns STOP while the misc controller plays a triggered animation, so no
                    // loop from this controller runs alongside an attack.
                    if (this.miscAnimationController.isPlayingTriggeredAnimation()) {
                        return PlayState.STOP;
                    }

                    // The order sets priority: sleeping beats sitting, sitting beats movement, and
                    // a moving NPC runs when aggressive and walks otherwise. IDLE is the fallback
                    // when the NPC is standing still.
                    if (isSleeping()) return state.setAndContinue(DefaultAnimations.REST);
                    if (isInSittingPose()) return state.setAndContinue(SIT);
                    if (state.isMoving()) {
                        if (state.getAnimatable().isAggressive()) return state.setAndContinue(DefaultAnimations.RUN);
                        else return state.setAndContinue(DefaultAnimations.WALK);
                    } else {
                        return state.setAndContinue(DefaultAnimations.IDLE);
                    }
                })
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Body types chosen by the factories; only their lower-cased names are kept, in the type
     * field.
     */
    public enum Type {
        HUMANOID,
        HUMANOID_SLIM,
        SMALL,
        LIZARD
    }

    @Override
    public List<AttackOption<NPCEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    /**
     * Only delegates to the interface default and adds no logic of its own.
     */
    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<NPCEntity>> options) {
        this.attackOptions = options;
    }

    /**
     * Returns whatever list was last stored, or null if setAttackOptions has not been called yet.
     */
    @Override
    public SimpleWeightedRandomList<AttackOption<NPCEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }

    /**
     * Ignores both arguments, so every chase uses the constant modifier 2.0.
     */
    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        return 2.0F;
    }

    private static boolean notOrderedToSit(NPCEntity entity) {
        return !entity.isOrderedToSit();
    }

    /**
     * nextInt(30, 60) excludes the upper bound, so each idle lasts 30 to 59 ticks.
     */
    private static Integer randomIdleDelay(LivingEntity entity) {
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean notNeedingHeal(NPCEntity entity) {
        return !entity.shouldHeal();
    }


    /**
     * This start condition has a side effect. When the helper says sleep cannot continue, it wakes
     * the entity and returns true. Otherwise it returns false and leaves the sleeping state
     * untouched.
     */
    private static boolean stopSleepIfUnable(NPCEntity entity) {
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }

        return false;
    }

    class SleepGoal extends Goal {
        NPCEntity sleeper;

        /**
         * Number of canSleep checks still to refuse: 180 at first, then reset to a value from 0 to
         * 179 on each stop.
         */
        private int cooldown;

        SleepGoal(NPCEntity sleeper) {
            this.sleeper = sleeper;
            this.cooldown = 180;
        }

        @Override
        public boolean canUse() {
            // Also true when the entity is already asleep. canSleep is evaluated first, though, so
            // even then it spends one unit of cooldown.
            return canSleep() || sleeper.isSleeping();
        }

        @Override
        public boolean canContinueToUse() {
            return canSleep();
        }

        /**
         * Each call during cooldown spends one unit and refuses, so a new goal refuses its first
         * 180 checks. After that it allows sleep only at night while the sleeper is not angry.
         */
        private boolean canSleep() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            return sleeper.level().isNight() && !sleeper.isAngry();
        }

        @Override
        public void start() {
            sleeper.setSleeping(true);
        }

        @Override
        public void stop() {
            // nextInt(180) yields 0 to 179, the number of further checks refused before sleep can
            // be allowed again.
            cooldown = sleeper.random.nextInt(180);
            sleeper.setSleeping(false);
        }
    }
}
