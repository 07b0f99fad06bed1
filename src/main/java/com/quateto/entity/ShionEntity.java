/*
 * Defines a tamable summoned fighter that walks or flies and switches between bare-handed and
 * sword combat. A SmartBrainLib brain, built from the sensors and the core, idle, fight and rest
 * task groups below, is ticked on every server AI step. Attacks are picked from weighted options,
 * each gated by a predicate, and played as misc animations. processAnimationTicks then lands the
 * hits or fires projectile arts on fixed ticks, and onAnimationComplete updates the synced sword
 * flag and the cooldowns. Damage taken, EP thresholds, contract tier and learned skills decide
 * when she draws her sword, flies, and uses her buff and transformation skills.
 */
package com.quateto.entity;

import com.mojang.datafixers.util.Pair;
import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.FlyingStrafeTask;
import com.quateto.entity.ai.LawManipulationCleanseTask;
import com.quateto.entity.ai.MagiculeAuraConversionTask;
import com.quateto.entity.ai.MultilayerBarrierTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.SkillBuffTask;
import com.quateto.entity.ai.SubordinateMaybeFlyFollowOwner;
import com.quateto.entity.ai.TakeOffAndLandTask;
import com.quateto.entity.ai.TransformationSkillTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.entity.misc.TerrainUtils;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import io.github.manasmods.tensura.registry.battlewill.MeleeArts;
import io.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.IAbility;
import io.github.manasmods.tensura.util.EnergyHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrainProvider;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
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
import net.tslat.smartbrainlib.object.MemoryTest;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Acts as its own brain owner and attack selector: the full option list comes from
 * getPossibleAttackOptions, and the weighted subset is stored through setAttackOptions and read
 * back through getAvailableAttackOptions.
 */
public class ShionEntity extends FlyingGachaCharacterEntity implements SmartBrainOwner<ShionEntity>, AttackSelector<ShionEntity> {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced so the client-side movement controller can pick RUN or IDLE_4 from it; it starts
     * false in defineSynchedData and only changes when SHEATHE or UNSHEATHE completes or on
     * take-off.
     */
    public static final EntityDataAccessor<Boolean> SWORD_DRAWN = SynchedEntityData.defineId(ShionEntity.class, EntityDataSerializers.BOOLEAN);
    public static final RawAnimation JUMP = RawAnimation.begin().thenPlay("move.jump");
    public static final RawAnimation RIDING = RawAnimation.begin().thenLoop("misc.tame_idle");
    /**
     * Plays the lie-down transition once, then loops the sleep pose until the sit/sleep handler
     * switches to WAKE_UP.
     */
    public static final RawAnimation SLEEP = RawAnimation.begin().then("misc.idle_to_sleep", Animation.LoopType.PLAY_ONCE).thenLoop("misc.sleep");
    public static final RawAnimation WAKE_UP = RawAnimation.begin().then("misc.sleep_to_idle", Animation.LoopType.PLAY_ONCE);
    /**
     * Key under which the constructor registers WAKE_UP as a triggerable animation on the misc
     * controller.
     */
    public static final String WAKE_UP_TRIGGER = "misc.wake_up";
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("misc.idle");
    public static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("misc.idle_1");
    public static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("misc.idle_2");
    public static final RawAnimation IDLE_3_SWORD_IN_GROUND = RawAnimation.begin().then("misc.sword_to_ground",Animation.LoopType.PLAY_ONCE).thenLoop("misc.idle_3");
    public static final RawAnimation IDLE_4 = RawAnimation.begin().then("misc.idle_to_idle_4", Animation.LoopType.PLAY_ONCE).then("misc.idle_4",Animation.LoopType.LOOP);
    public static final RawAnimation IDLE_4_TO_IDLE_1 = RawAnimation.begin().then("misc.idle_4_to_idle", Animation.LoopType.PLAY_ONCE).thenLoop("null");
    public static final RawAnimation IDLE_2_TO_IDLE_4 = RawAnimation.begin().then("misc.idle_2_to_idle_4", Animation.LoopType.PLAY_ONCE).thenLoop("null");
    public static final RawAnimation GROUNDSWORD_TO_SWORD = RawAnimation.begin().then("misc.groundsword_to_sword", Animation.LoopType.PLAY_ONCE).thenLoop("null");
    public static final RawAnimation HOVERING = RawAnimation.begin().thenLoop("misc.hovering");

    public static final RawAnimation SITTING = RawAnimation.begin().thenPlay("misc.idle_to_sit").thenLoop("misc.sit");
    public static final RawAnimation STAND_UP = RawAnimation.begin().then("misc.sit_to_idle", Animation.LoopType.PLAY_ONCE);

