/*
 * Builds Rigurd, an S-class gacha character with a SmartBrainLib brain, six melee attacks and
 * emote animations. The brain ticks in each server AI step unless a misc animation is playing, so
 * behaviours pause during attacks and emotes. Fight tasks end in AttackOptionTask. The
 * AttackSelector methods expose six attack options and hold the weighted list set on this entity,
 * and processAnimationTicks applies damage on ticks specific to each animation. An owner
 * interacting while holding a potion triggers crying, and every server tick re-syncs movement with
 * the sit order. The walk controller picks sleep, kneel and move loops, and otherwise rolls
 * between two idle loops based on maximum EP.
 */
package com.quateto.entity;

import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.misc.AttackSelector;

import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;
import io.github.manasmods.tensura.registry.item.TensuraConsumableItems;
import io.github.manasmods.tensura.util.EnergyHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.Item;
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
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RigurdEntity extends GachaCharacterEntity implements SmartBrainOwner<RigurdEntity>, AttackSelector<RigurdEntity> {
    /**
     * Per-instance GeckoLib animation state returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Looping idle variants. The walk controller picks IDLE_2 only when maximum EP is at least
     * 10000. Both names start with idle, which the controller checks to keep an idle loop running.
     */
    static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("idle");
    static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("idle2");
    static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");

    /**
     * Crying emotes, registered as misc animations; mobInteract triggers CRYING.
     */
    static final RegisterableAnim CRYING = RegisterableAnim.simple("idle_crying", 60);
    static final RegisterableAnim CRYING_VAR = RegisterableAnim.simple("idle_crying_variant", 60);
    static final RawAnimation KNEELING = RawAnimation.begin().thenLoop("kneeling");

    /**
     * Each attack's name is used twice: once in an attack option and once in
     * processAnimationTicks, where it selects the hit ticks.
     */
    static final RegisterableAnim ONE_PUNCH = RegisterableAnim.simple("1punch", 13);
    static final RegisterableAnim ONE_PUNCH_VAR = RegisterableAnim.simple("1punch_variant", 17);
    static final RegisterableAnim TWO_PUNCH = RegisterableAnim.simple("2punch", 33);
    static final RegisterableAnim TWO_PUNCH_VAR = RegisterableAnim.simple("2punch_variant", 35);
    static final RegisterableAnim QUICK_PUNCHES = RegisterableAnim.simple("quick_punches", 100);
    static final RegisterableAnim KICK = RegisterableAnim.simple("kick", 25);

    /**
     * All eight misc animations handed to the parent: the two crying emotes plus the six attacks.
     */
    static final RegisterableAnim[] miscAnims = new RegisterableAnim[]{
            CRYING,
            CRYING_VAR, ONE_PUNCH,
            ONE_PUNCH_VAR, TWO_PUNCH,
            TWO_PUNCH_VAR, QUICK_PUNCHES,
            KICK
    };

    /**
     * Immutable list shared by every Rigurd and returned by getPossibleAttackOptions. All entries
     * use the same melee predicate and third argument. The second argument is 0 for ONE_PUNCH and
     * TWO_PUNCH and rises to 5000, 50000, 80000 and 100_000 for the other four.
     */
    static final List<AttackOption<RigurdEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(
                    ONE_PUNCH.animationName,
                    0,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(
                    ONE_PUNCH_VAR.animationName,
                    5000,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(
                    TWO_PUNCH.animationName,
                    0,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(
                    TWO_PUNCH_VAR.animationName,
                    50000,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(
                    KICK.animationName,
                    80000,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            ),
            new AttackOption<>(
                    QUICK_PUNCHES.animationName,
                    100_000,
                    5,
                    e -> e.isWithinMeleeAttackRange(e.getTarget())
            )
    );

    /**
     * Static, so createAttributes and getTier share the same tier.
     */
    public static final HeroTier heroTier = HeroTier.S_CLASS;
    /**
     * Built lazily by getSchedule and then reused.
     */
    private SmartBrainSchedule schedule;
    /**
     * Stored by setAttackOptions; null until that method is first called.
     */
    private SimpleWeightedRandomList<AttackOption<RigurdEntity>> attackOptions;

    public RigurdEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level, miscAnims);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        // Walk controller with a 4-tick transition. It returns STOP while the misc controller
        // plays a triggered animation, so it never plays over an attack or emote.
        controllerRegistrar.add(new AnimationController<>(this, "walkController", 4, state -> {
            if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
                return PlayState.STOP;
            }

            // Sleeping uses SLEEP and the sitting pose uses KNEELING. Both are checked before
            // movement, so they take priority over it.
            if (isSleeping()) return state.setAndContinue(SLEEP);
            if (isInSittingPose()) return state.setAndContinue(KNEELING);
            if (state.isMoving()) {
                if (state.getAnimatable().isAggressive()) return state.setAndContinue(DefaultAnimations.RUN);
                else return state.setAndContinue(DefaultAnimations.WALK);
            }

            //From here all animations are idle related

            AnimationProcessor.QueuedAnimation queuedAnimation = state.getController().getCurrentAnimation();
            // If an idle loop is already current, the controller continues it, so the random
            // choice below is made once on entering idle instead of every frame.
            if (queuedAnimation != null && queuedAnimation.animation().name().startsWith("idle")) {
                return PlayState.CONTINUE;
            }

            // r falls in [0, 1). Example: with maximum EP 12000 and r = 0.5, IDLE_2 is picked;
            // with r = 0.9, or with maximum EP 8000, IDLE_1 is picked. An aggressive Rigurd always
            // gets IDLE_1 whatever r is.
            float r = random.nextFloat();
            double ep = EnergyHelper.getMaxEP(this);
            if (state.getAnimatable().isAggressive()) {
                return state.setAndContinue(IDLE_1);
            }
            else if (r < 0.8f && ep >= 10000.0) {
                return state.setAndContinue(IDLE_2);
            }
            else {
                return state.setAndContinue(IDLE_1);
            }
        }));
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        // The target check comes first, so every hit tick below still needs a live target within
        // melee reach.
        if (target == null || !isWithinMeleeAttackRange(target)) return;
        // ONE_PUNCH hits at 7, ONE_PUNCH_VAR at 9, TWO_PUNCH at 10 and 22, TWO_PUNCH_VAR at 12 and
        // 24, KICK at 13, and QUICK_PUNCHES on every multiple of 10. Because && binds tighter than
        // ||, each tick test pairs only with its own name, and the crying emotes never hit.
        if (currentMiscAnimation.equals(ONE_PUNCH.animationName) && currentAnimationTicks == 7
                || currentMiscAnimation.equals(ONE_PUNCH_VAR.animationName) && currentAnimationTicks == 9
                || currentMiscAnimation.equals(TWO_PUNCH.animationName) && (currentAnimationTicks == 10 || currentAnimationTicks == 22)
                || currentMiscAnimation.equals(TWO_PUNCH_VAR.animationName) && (currentAnimationTicks == 12 || currentAnimationTicks == 24)
                || currentMiscAnimation.equals(QUICK_PUNCHES.animationName) && currentAnimationTicks % 10 == 0
                || currentMiscAnimation.equals(KICK.animationName) && currentAnimationTicks == 13)
            doHurtTarget(target);
    }

    /**
     * Server side only, the first player to interact with an unowned Rigurd becomes its owner. The
     * ownership check runs after that, so the same interaction can already trigger crying. The
     * result always comes from super, so this override only adds side effects.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if(!player.level().isClientSide) {
            if (this.getOwnerUUID() == null) {
                this.setOwnerUUID(player.getUUID());
            }
            if(isOwnedBy(player)) {
                // Holding a high, low or full potion starts the CRYING misc animation; nothing
                // here removes the item.
                List<Item> acceptedItems = List.of(TensuraConsumableItems.HIGH_POTION.get(),
                        TensuraConsumableItems.LOW_POTION.get(), TensuraConsumableItems.FULL_POTION.get());

                if(acceptedItems.contains(player.getItemInHand(hand).getItem())) {
                    this.setMiscAnimation(CRYING.animationName);
                }
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below runs on the server only, after the parent's tick. The flag is
        // recomputed every tick, so movement comes back on the first tick after the sit order is
        // lifted.
        if(this.level().isClientSide) return;

        //Set movement when 'Sit Mode' is turned on
        this.canMove(!this.isOrderedToSit());
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if(!isPlayingMiscAnimation())
            tickBrain(this);
    }

    /**
     * Gives the brain memories of nearby living entities and of whatever last hurt Rigurd.
     */
    @Override
    public List<ExtendedSensor<RigurdEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    /**
     * Runs in every activity. Walking to a walk target starts only once stopSleepIfUnable has
     * woken Rigurd, and OwnerPrioritizeTarget runs alongside it.
     */
    @Override
    public BrainActivityGroup<RigurdEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<RigurdEntity>().startCondition(RigurdEntity::stopSleepIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    /**
     * Rigurd follows its owner and otherwise either wanders, unless ordered to sit, or idles for a
     * random time. Both options are blocked while shouldHeal is true.
     */
    @Override
    public BrainActivityGroup<RigurdEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<RigurdEntity>(
                        new SetRandomWalkTarget<RigurdEntity>().startCondition(RigurdEntity::notOrderedToSit),
                        new Idle<RigurdEntity>().runFor(RigurdEntity::randomIdleDelay)
                ).startCondition(RigurdEntity::notNeedingHeal));
    }

    /**
     * Clears an invalid target, chases the current one at modifier 2.0, and runs AttackOptionTask.
     */
    @Override
    public BrainActivityGroup<RigurdEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<RigurdEntity>().speedMod(RigurdEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    /**
     * Maps REST to Tensura's humanoid sleep group, the activity the schedule switches to at tick
     * 13000.
     */
    @Override
    public Map<Activity, BrainActivityGroup<? extends RigurdEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    /**
     * IDLE from schedule tick 10 and REST from 13000. The schedule is created on the first call
     * and cached afterwards.
     */
    @Override
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            this.schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }

        return this.schedule;
    }

    @Override
    public Brain.@NotNull Provider<RigurdEntity> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    @Override
    public List<AttackOption<RigurdEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    /**
     * Delegates straight to the interface default without added behaviour.
     */
    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<RigurdEntity>> options) {
        this.attackOptions = options;
    }

    /**
     * Returns the list from the last setAttackOptions call, or null before any call.
     */
    @Override
    public SimpleWeightedRandomList<AttackOption<RigurdEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Uses the S-class gacha attribute set and then sets movement speed to 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    // Predicate Helpers
    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        // Both arguments are ignored; every chase uses the constant modifier 2.0.
        return 2.0F;
    }

    private static boolean notOrderedToSit(RigurdEntity entity) {
        // Blocks random wandering while Rigurd is ordered to sit.
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleDelay(LivingEntity entity) {
        // The upper bound is exclusive, so idling lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean notNeedingHeal(RigurdEntity entity) {
        // Stops the random wander or idle choice from starting while shouldHeal is true.
        return !entity.shouldHeal();
    }

    private static boolean stopSleepIfUnable(RigurdEntity entity) {
        // When the helper says sleep cannot go on, Rigurd is woken and the condition returns true.
        // Otherwise it returns false and the sleeping state stays as it is.
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }

        return false;
    }
}
