/*
 * Defines a flying, tamable sword-and-flame fighter whose behaviour runs on a SmartBrainLib brain
 * and whose attacks are driven by misc animations. A synced combat mode (0 sheathed, 1 sword
 * drawn, 2 black-flame sword) decides which attack options, idle poses and hover animations apply.
 * unlockSkills and contractAbilityRefresh grant skills by EP and contract level, and unlockSkills
 * caches which skills are present into flags that the brain tasks and attack predicates read.
 * Attack options only pick an animation; processAnimationTicks later applies hits, leaps and
 * barrier spawns at fixed ticks, and onAnimationComplete turns finished draw or sheathe animations
 * into mode changes and cooldowns.
 */
package com.quateto.entity;

import com.mojang.datafixers.util.Pair;
import com.quateto.BeyondGachaC;
import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.FlyingStrafeTask;
import com.quateto.entity.ai.FormhideInvisibilityTask;
import com.quateto.entity.ai.MultilayerBarrierTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.SkillBuffTask;
import com.quateto.entity.ai.SkillTeleportTask;
import com.quateto.entity.ai.SkillUseTask;
import com.quateto.entity.ai.SubordinateMaybeFlyFollowOwner;
import com.quateto.entity.ai.TakeOffAndLandTask;
import com.quateto.entity.ai.TransformationSkillTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.entity.misc.TerrainUtils;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.ability.skill.MagicElementalTransformSkill;
import io.github.manasmods.tensura.ability.skill.extra.BlackFlameSkill;
import io.github.manasmods.tensura.ability.skill.extra.MagicFlameTransformSkill;
import io.github.manasmods.tensura.ability.skill.unique.CommanderSkill;
import io.github.manasmods.tensura.config.ability.BattlewillConfig;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import io.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import io.github.manasmods.tensura.particle.TensuraParticleHelper;
import io.github.manasmods.tensura.particle.option.ShockWaveParticleOptions;
import io.github.manasmods.tensura.registry.battlewill.MeleeArts;
import io.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.Util;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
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
import org.jetbrains.annotations.Range;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BenimaruEntity extends FlyingGachaCharacterEntity implements SmartBrainOwner<BenimaruEntity>, AttackSelector<BenimaruEntity> {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	public static final HeroTier heroTier = HeroTier.CATASTROPHE;

	// Set mode to draw/sheathe sword, used to automatically play animations and control flight animations
	public static final EntityDataAccessor<Integer> COMBAT_MODE = SynchedEntityData.defineId(BenimaruEntity.class, EntityDataSerializers.INT);

	/**
	 * Sleep and sit each have an entry transition followed by a loop, plus a one-shot exit, and
	 * all four are handed to sitSleepHandler for the sleep and sit controller.
	 */
	public static final RawAnimation SLEEP = RawAnimation.begin().then("misc.transition_idle_sleep", Animation.LoopType.PLAY_ONCE).thenLoop("misc.sleep");
	public static final RawAnimation WAKE_UP = RawAnimation.begin().then("misc.transition_sleep_idle", Animation.LoopType.PLAY_ONCE);
	public static final RawAnimation SITTING = RawAnimation.begin().thenPlay("misc.transition_idle_sit").thenLoop("misc.sit");
	public static final RawAnimation STAND_UP = RawAnimation.begin().then("misc.transition_sit_idle", Animation.LoopType.PLAY_ONCE);
	public static final RawAnimation HOVERING = RawAnimation.begin().thenLoop("misc.hovering");
	public static final RawAnimation HOVERING_SWORD = RawAnimation.begin().thenLoop("misc.hovering_sword");
	public static final RawAnimation HOVERING_IDLE = RawAnimation.begin().thenLoop("misc.hovering_idle");
	public static final RawAnimation HOVERING_IDLE_SWORD = RawAnimation.begin().thenLoop("misc.hovering_idle_sword");
	public static final RawAnimation HOVERING_FORWARD = RawAnimation.begin().thenLoop("misc.hovering_forward");
	public static final RawAnimation HOVERING_FORWARD_SWORD = RawAnimation.begin().thenLoop("misc.hovering_forward_sword");
	public static final RawAnimation HOVERING_IDLE_SWORD_FORWARD = RawAnimation.begin().thenLoop("misc.hovering_idle_sword_forward");
	public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("misc.idle");
	public static final RawAnimation IDLE_FIRE = RawAnimation.begin().thenLoop("misc.idle_fire_transform");
	public static final RawAnimation IDLE_ARMS_CROSSED = RawAnimation.begin().thenLoop("misc.idle_arms_crossed");
	public static final RawAnimation IDLE_SWORD_SHOULDER = RawAnimation.begin().thenLoop("misc.idle_sword_shoulder");
	public static final RawAnimation RIDING = RawAnimation.begin().thenLoop("misc.riding");
	public static final RawAnimation RUN_WITH_SWORD = RawAnimation.begin().thenLoop("move.run_with_sword");

	/**
	 * Every RegisterableAnim here is passed to the superclass through miscAnims in the
	 * constructor. That is how setMiscAnimation, processAnimationTicks and onAnimationComplete can
	 * refer to them by animationName.
	 */
	public static final RegisterableAnim PUNCH = RegisterableAnim.simple("attack.punch", 15);
	public static final RegisterableAnim KICK = RegisterableAnim.simple("attack.kick", 20);
	public static final RegisterableAnim UPPERCUT = RegisterableAnim.simple("attack.uppercut", 55);
	public static final RegisterableAnim GRAB_SLAM = RegisterableAnim.simple("attack.grab_and_slam", 57);
	public static final RegisterableAnim DOWNWARD_SLASH = RegisterableAnim.simple("attack.downward_slash", 24);
	public static final RegisterableAnim DASH_SWORD_STRIKE = RegisterableAnim.simple("attack.dash_sword_strike", 50);
	public static final RegisterableAnim JUMP_SWORD_SMASH = RegisterableAnim.simple("attack.jump_sword_smash", 60);
	public static final RegisterableAnim DOUBLE_SWORD_STRIKE = RegisterableAnim.simple("attack.double_sword_strike", 30);
	public static final RegisterableAnim WATER_SLASH = RegisterableAnim.simple("attack.water_slash", 50);
	public static final RegisterableAnim HELL_FLARE = RegisterableAnim.simple("attack.hell_flare", 40);
	public static final RegisterableAnim HELL_FLARE_SWORD = RegisterableAnim.simple("attack.hell_flare_sword_out", 40);
	public static final RegisterableAnim BLACK_FLAME_ULTIMATE = RegisterableAnim.simple("attack.black_flame_ultimate", 177);
	public static final RegisterableAnim UNSHEATHE = RegisterableAnim.simple("misc.unsheathe", 20);
	public static final RegisterableAnim SHEATHE = RegisterableAnim.simple("misc.sheathe", 20);
	public static final RegisterableAnim BLACK_FLAME_MODE = RegisterableAnim.simple("misc.black_flame_sword", 40);
	/**
	 * Shares its animation name with IDLE_FIRE but is built as a looping misc animation.
	 * customServerAiStep uses that name to keep the brain ticking while it plays.
	 */
	public static final RegisterableAnim OGRE_FLAME = RegisterableAnim.simpleLoop("misc.idle_fire_transform", 100);

	private SmartBrainSchedule schedule;

	public static final RegisterableAnim[] miscAnims = new RegisterableAnim[] {
			PUNCH, KICK, UPPERCUT, GRAB_SLAM, DOWNWARD_SLASH, DASH_SWORD_STRIKE, JUMP_SWORD_SMASH, DOUBLE_SWORD_STRIKE,
			WATER_SLASH, HELL_FLARE, HELL_FLARE_SWORD, BLACK_FLAME_ULTIMATE, UNSHEATHE, SHEATHE, BLACK_FLAME_MODE, OGRE_FLAME
	};

	/**
	 * Each option pairs an animation name with two numbers and a predicate evaluated on this
	 * entity. The predicates split unarmed options (mode 0) from sword options (mode 1 or 2). Dash
	 * strike and both Hell Flares only apply when the target is inside the widened range but
	 * outside normal melee range. Jump smash also requires this entity to be grounded and the
	 * target to have no blocks within 4 below its box. Water slash reaches further once Spatial
	 * Motion is owned, and the ultimate needs mode 2 on the ground.
	 */
	public static final List<AttackSelector.AttackOption<BenimaruEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
			new AttackOption<>(PUNCH.animationName, 0D, 100, e -> !e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(KICK.animationName, 0D, 70, e -> !e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(UPPERCUT.animationName, 0D, 50, e -> !e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget(), -2D)),
			new AttackOption<>(DOUBLE_SWORD_STRIKE.animationName, 20_000D, 100, e -> e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(DOWNWARD_SLASH.animationName, 20_000D, 100, e -> e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(DASH_SWORD_STRIKE.animationName, 30_000D, 100, e -> e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget(), 6D) && !e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(JUMP_SWORD_SMASH.animationName, 40_000D, 100, e -> {
				// Jump smash's predicate dereferences the target directly, so it relies on being
				// evaluated only while a target is set.
				LivingEntity target = e.getTarget();
				return e.isSwordDrawn() && !e.isFlying() && target.level().noBlockCollision(target, target.getBoundingBox().setMinY(target.getBoundingBox().minY - 4D)) && e.isWithinMeleeAttackRange(e.getTarget(), 4D);
			}),
			new AttackOption<>(WATER_SLASH.animationName, 70_000D, 60, e -> e.isSwordDrawn() && e.isWithinMeleeAttackRange(e.getTarget(), e.spatialMovementAcquired ? 10D : 3D)),
			new AttackOption<>(HELL_FLARE.animationName, 80_000D, 40, e -> !e.isSwordDrawn() && e.blackFlameAcquired && e.hellFlareCooldownTicks <= 0 && e.isWithinMeleeAttackRange(e.getTarget(), 8D) && !e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(HELL_FLARE_SWORD.animationName, 80_000D, 40, e -> e.isSwordDrawn() && e.blackFlameAcquired && e.hellFlareCooldownTicks <= 0 && e.isWithinMeleeAttackRange(e.getTarget(), 8D) && !e.isWithinMeleeAttackRange(e.getTarget())),
			new AttackOption<>(BLACK_FLAME_ULTIMATE.animationName, 90_000D, 30, e -> e.getMode() == 2 && !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 3D))
	);
	/**
	 * These flags are snapshots taken in unlockSkills. Predicates and start conditions read them
	 * every tick instead of querying the skill storage, so they are only as current as the last
	 * unlockSkills call.
	 */
	private boolean blackFlameAcquired = false;
	/**
	 * Starts true and is overwritten by unlockSkills with whether Air Flight or Gravity
	 * Manipulation is owned.
	 */
	private boolean canFly = true;
	private boolean spatialMovementAcquired = false;
	private boolean commanderAcquired = false;

	private boolean genericTriggered = false;
	private boolean hasMagicFlameTransform = false;
	private boolean hasAuraSword = false;
	private boolean hasMultilayerBarrier = false;
	/**
	 * Running total of damage received in the current fight. isMagicFlameReady compares it with a
	 * quarter of max health, and customServerAiStep clears it once the fight has gone quiet.
	 */
	private double damageTaken = 0D;
	/**
	 * Set to 60 when a Hell Flare animation finishes and counted down once per tick, so the Hell
	 * Flare options stay unavailable for 60 ticks.
	 */
	private int hellFlareCooldownTicks = 0;
	private int genericTriggeredTicks = 0;
	/**
	 * Horizontal leap velocity computed at tick 10 of the dash and jump strikes.
	 */
	private Vec3 targetMoveVector;
	/**
	 * Black Flame instance looked up just before each pillar spawn and handed to the barrier as
	 * its source skill.
	 */
	private ManasSkillInstance skillInstance;
	private SimpleWeightedRandomList<AttackOption<BenimaruEntity>> attackOptions;
	/**
	 * Public so the movement controller can check its state. While any sit or sleep animation is
	 * running, the movement controller stops.
	 */
	public AnimationController<GachaCharacterEntity> sleepSitController = new AnimationController<>(this, "sleepSitController", 0, sitSleepHandler(SLEEP, WAKE_UP, SITTING, STAND_UP));
	/**
	 * The transition time of 6 blends between locomotion loops. The checks run in priority order:
	 * a triggered misc animation or an active sit or sleep animation suppresses locomotion
	 * entirely, and riding a wolf overrides everything else.
	 */
	AnimationController<BenimaruEntity> movementController = new AnimationController<>(this, "movementController", 6, state -> {
		if (miscAnimationController.isPlayingTriggeredAnimation()) return PlayState.STOP;
		else if (sleepSitController.getAnimationState() != AnimationController.State.STOPPED) return PlayState.STOP;
		else if (state.getAnimatable().isPassenger() && state.getAnimatable().getRootVehicle() instanceof Wolf) {
			state.setAndContinue(RIDING);
			// Copies the wolf's body yaw each frame so the rider faces the same way as its mount.
			state.getAnimatable().setYBodyRot(((Wolf) state.getAnimatable().getRootVehicle()).yBodyRot);
			return PlayState.CONTINUE;
		}
		if (isFlying()) {
			// Hover speed threshold: for example a delta movement of length 0.3 selects the
			// forward hover loop, and 0.15 selects the stationary one.
			if (getDeltaMovement().length() > 0.2) {
				return state.setAndContinue(isSwordDrawn() ? HOVERING_FORWARD_SWORD : HOVERING_FORWARD);
			} else {
				return state.setAndContinue(isSwordDrawn() ? HOVERING_SWORD : HOVERING);
			}
		} else if (state.isMoving()) {
			// Any liquid contact while moving selects the swim loop before aggression or sword
			// state is considered.
			if (isInWater() || isUnderWater() || isSwimming() || isInLiquid()) {
				return state.setAndContinue(DefaultAnimations.SWIM);
			} else if (isAggressive()) {
				if (isSwordDrawn()) {
					return state.setAndContinue(RUN_WITH_SWORD);
				} else {
					return state.setAndContinue(DefaultAnimations.RUN);
				}
			} else {
				return state.setAndContinue(DefaultAnimations.WALK);
			}
		} else if (MagicElementalTransformSkill.hasMagicTransformEffect(this, Element.FLAME)) {
			return state.setAndContinue(IDLE_FIRE);
		} else if (!isAngry() && isSwordDrawn()) {
			return state.setAndContinue(IDLE_SWORD_SHOULDER);
		} else {
			return state.setAndContinue(IDLE);
		}
	});

	public BenimaruEntity(EntityType<BenimaruEntity> entityType, Level level) {
		super(entityType, level, miscAnims);
		// Flight setup happens after the superclass has registered the misc animations.
		initFlying(this);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the tier-based attribute set and then sets movement speed to 0.25.
		return GachaCharacterEntity.createGachaMobAttributes(heroTier).add(Attributes.MOVEMENT_SPEED, 0.25);
	}

	@Override
	public void convertToBoss() {
		// Boss form switches the Black Flame skill on if this entity owns it, jumps straight to
		// black-flame sword mode without the draw animations, and places Black Flame in ability
		// slot 1.
		super.convertToBoss();
		SkillAPI.getSkillsFrom(this).getSkill(ExtraSkills.BLACK_FLAME.get()).ifPresent(skillInstance -> {
			skillInstance.onToggleOn(this);
			skillInstance.setToggled(true);
		});
		this.setMode(2);
		TensuraStorages.getAbilityFrom(this).setAbilitySlot(1, ExtraSkills.BLACK_FLAME.get(), 0);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Every entity starts in mode 0 (sheathed). The value is synced so client-side animation
		// predicates see sword state.
		builder.define(COMBAT_MODE, 0);
	}

	@Override
	protected void actuallyHurt(DamageSource damageSource, float damageAmount) {
		super.actuallyHurt(damageSource, damageAmount);
		// Adds the amount after the superclass has applied the damage, feeding the flame-transform
		// trigger.
		this.damageTaken += damageAmount;
	};

	@Override
	public void unlockSkills(double currentEP) {
		super.unlockSkills(currentEP);
		// Black Flame is granted at 80,000 EP or more. The acquired flag is then read from actual
		// ownership, so a Black Flame obtained another way also counts.
		if (currentEP >= 80_000D) // 80k
			ExtendedSkillUtils.grantSkill(this, ExtraSkills.BLACK_FLAME.get());
		this.blackFlameAcquired = SkillUtils.hasSkill(this, ExtraSkills.BLACK_FLAME.get());
		// Writes twice the configured learning requirement into the Black Flame instance's
		// hell_flare tag entry each time skills are refreshed.
		if (this.blackFlameAcquired) SkillAPI.getSkillsFrom(this).getSkill(ExtraSkills.BLACK_FLAME.get()).ifPresent(instance -> instance.getOrCreateTag().putDouble("black_flame.hell_flare", BlackFlameSkill.BASE_CONFIG.Learning.learningPointRequirement * 2));
		this.spatialMovementAcquired = SkillUtils.hasSkill(this, ExtraSkills.SPATIAL_MOTION.get());
		// Flight is enabled by owning either of two skills. With neither, canFly is false, fall
		// damage applies again and the flying strafe task cannot start.
		this.canFly = SkillUtils.hasSkill(this, UtilityArts.AIR_FLIGHT.get()) || SkillUtils.hasSkill(this, ExtraSkills.GRAVITY_MANIPULATION.get());
		this.commanderAcquired = SkillUtils.hasSkill(this, UniqueSkills.COMMANDER.get());
		this.hasMagicFlameTransform = SkillUtils.hasSkill(this, ExtraSkills.MAGIC_FLAME_TRANSFORM.get());
		this.hasAuraSword = SkillUtils.hasSkill(this, MeleeArts.AURA_SWORD.get());
		this.hasMultilayerBarrier = SkillUtils.hasSkill(this, ExtraSkills.MULTILAYER_BARRIER.get());
	}

	@Override
	public double getOverridenMaxEPCap() {
		return 4_397_788D;
	}

	@Override
	public void contractAbilityRefresh(int contractLevel) {
		super.contractAbilityRefresh(contractLevel);
		if (contractLevel >= 2) {
			ExtendedSkillUtils.grantSkill(this, UtilityArts.FORMHIDE.get());
			ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.FLAME_MANIPULATION.get());
			ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.SENSE_HEAT_SOURCE.get());
		}
		if (contractLevel >= 3) {
			ExtendedSkillUtils.grantSkill(this, ProjectileArts.OGRE_FLAME.get());
		}
		if (contractLevel >= 4) {
			ExtendedSkillUtils.grantSkill(this, ExtraSkills.SPATIAL_MOTION.get());
		}
		if (contractLevel >= 5) {
			ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.SPATIAL_MANIPULATION.get());
			ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.THOUGHT_ACCELERATION.get());
		}
		if (contractLevel >= 6) {
			ExtendedSkillUtils.grantSkill(this, ExtraSkills.HAKI.get());
			ExtendedSkillUtils.grantSkill(this, UtilityArts.AIR_FLIGHT.get());
			ExtendedSkillUtils.grantSkill(this, UtilityArts.HAZE.get());
			if (SkillUtils.hasSkill(this, UtilityArts.AIR_FLIGHT.get())) {
			}
		}
		if (contractLevel >= 7) {
			ExtendedSkillUtils.grantSkill(this, ExtraSkills.MULTILAYER_BARRIER.get());
			ExtendedSkillUtils.grantSkill(this, MeleeArts.AURA_SWORD.get());
		}
		if (contractLevel >= 8) {
			ExtendedSkillUtils.grantSkill(this, ExtraSkills.MANA_MANIPULATION.get());
			ExtendedSkillUtils.grantSkill(this, ExtraSkills.MAGIC_FLAME_TRANSFORM.get());
		}
		if (contractLevel >= 9) {
			ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.FLAME_DOMINATION.get());
		}
		// Level 10 grants Commander. BenimaruCommanderBuffTask checks for exactly level 10 before
		// applying Inspiration.
		if (contractLevel >= 10) {
			ExtendedSkillUtils.grantSkill(this, UniqueSkills.COMMANDER.get());
		}
	}

	public boolean isSwordDrawn() {
		// Both mode 1 and mode 2 count as drawn, so the black-flame sword can use every sword
		// option.
		return getMode() > 0;
	}

	public @Range(from = 0, to = 2) int getMode() {
		return this.getEntityData().get(COMBAT_MODE);
	}

	/**
	 * Callers keep values within 0 to 2. The only callers in this class pass 0, 1 or 2.
	 */
	public void setMode(int mode) {
		this.getEntityData().set(COMBAT_MODE, mode);
	}

	@Override
	public boolean canFly() {
		return this.canFly;
	}

	@Override
	public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
		// A flight-capable entity never takes fall damage. Otherwise the superclass decides.
		return !canFly() && super.causeFallDamage(fallDistance, multiplier, source);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		// The brain is paused while a misc animation plays, so attacks and draw animations are not
		// interrupted by new tasks. Ogre Flame is the exception, because its looping animation is
		// started by BenimaruOgreFlameTask, and that task must keep ticking to build up to and
		// spawn its flame circles.
		if (!this.isPlayingMiscAnimation() || this.getMiscAnimation().equals(OGRE_FLAME.animationName)) tickBrain(this);
		// Damage counts towards the transform only within a fight
		if (this.getTarget() == null && this.getLastHurtByMobTimestamp() < this.tickCount - 100) this.damageTaken = 0D;
	}

	public List<ExtendedSensor<BenimaruEntity>> getSensors() {
		// Nearby living entities feed target selection, and hurt-by lets retaliation start.
		return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
	}

	public BrainActivityGroup<BenimaruEntity> getCoreTasks() {
		// Core tasks run in every activity, so sword drawing, commander buffs, take-off and
		// landing and the barrier task are evaluated whether idle, fighting or resting.
		// MoveToWalkTarget's condition also wakes the entity when sleep can no longer continue.
		return BrainActivityGroup.coreTasks(
				new MoveToWalkTarget<BenimaruEntity>().startCondition(BenimaruEntity::stopSleepingIfNeeded),
				new OwnerPrioritizeTarget<>(this),
				new TakeOffAndLandTask<>(2F),
				new BenimaruDrawSwordTask(),
				new BenimaruCommanderBuffTask(),
				new MultilayerBarrierTask<BenimaruEntity>(false).startCondition(BenimaruEntity::hasBarrierSkill));
	}

	public BrainActivityGroup<BenimaruEntity> getIdleTasks() {
		// Wandering or idling is skipped while the entity should heal. Sitting blocks only the
		// random walk target, not the idle pause.
		return BrainActivityGroup.idleTasks(
				new SubordinateMaybeFlyFollowOwner<BenimaruEntity>().speedMod(BenimaruEntity::followSpeed),
				new OneRandomBehaviour<BenimaruEntity>(
						new SetRandomWalkTarget<BenimaruEntity>().startCondition(BenimaruEntity::isNotSitting),
						new Idle<BenimaruEntity>().runFor(BenimaruEntity::randomIdleDelay)
				).startCondition(BenimaruEntity::notHealing),
				new SkillTeleportTask<>(ExtraSkills.SPATIAL_MOTION.get()),
				new FormhideInvisibilityTask<>());
	}

	public BrainActivityGroup<BenimaruEntity> getFightTasks() {
		// The flying strafe starts only when already flying or when the walk target has been
		// unreachable, and its start condition switches flight on as a side effect. Magic Flame
		// Transform and Aura Sword are gated by the predicates defined further down.
		return BrainActivityGroup.fightTasks(
				new InvalidateAttackTarget<>(),
				new SetWalkTargetToAttackTarget<BenimaruEntity>().speedMod(BenimaruEntity::chaseSpeed),
				new FlyingStrafeTask<BenimaruEntity>(4, 0.5F).startCondition(e -> isFlyingOrCantReachWalk(e) && tryStartFlying(e)),
				new AttackOptionTask<>(),
				new BenimaruOgreFlameTask(),
				new SkillBuffTask<BenimaruEntity>(MeleeArts.AURA_SWORD.get(), 0, false).startCondition(BenimaruEntity::needsAuraSword),
				new TransformationSkillTask<BenimaruEntity>(ExtraSkills.MAGIC_FLAME_TRANSFORM.get(), 0, false).startCondition(BenimaruEntity::isMagicFlameReady));
	}

	public Map<Activity, BrainActivityGroup<? extends BenimaruEntity>> getAdditionalTasks() {
		return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
			// Adds a rest activity built by the shared humanoid sleep helper. getSchedule switches
			// into it.
			map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
		});
	}

	public SmartBrainSchedule getSchedule() {
		// Built lazily once and reused for every later call.
		if (this.schedule == null) {
			// Idle begins at day tick 10 and rest at day tick 13000.
			this.schedule = new SmartBrainSchedule()
					.activityAt(10, Activity.IDLE)
					// Default sleeping time
					.activityAt(13000, Activity.REST);
		}
		return this.schedule;
	}

	@NotNull
	public Brain.Provider<?> brainProvider() {
		// The second argument is true.
		return new SmartBrainProvider<>(this, true);
	}

	@Override
	public HeroTier getTier() {
		return this.heroTier;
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
		boolean ultimate = currentMiscAnimation.equals(BLACK_FLAME_ULTIMATE.animationName);
		// Each hit passes two different scale values to doHurtTarget. Double strike hits twice, on
		// ticks 10 and 20.
		if (currentMiscAnimation.equals(PUNCH.animationName) && currentAnimationTicks == 8 && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 1F, 0.5F);
		else if (currentMiscAnimation.equals(KICK.animationName) && currentAnimationTicks == 10 && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 1.25F, 1.5F);
		else if (currentMiscAnimation.equals(UPPERCUT.animationName) && currentAnimationTicks == 25 && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 2F, 1F);
		else if (currentMiscAnimation.equals(DOWNWARD_SLASH.animationName) && currentAnimationTicks == 12 && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 1.5F, 0.5F);
		else if (currentMiscAnimation.equals(DOUBLE_SWORD_STRIKE.animationName) && (currentAnimationTicks == 10 || currentAnimationTicks == 20) && this.isWithinMeleeAttackRange(target)) this.doHurtTarget(target, 1F, 0.5F);
		else if (currentMiscAnimation.equals(WATER_SLASH.animationName) && currentAnimationTicks == 25 && this.isWithinMeleeAttackRange(target, this.spatialMovementAcquired ? 10D : 3D)) this.doHurtTarget(target, 2F, 1F);
		else if (currentMiscAnimation.equals(DASH_SWORD_STRIKE.animationName) || currentMiscAnimation.equals(JUMP_SWORD_SMASH.animationName)) {
			// Leap at the target, then strike where it stands
			if (currentAnimationTicks == 10) {
				// The velocity is 20% of the offset to the target. For example, a target 10 blocks
				// away along x gives an x velocity of 2.0. The vertical component is 0.8 for the
				// jump smash, for a visible hop, and 0.1 for the dash.
				this.targetMoveVector = target.position().subtract(this.position()).scale(0.2D);
				this.setDeltaMovement(this.targetMoveVector.x, currentMiscAnimation.equals(JUMP_SWORD_SMASH.animationName) ? 0.8D : 0.1D, this.targetMoveVector.z);
			}
			// The strike lands on tick 30, with a reach argument of 1 passed to the range check to
			// cover landing beside the target.
			if (currentAnimationTicks == 30 && this.isWithinMeleeAttackRange(target, 1D)) this.doHurtTarget(target, 2.5F, 1F);
			if (currentAnimationTicks == 30 && currentMiscAnimation.equals(JUMP_SWORD_SMASH.animationName)) {
				TerrainUtils.doTerrainDamage(this, 2F, 2, 0.1F, 0.3F, 0.1F, 0F, 3, 20);
				// The shockwave hits everything within 3 blocks of this entity's box except the
				// main target, which the strike on the same tick already handled, and allies.
				// canTarget must also approve each one.
				for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(3D), e -> this.isNotTargetOrAlly(target, e) && this.canTarget(e)))
					this.doHurtTarget(entity, 1F, 1F);
			}
		} else if (currentAnimationTicks == 20 && (currentMiscAnimation.equals(HELL_FLARE.animationName) || currentMiscAnimation.equals(HELL_FLARE_SWORD.animationName)) || ultimate && currentAnimationTicks == 120) {
			// Both cost pairs are zero, so the pillar is not charged to any energy pool.
			Pair<Double, Double> cost = Pair.of(0D, 0D);
			this.skillInstance = SkillUtils.getSkillOrNull(this, ExtraSkills.BLACK_FLAME.get());
			// The pillar is centred on the target's position. Its damage is attack damage, doubled
			// for the ultimate, which also gets the larger values 4 instead of 2 and 100 instead
			// of 60. Its health argument is half this entity's max health.
			BarrierEntity.spawnLastingBarrier(BeyondGachaEntityTypes.BLACK_FLAME_PILLAR.get(), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * (ultimate ? 2F : 1F), ultimate ? 4F : 2F, 7F, ultimate ? 100 : 60, this.getMaxHealth() / 2F, target.position(), this, this.skillInstance, 0, cost, cost, 0);
		}
	}

	@Override
	public void onAnimationComplete(String animationName) {
		// Mode changes only when the draw or sheathe animation finishes, so the sword state and
		// the options it unlocks never switch mid-animation.
		if (animationName.equals(UNSHEATHE.animationName)) this.setMode(1);
		if (animationName.equals(SHEATHE.animationName)) this.setMode(0);
		if (animationName.equals(BLACK_FLAME_MODE.animationName)) this.setMode(2);
		// Drawing while Black Flame is toggled on immediately chains into the black-flame sword
		// animation, which sets mode 2 when it ends. Mode therefore steps 0, then 1, then 2.
		if (animationName.equals(UNSHEATHE.animationName) && blackFlameAcquired) {
			ManasSkillInstance skillInstance = SkillUtils.getSkillOrNull(this, ExtraSkills.BLACK_FLAME.get());
			if (skillInstance != null && skillInstance.isToggled())
				this.setMiscAnimation(BLACK_FLAME_MODE.animationName);
		}
		if (animationName.equals(HELL_FLARE.animationName) || animationName.equals(HELL_FLARE_SWORD.animationName)) this.hellFlareCooldownTicks = 60;
		if (animationName.equals(BLACK_FLAME_ULTIMATE.animationName)) {

		}
	}

	@Override
	public void tick() {
		super.tick();
		// Counted on every tick, both server and client, and clamped at zero.
		if (this.hellFlareCooldownTicks > 0) this.hellFlareCooldownTicks--;
	}

	@Override
	public List<AttackOption<BenimaruEntity>> getPossibleAttackOptions() {
		// Returns the full static list. Which options are actually usable is decided by the
		// AttackSelector logic together with each option's predicate.
		return RAW_ATTACK_OPTIONS_LIST;
	}

	@Override
	public void refreshAttackOptions(double currentEP) {
		AttackSelector.super.refreshAttackOptions(currentEP);
	}

	@Override
	public void setAttackOptions(SimpleWeightedRandomList<AttackOption<BenimaruEntity>> options) {
		// Holds the list most recently passed in. Until a list is set, getAvailableAttackOptions
		// returns null.
		this.attackOptions = options;
	}

	@Override
	public SimpleWeightedRandomList<AttackOption<BenimaruEntity>> getAvailableAttackOptions() {
		return this.attackOptions;
	}

	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	private boolean isNotTargetOrAlly(LivingEntity target, LivingEntity entity) {
		return !entity.is(target) && !entity.isAlliedTo(this);
	}

	private boolean isNotTargetOrAllyB(LivingEntity target, LivingEntity entity) {
		return !entity.is(target) && !entity.isAlliedTo(this);
	}

	private boolean isNotAllied(LivingEntity entity) {
		return !isAlliedTo(entity);
	}

	private boolean isNotAlliedB(LivingEntity entity) {
		return !isAlliedTo(entity);
	}

	private boolean isNotTargetOrAllyC(LivingEntity target, LivingEntity entity) {
		return !entity.is(target) && !entity.isAlliedTo(this);
	}

	private static boolean hasBarrierSkill(BenimaruEntity entity) {
		return entity.hasMultilayerBarrier;
	}

	private static boolean needsAuraSword(BenimaruEntity entity) {
		// Recasts Aura Sword only after its effect has worn off.
		return entity.hasAuraSword && !entity.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.AURA_SWORD));
	}

	private static boolean isMagicFlameReady(BenimaruEntity entity) {
		// Magic Flame Transform fires when not already transformed and either this fight's damage
		// reaches a quarter of max health (100 of 400, for example) or the target's max EP is at
		// least double this entity's.
		return entity.hasMagicFlameTransform && !MagicFlameTransformSkill.hasMagicTransformEffect(entity, Element.FLAME) && (entity.damageTaken >= entity.getMaxHealth() * 0.25 || entity.getTarget() != null && EnergyHelper.getMaxEP(entity.getTarget()) >= 2 * EnergyHelper.getMaxEP(entity));
	}

	private static Float chaseSpeed(Mob owner, LivingEntity target) {
		return 2F;
	}

	private static boolean isNotSitting(BenimaruEntity entity) {
		return !entity.isOrderedToSit();
	}

	private static Integer randomIdleDelay(LivingEntity entity) {
		// The upper bound is exclusive, so each idle lasts 30 to 59 ticks.
		return entity.getRandom().nextInt(30, 60);
	}

	private static boolean notHealing(BenimaruEntity entity) {
		return !entity.shouldHeal();
	}

	private static Float followSpeed(BenimaruEntity entity, LivingEntity livingEntity) {
		// Follows the owner at 4 when flying and 1.5 on foot.
		return entity.isFlying() ? 4F : 1.5F;
	}

	/**
	 * Used as a start condition, so a true result also leaves the entity flying. When flight is
	 * unavailable, the strafe simply does not start.
	 */
	private static boolean tryStartFlying(BenimaruEntity entity) {
		if (entity.canFly()) {
			entity.setFlying(true);
			return true;
		}
		return false;
	}

	private boolean isPlayingMisc(FlyingGachaCharacterEntity entity) {
		return isPlayingMiscAnimation();
	}

	private boolean isNotPlayingMisc(FlyingGachaCharacterEntity entity) {
		return !isPlayingMiscAnimation();
	}

	private static boolean isFlyingOrCantReachWalk(TensuraTamableEntity entity) {
		// The cast assumes every entity passed in also implements FlyingAnimal. A recorded
		// cant-reach-walk time means pathing has failed, which lets the strafe take over.
		return ((FlyingAnimal) entity).isFlying() || BrainUtils.getMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE) != null;
	}

	private static boolean isNotBoss(BenimaruEntity benimaruEntity) {
		return !benimaruEntity.isBoss();
	}

	/**
	 * Lets walking start only by waking the entity first. While sleep may continue, the walk task
	 * stays blocked.
	 */
	private static boolean stopSleepingIfNeeded(BenimaruEntity entity) {
		if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
			entity.stopSleeping();
			return true;
		}
		return false;
	}

	/**
	 * Draws the sword when a live target exists and sheathes it about 20 runs after the target is
	 * lost. It never acts while flying or just after flying, because the draw and sheathe
	 * animations are ground poses.
	 */
	static class BenimaruDrawSwordTask extends ExtendedBehaviour<BenimaruEntity> {
		private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(2).usesMemory(MemoryModuleType.ATTACK_TARGET);
		@Nullable
		protected LivingEntity target;
		protected int sheatheCooldown;
		protected int combatTime;

		public BenimaruDrawSwordTask() {
		}

		@Override
		protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
			return MEMORY_REQUIREMENTS;
		}

		@Override
		protected boolean checkExtraStartConditions(ServerLevel level, BenimaruEntity entity) {
			// Both the current and the previous flight state must be false.
			return !entity.isFlying() && !entity.wasFlying();
		}

		@Override
		protected void start(BenimaruEntity entity) {
			this.target = BrainUtils.getTargetOfEntity(entity);
			// Decremented on every start, even when an animation is playing, so the sheathe
			// countdown keeps running during other attacks.
			this.sheatheCooldown--;
			if (entity.isPlayingMiscAnimation()) return;
			if (this.target != null && this.target.isAlive()) {
				// A live target refills the countdown to 20. Drawing is skipped below 20,000 max
				// EP, matching the lowest sword option's number.
				this.sheatheCooldown = 20;
				// Sword attacks open at 20k EP
				if (!entity.isSwordDrawn() && EnergyHelper.getMaxEP(entity) >= 20_000D) entity.setMiscAnimation(UNSHEATHE.animationName);
			} else if (entity.isSwordDrawn() && this.sheatheCooldown <= 0) {
				entity.setMiscAnimation(SHEATHE.animationName);
			}
		}
	}

	/**
	 * Every 200 ticks, buffs the owner's other subordinates near this entity once contract level 3
	 * is reached.
	 */
	static class BenimaruCommanderBuffTask extends ExtendedBehaviour<BenimaruEntity> {
		public BenimaruCommanderBuffTask() {
			cooldownFor(e -> 200);
		}

		@Override
		protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
			return List.of();
		}

		@Override
		protected boolean checkExtraStartConditions(ServerLevel level, BenimaruEntity entity) {
			// Needs contract level 3 or higher and an existing owner.
			return entity.contractLevel >= 3 && entity.getOwner() != null;
		}

		@Override
		protected void start(BenimaruEntity entity) {
			LivingEntity owner = entity.getOwner();
			// The search uses the Commander skill's configured inspire radius around this entity's
			// box. Candidates are alive, allied to the owner, and not this entity.
			List<LivingEntity> list = entity.level().getEntitiesOfClass(
					LivingEntity.class,
					entity.getBoundingBox().inflate(CommanderSkill.CONFIG.inspireRadius),
					livingEntity -> !livingEntity.is(entity) && livingEntity.isAlive() && livingEntity.isAlliedTo(owner)
			);
			if (!list.isEmpty()) {
				BeyondGachaC.LOGGER.info("Commander attempted");
				for (LivingEntity target : list) {
					// Only entities whose subordinate owner UUID equals this entity's owner UUID
					// are buffed. Other allies of the owner are skipped.
					if (Objects.equals(SubordinateHelper.getSubordinateOwnerUUID(target), entity.getOwnerUUID())) {
						// At contract level 10, with Commander owned and toggled, targets also get
						// 480 ticks of Inspiration, at amplifier 1 when mastered and 0 otherwise.
						if (entity.contractLevel == 10) {
							ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, UniqueSkills.COMMANDER.get());
							if (instance != null && instance.isToggled()) {
								int level = instance.isMastered(entity) ? 1 : 0;
								target.addEffect(new MobEffectInstance(TensuraMobEffects.getReference(TensuraMobEffects.INSPIRATION), 480, level, false, false, false), entity);
							}
						}
						// Magicule regeneration at amplifier 0 lasts 480 ticks, longer than the
						// 200-tick cooldown, so buffed allies keep it continuously while the task
						// repeats.
						target.addEffect(new MobEffectInstance(TensuraMobEffects.getReference(TensuraMobEffects.MAGICULE_REGENERATION), 480, 0, false, false, false), entity);
					}
				}
			}
		}
	}

	/**
	 * Charges Ogre Flame over 70 ticks while standing still, flashing shockwaves over each target
	 * at shrinking intervals, then spawns a flame circle under every visible target. It has a
	 * 2400-tick cooldown. Demon Lord Haki is activated for the duration if it is in the entity's
	 * preset.
	 */
	static class BenimaruOgreFlameTask extends SkillUseTask<BenimaruEntity> {
		private static final BattlewillConfig.OgreFlame OGRE_FLAME_CONFIG = ConfigRegistry.getConfig(BattlewillConfig.class).OgreFlame;
		private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(2).usesMemory(MemoryModuleType.ATTACK_TARGET);
		private List<LivingEntity> targets = null;
		private boolean hasHaki = false;
		private int lastCheckTicks = 0;
		private int timerTicks = 0;
		private int nextParticle = 0;
		private ManasSkillInstance ogreFlameInstance = null;

		BenimaruOgreFlameTask() {
			super(true);
			runFor(e -> 70);
			cooldownFor(e -> 2400);
			skillToBeUsed = ExtraSkills.DEMON_LORD_HAKI.get();
		}

		@Override
		protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
			return MEMORY_REQUIREMENTS;
		}

		@Override
		protected boolean checkExtraStartConditions(ServerLevel level, BenimaruEntity entity) {
			// Requires more than 400 angry ticks. When it passes, the tick is recorded and the
			// Haki, skill and target state is refreshed.
			if (!(lastCheckTicks < entity.tickCount + 100 && entity.getAngryTicks() > 400)) return false;
			else {
				lastCheckTicks = entity.tickCount;
				this.hasHaki = skillInPreset(entity);
				this.ogreFlameInstance = SkillUtils.getSkillOrNull(entity, ProjectileArts.OGRE_FLAME.get());
				// While flame-transformed, every visible non-allied living entity within 16 blocks
				// becomes a target, and at least four are required. Otherwise only the current
				// attack target is used, and a missing target fails the check.
				if (MagicFlameTransformSkill.hasMagicTransformEffect(entity, Element.FLAME)) {
					this.targets = level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(16), target -> entity.hasLineOfSight(target) && !entity.isAlliedTo(target));
					return targets.size() > 3 && this.ogreFlameInstance != null;
				} else if (entity.getTarget() == null) return false;
				this.targets = List.of(entity.getTarget());
				return this.ogreFlameInstance != null;
			}
		}

		@Override
		protected boolean canStillUse(ServerLevel level, BenimaruEntity entity, long gameTime) {
			// Always true, so the task ends only when its 70-tick run time expires.
			return true;
		}

		@Override
		protected void start(BenimaruEntity entity) {
			if (this.hasHaki) skillActivate(entity);
			this.timerTicks = 0;
			// Bursts come when the timer reaches nextParticle, which then shrinks by one. The gaps
			// are 10, 9, 8 and so on down to 1 tick, so the final burst lands 55 ticks after
			// start, inside the 70-tick run.
			this.nextParticle = 10;
			entity.setMiscAnimation(OGRE_FLAME.animationName);
		}

		@Override
		protected void tick(BenimaruEntity entity) {
			// Navigation is stopped every tick so the entity stays rooted while charging.
			entity.navigation.stop();
			this.timerTicks++;
			// After the final burst, nextParticle is 0 and the remaining ticks do nothing except
			// keep navigation stopped.
			if (this.nextParticle <= 0) return;
			// Until then, a flame particle marks the head of every target on every tick.
			for (LivingEntity target : this.targets) {
				TensuraParticleHelper.spawnServerParticles(target.level(), ParticleTypes.FLAME, target.getX(), target.getY() + target.getBbHeight() + 0.5d, target.getZ());
			}
			if (this.timerTicks >= this.nextParticle) {
				this.nextParticle--;
				this.timerTicks = 0;
				entity.playSound(TensuraSoundEvents.CAST_FIRE.get(), 1F, 1F);
				for (LivingEntity target : this.targets) {
					// Shockwaves, and the final flame circle, only appear on targets still in line
					// of sight at that burst.
					if (entity.hasLineOfSight(target)) {
						TensuraParticleHelper.spawnServerParticles(target.level(), new ShockWaveParticleOptions(1F, 0.4F, 0.05F, 0.9F, target.getBbWidth() * 3, -0.5F, true), target.getX(), target.getY() + target.getBbHeight() * 0.33d, target.getZ());
						TensuraParticleHelper.spawnServerParticles(target.level(), new ShockWaveParticleOptions(1F, 0.8F, 0.0F, 0.9F, target.getBbWidth() * 2.5F, -0.5F, true), target.getX(), target.getY() + target.getBbHeight() * 0.66d, target.getZ());
						// The flame circle is spawned only on the burst that drops nextParticle to
						// 0. It uses the Ogre Flame config's damage, radius, aura cost and cast
						// time, with half max health as its health argument.
						if (this.nextParticle <= 0) {
							Pair<Double, Double> cost = Pair.of(OGRE_FLAME_CONFIG.auraCost, 0D);
							BarrierEntity.spawnLastingBarrier(MiscEntityTypes.FLARE_CIRCLE.get(), OGRE_FLAME_CONFIG.flameDamage, OGRE_FLAME_CONFIG.flameRadius, 7.0F, 50, entity.getMaxHealth() / 2.0F, new Vec3(target.getX(), target.getY(), target.getZ()), entity, this.ogreFlameInstance, mode, cost, cost, OGRE_FLAME_CONFIG.castTime);
							// Writes 0 to the skill instance's BarrierID tag after each spawn.
							this.ogreFlameInstance.getOrCreateTag().putInt("BarrierID", 0);
						}
					}
				}
			}
		}

		@Override
		protected void stop(BenimaruEntity entity) {
			// Releases Haki only if start activated it, then clears the looping misc animation so
			// the brain resumes normal gating.
			if (this.hasHaki) skillRelease(entity);
			entity.setMiscAnimation(null);
		}
	}
}