    public static final RegisterableAnim JUMP_KICK = RegisterableAnim.simple("attack.jump_kick",33);
    public static final RegisterableAnim SPIN_PUNCH = RegisterableAnim.simple("attack.spin_punch", 30);
    public static final RegisterableAnim QUICK_PUNCHES = RegisterableAnim.simple("attack.quick_punches", 100);
    public static final RegisterableAnim DASH_SWORD_STRIKE = RegisterableAnim.simple("attack.dash_sword_strike", 50);
    public static final RegisterableAnim DOUBLE_SWORD_STRIKE = RegisterableAnim.simple("attack.double_sword_strike", 60);
    public static final RegisterableAnim JUMP_SWORD_SMASH = RegisterableAnim.simple("attack.jump_sword_smash", 60);
    public static final RegisterableAnim MAGIC_BULLET_PUSH = new RegisterableAnim("attack.magic_bullet_push", 80,RawAnimation.begin().then("attack.magic_bullet_push_in", Animation.LoopType.PLAY_ONCE).thenLoop("attack.magic_bullet_push_loop"));
    public static final RegisterableAnim OGRE_SWORD_CANNON = RegisterableAnim.simple("attack.ogre_sword_canon", 100);
    public static final RegisterableAnim SWORD_REFLECTION = RegisterableAnim.simple("attack.sword_reflection", 30);
    public static final RegisterableAnim SHEATHE = RegisterableAnim.simple("misc.sheathe", 20);
    public static final RegisterableAnim UNSHEATHE = RegisterableAnim.simple("misc.unsheathe", 20);
    /**
     * Chains planting the sword, three idle_3 loops, pulling it out, returning to idle and
     * sheathing. Taking damage cancels it, it makes her unpushable while it plays, and
     * ShionDrawSwordTask replaces it with SHEATHE once a target appears.
     */
    public static final RegisterableAnim IDLE_SWORD_GROUND = new RegisterableAnim("misc.idle_ground_sword", 300, RawAnimation.begin().then("misc.sword_to_ground", Animation.LoopType.PLAY_ONCE).thenPlayXTimes("misc.idle_3", 3).then("misc.groundsword_to_sword", Animation.LoopType.PLAY_ONCE).then("misc.idle_4_to_idle", Animation.LoopType.PLAY_ONCE).then("misc.sheathe", Animation.LoopType.PLAY_ONCE));
    public static final RegisterableAnim MAGIC_BULLET_INTERRUPT = RegisterableAnim.simple("attack.magic_bullet_push_out", 10);

    /**
     * Handed to the superclass constructor as the set of misc animations this entity can play.
     */
    public static final RegisterableAnim[] miscAnims = new RegisterableAnim[]{JUMP_KICK, SPIN_PUNCH, QUICK_PUNCHES, DASH_SWORD_STRIKE, DOUBLE_SWORD_STRIKE, JUMP_SWORD_SMASH, MAGIC_BULLET_PUSH, OGRE_SWORD_CANNON, SWORD_REFLECTION, SHEATHE,UNSHEATHE,IDLE_SWORD_GROUND, MAGIC_BULLET_INTERRUPT};
    /**
     * Each predicate calls getTarget() without a null check, so the options may only be tested
     * while a target is set. Unarmed options require the sword sheathed and sword options require
     * it drawn, so the sword flag splits the pool. Distances are squared: 12*12 means within 12
     * blocks, and JUMP_KICK also needs line of sight.
     */
    public static final List<AttackOption<ShionEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(JUMP_KICK.animationName, 0.0D, 3, (shionEntity) -> !shionEntity.isSwordDrawn() && shionEntity.distanceToSqr(shionEntity.getTarget()) < 12*12 && shionEntity.hasLineOfSight(shionEntity.getTarget())),
            new AttackOption<>(QUICK_PUNCHES.animationName, 5000D, 5,(shionEntity) -> !shionEntity.isSwordDrawn() && shionEntity.isWithinMeleeAttackRange(shionEntity.getTarget())),
            new AttackOption<>(SPIN_PUNCH.animationName, 10000D, 5,(shionEntity) -> !shionEntity.isSwordDrawn() && shionEntity.isWithinMeleeAttackRange(shionEntity.getTarget(), 1.0D)),
            new AttackOption<>(DASH_SWORD_STRIKE.animationName, 30000.0D, 5, (shionEntity) -> {
                // DASH_SWORD_STRIKE reaches up to 14 blocks, and any distance when the target is a
                // FlyingAnimal or is gliding with elytra.
                double sqrDistance = shionEntity.distanceToSqr(shionEntity.getTarget());
                return shionEntity.isSwordDrawn() && (sqrDistance < 14*14 || shionEntity.getTarget() instanceof FlyingAnimal || shionEntity.getTarget().isFallFlying());
            }),
            new AttackOption<>(DOUBLE_SWORD_STRIKE.animationName, 40000.0D, 5, (shionEntity) -> shionEntity.isSwordDrawn() && shionEntity.isWithinMeleeAttackRange(shionEntity.getTarget(), 3.0D)),
            new AttackOption<>(JUMP_SWORD_SMASH.animationName, 30000.0D, 5, (entity) -> entity.isSwordDrawn() && !entity.isFlying() && entity.isWithinMeleeAttackRange(entity.getTarget(), 3.0D)),
            new AttackOption<>(MAGIC_BULLET_PUSH.animationName, 90000D, 5, (shionEntity) -> {
                // Needs the sword sheathed, rangedCooldown at zero and current aura above 10% of
                // max aura (max 1000 needs more than 100). The target must be farther than 8
                // blocks and nearer than 16, or airborne at any range beyond 8. At 10 blocks, 100
                // is above 64 and below 256, so the option passes.
                double sqrDistance = shionEntity.distanceToSqr(shionEntity.getTarget());
                return !shionEntity.isSwordDrawn() && shionEntity.rangedCooldown <= 0 && TensuraStorages.getExistenceFrom(shionEntity).getAura() > EnergyHelper.getMaxAura(shionEntity) * 0.1d && sqrDistance > 8*8 && (sqrDistance < 16*16 || shionEntity.getTarget() instanceof FlyingAnimal || shionEntity.getTarget() instanceof FlyingMob || shionEntity.getTarget().isFallFlying());
            }),
            new AttackOption<>(OGRE_SWORD_CANNON.animationName, 100000D, 5, (shionEntity) -> {
                // Same aura and rangedCooldown gate as the magic bullet, but the sword must be
                // drawn and she must not be flying. There is no minimum range, so anything within
                // 16 blocks or any airborne target qualifies.
                double sqrDistance = shionEntity.distanceToSqr(shionEntity.getTarget());
                return shionEntity.isSwordDrawn() && shionEntity.rangedCooldown <= 0 && !shionEntity.isFlying() && TensuraStorages.getExistenceFrom(shionEntity).getAura() > EnergyHelper.getMaxAura(shionEntity) * 0.1d && (sqrDistance < 16*16 || shionEntity.getTarget() instanceof FlyingAnimal || shionEntity.getTarget() instanceof FlyingMob || shionEntity.getTarget().isFallFlying());
            })
    );
    /**
     * Set to 200 when SWORD_REFLECTION completes, counted down in tick, and saved under
     * "DeflectCooldown".
     */
    private int deflectionCooldown = 0;
    private static final int DEFLECTION_COOLDOWN_TICKS = 200;
    private boolean genericTriggered = true;
    private int genericTriggeredTicks;
    /**
     * These three flags are set only in unlockSkills, and only after the skill is confirmed
     * learned; they gate the fight-task buffs.
     */
    private boolean hasDivineBerserker = false;
    private boolean hasOgreSwordGuillotine = false;
    private boolean hasAuraSword = false;
    private boolean hasCook = true;
    /**
     * Accumulated in actuallyHurt and cleared in tick once she has no target and has gone 100
     * ticks without being hurt by a mob; it drives both the unsheathe decision and Divine
     * Berserker.
     */
    private double damageTaken;
    /**
     * Recomputed on each unlockSkills call: true only with Gravity Manipulation and EP above
     * 30000.
     */
    private boolean canFly = false;
    private SimpleWeightedRandomList<AttackSelector.AttackOption<ShionEntity>> attackOptions;
    /**
     * Velocity for the leap or dash, computed at tick 5 of the attack.
     */
    private Vec3 movementVector;
    /**
     * The projectile art being charged and its charge count; both live across
     * processAnimationTicks calls, from tick 1 until release.
     */
    private ManasSkillInstance skillInstance;
    private int chargeTime;
    /**
     * Public because the attack predicates read it. It is shared by MAGIC_BULLET_PUSH and
     * OGRE_SWORD_CANNON, so finishing either one blocks both for 200 ticks.
     */
    public int rangedCooldown = 0;
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;
    /**
     * Built lazily on the first getSchedule call and reused after that.
     */
    private SmartBrainSchedule schedule;

    /**
     * Uses the misc controller created by the superclass constructor, so the wake-up trigger can
     * only be registered after super returns.
     */
    public ShionEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level, miscAnims);
        initFlying(this);
        miscAnimationController.triggerableAnim(WAKE_UP_TRIGGER, WAKE_UP);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }


    /**
     * Starts from the tier-based gacha attributes and overrides movement speed to 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return FlyingGachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    public boolean canFly() {
        return this.canFly;
    }

    /**
     * Draws the sword instantly with no UNSHEATHE animation, so the Ogre Sword Guillotine press in
     * onAnimationComplete does not happen on take-off.
     */
    public void onTakeOff() {
        this.setSwordDrawn(true);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return !this.canFly() && super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        tickBrain(this);
    }

    @Override
    public List<ExtendedSensor<ShionEntity>> getSensors() {
        // Supply the nearby-entity and hurt-by memories that the targeting and fight tasks read.
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<ShionEntity> getCoreTasks() {
        // Core tasks run in every activity. Walking waits on stopSleepingIfNeeded, which returns
        // true only after it has woken her. The barrier and law cleanse tasks start only at
        // contract level 9, the tier where contractAbilityRefresh grants those skills.
        return BrainActivityGroup.coreTasks(
                new MoveToWalkTarget<ShionEntity>().startCondition(ShionEntity::stopSleepingIfNeeded),
                new OwnerPrioritizeTarget<>(this),
                new TakeOffAndLandTask<>(2.0f),
                new ShionDrawSwordTask(),
                new MagiculeAuraConversionTask<>(),
                new MultilayerBarrierTask<ShionEntity>(false).startCondition(ShionEntity::isContractLevelAtLeastNine),
                new LawManipulationCleanseTask<ShionEntity>().startCondition(ShionEntity::isContractLevelAtLeastNine));
    }

    @Override
    public BrainActivityGroup<ShionEntity> getIdleTasks() {
        // Following the owner comes first. Otherwise one random choice of wandering (skipped when
        // ordered to sit) or idling 30 to 59 ticks runs, and only while she does not need to heal.
        return BrainActivityGroup.idleTasks(new SubordinateMaybeFlyFollowOwner<ShionEntity>().speedMod(ShionEntity::followSpeed),
                new OneRandomBehaviour<ShionEntity>(
                        new SetRandomWalkTarget<ShionEntity>().startCondition(ShionEntity::isNotOrderedToSit),
                        new Idle<ShionEntity>().runFor(ShionEntity::randomIdleDelay)
                ).startCondition(ShionEntity::shouldNotHeal));
    }

    @Override
    public BrainActivityGroup<ShionEntity> getFightTasks() {
        // The strafe condition calls tryStartFlying, which sets flying as a side effect, and only
        // when already flying or stuck, because the && short-circuits. Divine Berserker fires
        // after losing 25% of max health or against a target with at least double her max EP; at
        // 100000 EP, a 200000 EP target qualifies.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<ShionEntity>().speedMod(ShionEntity::chaseSpeed),
                new FlyingStrafeTask<ShionEntity>(4, 0.5f).startCondition(e -> isFlyingOrCantReachWalkTarget(e) && tryStartFlying(e)),
                new AttackOptionTask<>(),
                new TransformationSkillTask<ShionEntity>(UniqueSkills.DIVINE_BERSERKER.get(), 0, false).startCondition(this::canUseDivineBerserker),
                new SkillBuffTask<ShionEntity>(MeleeArts.OGRE_SWORD_GUILLOTINE.get(), 0, false).startCondition(ShionEntity::canUseOgreSwordGuillotine),
                new SkillBuffTask<ShionEntity>(MeleeArts.AURA_SWORD.get(), 0, false).startCondition(ShionEntity::canUseAuraSword));
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends ShionEntity>> getAdditionalTasks() {
        // Adds the shared humanoid sleep group under REST, which the schedule switches to.
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        // Idle from tick 10 of the schedule's cycle and rest from tick 13000.
        if (this.schedule == null){
            this.schedule = new SmartBrainSchedule()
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
     * Used as a start condition: it wakes her when sleep can't continue and returns true only in
     * that case, otherwise false.
     */
    protected static boolean stopSleepingIfNeeded(ShionEntity shion){
        if (!TensuraBehaviourHelper.canContinueToSleep(shion)){
            shion.stopSleeping();
            return true;
        }
        return false;
    }


    @Override
    protected void actuallyHurt(DamageSource damageSource, float damageAmount) {
        super.actuallyHurt(damageSource, damageAmount);
        if (IDLE_SWORD_GROUND.animationName.equals(this.getMiscAnimation())){
            this.setMiscAnimation(null);
        }
        this.damageTaken += damageAmount;
    }

    @Override
    public void unlockSkills(double newEp) {
        super.unlockSkills(newEp);
        if (newEp >= 70000){
            ExtendedSkillUtils.grantSkill(this, MeleeArts.OGRE_SWORD_GUILLOTINE.get());
            if (SkillUtils.hasSkill(this, MeleeArts.OGRE_SWORD_GUILLOTINE.get())){
                hasOgreSwordGuillotine = true;
            }
        }
        if (newEp >= 90000){
            ExtendedSkillUtils.grantSkill(this, ProjectileArts.MAGIC_BULLET.get());
        }
        if (newEp >= 100000){
            ExtendedSkillUtils.grantSkill(this, ProjectileArts.OGRE_SWORD_CANNON.get());
        }
        if (newEp > 200000){
            ExtendedSkillUtils.grantAndEnableSkill(this, MeleeArts.AURA_SWORD.get(), true);
            if (SkillUtils.hasSkill(this, MeleeArts.AURA_SWORD.get())){
                hasAuraSword = true;
            }
        }
        ManasSkillInstance cook = SkillUtils.getSkillOrNull(this, UniqueSkills.COOK.get());
        if (cook != null) {// Always enabled
            cook.getOrCreateTag().putBoolean("ChaoticFateActivated", true);
            hasCook = true;
        }
        this.canFly = SkillUtils.hasSkill(this, ExtraSkills.GRAVITY_MANIPULATION.get()) && newEp > 30000.0;
        hasDivineBerserker = SkillUtils.hasSkill(this, UniqueSkills.DIVINE_BERSERKER.get());
    }

    @Override
    public void convertToBoss() {
        super.convertToBoss();
        IAbility shionAbility = TensuraStorages.getAbilityFrom(this);
        shionAbility.setAbilitySlot(1, UniqueSkills.DIVINE_BERSERKER.get(), 0);
    }

    @Override
    public void contractAbilityRefresh(int contractTier) {
        super.contractAbilityRefresh(contractTier);
        if (contractTier >= 2 && ExtendedSkillUtils.grantSkill(this, UtilityArts.BATTLEWILL.get())) {
            IAbility shionAbility = TensuraStorages.getAbilityFrom(this);
            shionAbility.setAbilitySlot(0, UtilityArts.BATTLEWILL.get(), 0);
        }
        if (contractTier >= 3){
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.OGRE_BERSERKER.get());
        }
        if (contractTier >= 4){
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.ALL_SEEING_EYE.get());
        }
        if (contractTier >= 5){
            ExtendedSkillUtils.grantSkill(this, UniqueSkills.DIVINE_BERSERKER.get());
        }
        if (contractTier >= 6){
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.MORTAL_FEAR.get());
        }
        if (contractTier >= 7){
            ExtendedSkillUtils.grantSkill(this, MeleeArts.HEAVY_SLASH.get());
        }
        if (contractTier >= 8){
            ExtendedSkillUtils.grantSkill(this, UtilityArts.VIOLENT_BREAK.get());
        }
        if (contractTier >= 9){
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LAW_MANIPULATION.get());
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.MULTILAYER_BARRIER.get());
        }
    }

    @Override
    public double getOverridenMaxEPCap() {
        return 4229140.0;
    }

    @Override
    public void evolveDemonLord() {
        super.evolveDemonLord();
        ManasSkillInstance cook = UniqueSkills.COOK.get().createDefaultInstance();
        cook.setMastery(cook.getMaxMastery());
        cook.setToggled(true);
        cook.getOrCreateTag().putBoolean("ChaoticFateActivated", true);
        cook.getOrCreateTag().putBoolean("NoMagiculeCost", true);
        SkillHelper.learnSkill(this, cook);

        ExtendedSkillUtils.grantAndEnableSkill(this, IntrinsicSkills.DIVINE_KI_RELEASE.get());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SWORD_DRAWN, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("DeflectCooldown", deflectionCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        deflectionCooldown = compound.getInt("DeflectCooldown");
    }

    public void setSwordDrawn(boolean swordDrawn){
        // The true flag forces a sync even when the value is unchanged.
        this.entityData.set(SWORD_DRAWN, swordDrawn, true);
    }

    public boolean isSwordDrawn(){
        return this.getEntityData().get(SWORD_DRAWN);
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(sleepSitController);
        controllerRegistrar.add(movementController);
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = this.getTarget();
        if (target == null) return;
        if ((currentMiscAnimation.equals(JUMP_KICK.animationName) || currentMiscAnimation.equals(DASH_SWORD_STRIKE.animationName) || currentMiscAnimation.equals(JUMP_SWORD_SMASH.animationName)) && currentAnimationTicks == 5) {
            // Leap or dash at the target
            this.movementVector = target.position().subtract(this.position()).scale(0.2D);
            this.setDeltaMovement(this.movementVector.x, currentMiscAnimation.equals(DASH_SWORD_STRIKE.animationName) ? 0.1D : 0.6D, this.movementVector.z);
        }
        // Each attack lands on fixed ticks and only when the target is still in reach.
        // QUICK_PUNCHES hits on every multiple of 10 up to 80, and DOUBLE_SWORD_STRIKE on ticks 20
        // and 40.
        if (currentMiscAnimation.equals(JUMP_KICK.animationName) && currentAnimationTicks == 20 && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 1.5F, 1.5F);
        else if (currentMiscAnimation.equals(SPIN_PUNCH.animationName) && currentAnimationTicks == 15 && this.isWithinMeleeAttackRange(target, 1.0D)) this.doHurtTarget(target, 1.5F, 2F);
        else if (currentMiscAnimation.equals(QUICK_PUNCHES.animationName) && currentAnimationTicks % 10 == 0 && currentAnimationTicks <= 80 && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 0.5F, 0.1F);
        else if (currentMiscAnimation.equals(DASH_SWORD_STRIKE.animationName) && currentAnimationTicks == 25 && this.isWithinMeleeAttackRange(target, 1.0D)) this.doHurtTarget(target, 2F, 1F);
        else if (currentMiscAnimation.equals(DOUBLE_SWORD_STRIKE.animationName) && (currentAnimationTicks == 20 || currentAnimationTicks == 40) && this.isWithinMeleeAttackRange(target, 3.0D)) this.doHurtTarget(target, 1.25F, 0.5F);
        else if (currentMiscAnimation.equals(JUMP_SWORD_SMASH.animationName) && currentAnimationTicks == 35) {
            // Terrain damage happens at tick 35 even when the target is out of range; only the
            // direct hit checks reach.
            TerrainUtils.doTerrainDamage(this, 2F, 2, 0.1F, 0.3F, 0.1F, 0F, 3, 20);
            if (this.isWithinMeleeAttackRange(target, 3.0D)) this.doHurtTarget(target, 2.5F, 1F);
        }
        else if (currentMiscAnimation.equals(MAGIC_BULLET_PUSH.animationName) || currentMiscAnimation.equals(OGRE_SWORD_CANNON.animationName)) {
            // Charge the projectile art through the animation, fire it near the end
            if (currentAnimationTicks == 1) {
                // Tick 1 looks up the art and presses it. If she hasn't learned it, the animation
                // plays with no projectile.
                this.skillInstance = SkillUtils.getSkillOrNull(this, currentMiscAnimation.equals(OGRE_SWORD_CANNON.animationName) ? ProjectileArts.OGRE_SWORD_CANNON.get() : ProjectileArts.MAGIC_BULLET.get());
                this.chargeTime = 0;
                if (this.skillInstance != null) this.skillInstance.onPressed(this, 0, 0);
            } else if (this.skillInstance != null && currentAnimationTicks < this.getMiscAnimationDuration(currentMiscAnimation) - 10) {
                this.skillInstance.onHeld(this, ++this.chargeTime, 0);
            } else if (this.skillInstance != null && currentAnimationTicks == this.getMiscAnimationDuration(currentMiscAnimation) - 10) {
                this.skillInstance.onRelease(this, this.chargeTime, 0, 0);
            }
        }
    }

    @Override
    public boolean isPushable() {
        // Keeps her from being shoved while the sword is planted in the ground.
        if (this.getMiscAnimation() != null && this.getMiscAnimation().equals(IDLE_SWORD_GROUND.animationName)){
            return false;
        }
        return super.isPushable();
    }

    @Override
    public void onAnimationComplete(String animationName) {
        if (animationName.equals(SHEATHE.animationName)){
            this.setSwordDrawn(false);
        }
        else if (animationName.equals(UNSHEATHE.animationName)){
            this.setSwordDrawn(true);
            // Unsheathing also presses Ogre Sword Guillotine when she knows it, before the fight
            // task's own buff check.
            ManasSkillInstance buffSkill = SkillUtils.getSkillOrNull(this, MeleeArts.OGRE_SWORD_GUILLOTINE.get());
            if (buffSkill != null) {
                buffSkill.onPressed(this, 0, 0);
            }
        } else if (animationName.equals(SWORD_REFLECTION.animationName)){
            this.deflectionCooldown = DEFLECTION_COOLDOWN_TICKS;
        } else if (animationName.equals(MAGIC_BULLET_PUSH.animationName) || animationName.equals(OGRE_SWORD_CANNON.animationName)){
            // Both ranged attacks share this single cooldown.
            this.rangedCooldown = 200;
        }
    }

    @Override
    public List<AttackSelector.AttackOption<ShionEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double newEp) {
        AttackSelector.super.refreshAttackOptions(newEp);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackSelector.AttackOption<ShionEntity>> attackOptions) {
        this.attackOptions = attackOptions;
    }

    @Override
    public SimpleWeightedRandomList<AttackSelector.AttackOption<ShionEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.deflectionCooldown > 0) this.deflectionCooldown--;
        if (this.rangedCooldown > 0) this.rangedCooldown--;
        // A fight's damage counts until it is over and nothing has hit her for 5 seconds
        if (this.getTarget() == null && this.getLastHurtByMobTimestamp() < this.tickCount - 100) this.damageTaken = 0;
    }

    @Override
    public @NotNull AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * A zero-tick transition, so sitting and sleeping poses switch immediately; while it runs, the
     * movement controller stops.
     */
    public AnimationController<GachaCharacterEntity> sleepSitController = new AnimationController<>(this, "sleepSitController", 0,
            sitSleepHandler(SLEEP,WAKE_UP,SITTING,STAND_UP));

    /**
     * Checked in priority order: a triggered misc animation or an active sit/sleep pose stops
     * movement animations. Riding a wolf copies the wolf's body rotation, and flying hovers; then
     * come the IDLE_4 exit transitions, movement, and the standing idles.
     */
    AnimationController<ShionEntity> movementController = new AnimationController<>(this, "movementController", 6,
            state -> {
                if (miscAnimationController.isPlayingTriggeredAnimation()){
                    return PlayState.STOP;
                }
                if (this.sleepSitController.getAnimationState() != AnimationController.State.STOPPED){
                    return PlayState.STOP;
                }
                if (state.getAnimatable().isPassenger() && state.getAnimatable().getRootVehicle() instanceof Wolf){
                    state.getAnimatable().setYBodyRot(((Wolf) state.getAnimatable().getRootVehicle()).yBodyRot);
                    return state.setAndContinue(RIDING);
                }
                if (this.isFlying()){
                    return state.setAndContinue(HOVERING);
                }
                RawAnimation currAnim = state.getController().getCurrentRawAnimation();
                if (currAnim != null){
                    // Clearing a finished animation lets the branches below start a new one.
                    if (state.getController().hasAnimationFinished()){
                        state.setAnimation(null);
                    }
                    else if ((currAnim == IDLE_4 && !isSwordDrawn()) || (currAnim == IDLE_4_TO_IDLE_1 && !state.isMoving())){
                        return state.setAndContinue(IDLE_4_TO_IDLE_1);
                    }
                }
                if (state.isMoving()) {
                    if (this.isInWater() || this.isUnderWater() || this.isSwimming() || this.isInLiquid()) {
                        return state.setAndContinue(DefaultAnimations.SWIM);
                    }
                    else if ((state.getAnimatable()).getEntityData().get(SWORD_DRAWN) && this.isAggressive())
                        return state.setAndContinue(DefaultAnimations.RUN);
                    else return state.setAndContinue(DefaultAnimations.WALK);
                }
                else{
                    if (!this.isAngry()){
                        if (this.isSwordDrawn()){
                            return state.setAndContinue(IDLE_4);
                        }
                        else {
                            // Picks IDLE_1 or IDLE_2 at random only when neither is playing, so
                            // the chosen one keeps looping instead of reselecting every frame.
                            if (!state.isCurrentAnimation(IDLE_1) && !state.isCurrentAnimation(IDLE_2)) {
                                if (this.getRandom().nextBoolean()) {
                                    return state.setAndContinue(IDLE_1);
                                }
                                return state.setAndContinue(IDLE_2);
                            } else {
                                return PlayState.CONTINUE;
                            }
                        }
                    }
                    else {
                        return state.setAndContinue(IDLE);
                    }
                }
            });


    /**
     * Core behaviour that decides when to unsheathe or sheathe, counting its own starts as combat
     * time.
     */
    static class ShionDrawSwordTask extends ExtendedBehaviour<ShionEntity>{

        /**
         * Registers ATTACK_TARGET as used without requiring it, so the task also runs with no
         * target and can sheathe.
         */
        private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(2).usesMemory(MemoryModuleType.ATTACK_TARGET);
        protected @Nullable
        LivingEntity target;
        /**
         * sheatheCooldown goes back to 20 on every start with a live target and drops by one on
         * every other start; combatTime counts the starts with a live target.
         */
        protected int sheatheCooldown;
        protected int combatTime;

        public ShionDrawSwordTask() {
        }

        @Override
        protected @NotNull List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
            return MEMORY_REQUIREMENTS;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, ShionEntity owner) {
            // Only on the ground and not just after flying, and only when there is a sword to
            // sheathe or a target to draw against.
            return !owner.isFlying() && !owner.wasFlying() && (owner.isSwordDrawn() || BrainUtils.getTargetOfEntity(owner) != null);
        }

        @Override
        protected void start(ShionEntity entity) {
            this.target = BrainUtils.getTargetOfEntity(entity);
            // Decrement first; a live target then resets it, so only starts without a target wear
            // it down.
            this.sheatheCooldown--;
            if (this.target != null && this.target.isAlive()){
                this.sheatheCooldown = 20;
                this.combatTime++;
                // Another misc animation takes priority, but the planted-sword idle is let through
                // so it can be interrupted.
                if (entity.isPlayingMiscAnimation() && !IDLE_SWORD_GROUND.animationName.equals(entity.getMiscAnimation())) {
                    return;
                }
                // Needs her own max EP above 30000, plus one of: a target above 30000, damage at
                // least min(20% of max health, 100), or 400 combat starts. At 300 max health the
                // damage bar is 60; at 1000 it caps at 100.
                if (!entity.isSwordDrawn() && !entity.isPlayingMiscAnimation() && EnergyHelper.getMaxEP(entity) > 30000 && (EnergyHelper.getMaxEP(target) > 30000 || entity.damageTaken >= Math.min(entity.getMaxHealth()*0.2, 100) || combatTime >= 400)){
                    entity.setMiscAnimation(UNSHEATHE.animationName);
                }
                // Below 30000 max EP she can't keep the sword out.
                if (entity.isSwordDrawn() && EnergyHelper.getMaxEP(entity) < 30000){
                    entity.setMiscAnimation(SHEATHE.animationName);
                }
                // A target showing up during the planted-sword idle ends it with a sheathe.
                if (entity.isPlayingMiscAnimation() && entity.getMiscAnimation().equals(IDLE_SWORD_GROUND.animationName)){
                    entity.setMiscAnimation(SHEATHE.animationName);
                }
            }
            else if (entity.isSwordDrawn() && this.sheatheCooldown <= 0 && entity.getRandom().nextFloat() < 0.1){
                if (entity.isPlayingMiscAnimation()){
                    return;
                }
                entity.setMiscAnimation(SHEATHE.animationName);
                combatTime = 0;
            }
            // Combat time resets once the cooldown runs out, so the 400-start count needs
            // continuous engagement.
            if (sheatheCooldown <= 0){
                combatTime = 0;
            }
        }
    }

    private static boolean isContractLevelAtLeastNine(ShionEntity shionEntity) {
        return shionEntity.contractLevel >= 9;
    }

    private static boolean isNotPlayingMiscAnimation(ShionEntity shion) {
        return !shion.isPlayingMiscAnimation();
    }

    /**
     * 4.0 while flying, 2.0 on foot; the target is ignored.
     */
    private static Float chaseSpeed(ShionEntity owner, LivingEntity target) {
        return owner.isFlying() ? 4.0f : 2.0f;
    }

    /**
     * Also blocked while Ogre Berserker is active.
     */
    private boolean canUseDivineBerserker(ShionEntity shion) {
        return this.hasDivineBerserker && !shion.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.OGRE_BERSERKER)) && (this.damageTaken >= this.getMaxHealth()*0.25 || (this.getTarget() != null && EnergyHelper.getMaxEP(this.getTarget()) >= 2*EnergyHelper.getMaxEP(this)));
    }

    /**
     * Reapplied only after its effect wears off and only with the sword drawn.
     */
    private static boolean canUseOgreSwordGuillotine(ShionEntity shion) {
        return shion.hasOgreSwordGuillotine && shion.isSwordDrawn() && !shion.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.OGRE_GUILLOTINE));
    }

    private static boolean canUseAuraSword(ShionEntity shion) {
        return shion.hasAuraSword && !shion.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.AURA_SWORD));
    }

    private static boolean isNotOrderedToSit(ShionEntity shion) {
        return !shion.isOrderedToSit();
    }
    /**
     * nextInt's upper bound is exclusive, so the result is 30 to 59 ticks.
     */
    private static Integer randomIdleDelay(LivingEntity entity) {
        return entity.getRandom().nextInt(30,60);
    }

    private static boolean shouldNotHeal(ShionEntity shion) {
        return !shion.shouldHeal();
    }

    /**
     * 4.0 while flying, 1.5 on foot.
     */
    private static Float followSpeed(ShionEntity shion, LivingEntity livingEntity) {
        return shion.isFlying() ? 4.0f : 1.5f;
    }

    /**
     * Also sets flying as a side effect whenever flight is possible.
     */
    private static boolean tryStartFlying(ShionEntity shion) {
        if (shion.canFly()) {
            shion.setFlying(true);
            return true;
        }
        return false;
    }

    private boolean isPlayingMiscAnimationFor(FlyingGachaCharacterEntity entity) {
        return this.isPlayingMiscAnimation();
    }
    private boolean isNotPlayingMiscAnimationFor(FlyingGachaCharacterEntity entity) {
        return !this.isPlayingMiscAnimation();
    }

    private static boolean isFlyingOrCantReachWalkTarget(TensuraTamableEntity entity) {
        // The cast holds at the only call site, where the entity is a ShionEntity. The memory is
        // present once pathing to the walk target has failed.
        return ((FlyingAnimal)entity).isFlying() || BrainUtils.getMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE) != null;
    }
}
