/*
 * A tamable companion mob that switches between a calm, a serious and an armed form. Two
 * client-synced flags, serious and armed, are written only when a transformation animation
 * completes, and they decide the eligible attack options, the movement loop and the shield
 * reaction. Each attack deals its effect at a fixed tick inside its animation, and the brain is
 * ticked only while no such animation plays, so a chosen move always runs to its end before the
 * next decision. Skills are granted cumulatively as the contract level rises, and owning the
 * toggled Guardian skill links this mob to its owner when it loads.
 */
package com.quateto.entity;

import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.MultilayerBarrierTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.RecoveryMagicTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.entity.misc.GeldUltimateProjectile;
import com.quateto.entity.misc.TerrainUtils;
import com.quateto.handler.BeyondGachaListeners;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.magic.AspectualMagics;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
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
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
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

/**
 * Runs its AI through SmartBrainLib and picks attacks through the AttackSelector contract, whose
 * options are typed to this class so their predicates can read its form flags.
 */
public class GeldJrEntity extends GachaCharacterEntity implements SmartBrainOwner<GeldJrEntity>, AttackSelector<GeldJrEntity> {

    // Animation names
    public static final String
            IDLE_ANIMNAME = "misc.idle";

    // Raw animations
    public static final RawAnimation
            IDLE = RawAnimation.begin().thenLoop("misc.idle"),
            IDLE_EAR = RawAnimation.begin().thenPlay("misc.idle_ear").thenLoop("misc.idle"),
            IDLE_SERIOUS = RawAnimation.begin().thenLoop("misc.serious_idle"),
            IDLE_SERIOUS_WEAPON = RawAnimation.begin().thenLoop("misc.serious_idle_weapon"),
            SLEEP = RawAnimation.begin().thenPlay("misc.sleep_start").thenLoop("misc.sleep_loop"),
            SIT = RawAnimation.begin().thenPlay("misc.sit_start").thenLoop("misc.sit"),
            WALK = RawAnimation.begin().thenLoop("move.walk"),
            WALK_SERIOUS = RawAnimation.begin().thenLoop("move.walk_serious"),
            WALK_SERIOUS_WEAPON = RawAnimation.begin().thenLoop("move.walk_serious_weapon"),
            RUN = RawAnimation.begin().thenLoop("move.run"),
            RUN_SERIOUS = RawAnimation.begin().thenLoop("move.run_serious"),
            RUN_SERIOUS_WEAPON = RawAnimation.begin().thenLoop("move.run_serious_weapon"),
            SWIM = RawAnimation.begin().thenLoop("move.swim"),
            WAKE_UP = RawAnimation.begin().thenPlay("misc.wake_up"),
            STAND_UP = RawAnimation.begin().thenPlay("misc.stand_up");

    // Registerable animations
    public static final RegisterableAnim
            // Attacks
            PUNCH = RegisterableAnim.simple("attack.punch", 25),
            GRAB_THROW = RegisterableAnim.simple("attack.grab_throw", 60),
            SLASH = RegisterableAnim.simple("attack.slash", 30),
            UPPER_CUT = RegisterableAnim.simple("attack.upper_cut", 40),
            STOMP = RegisterableAnim.simple("attack.stomp", 40),
            GELD_EXECUTIONER = RegisterableAnim.simple("attack.geld_executioner", 40),
            ULTIMATE = RegisterableAnim.simple("attack.ultimate", 85),

            // Misc animations
            GO_SERIOUS = RegisterableAnim.simple("misc.go_serious", 40),
            GO_CUTE = RegisterableAnim.simple("misc.go_cute", 40),
            SUMMON_WEAPON = RegisterableAnim.simple("misc.summon_weapon", 30),
            RETRACT_WEAPON = RegisterableAnim.simple("misc.retract_weapon", 30),
            SHIELD_SUMMON = RegisterableAnim.simple("misc.shield_summon", 30),
            SHIELD_BLOCK = RegisterableAnim.simple("misc.shield_block", 8),
            SHIELD_RETRACT = RegisterableAnim.simple("misc.shield_retract", 15);


    // Skill related
    private ManasSkillInstance skillInstance;

    // Misc Animation Info
    private static final RegisterableAnim[] ANIMATIONS = {PUNCH, GRAB_THROW, SLASH, UPPER_CUT, STOMP, GELD_EXECUTIONER, ULTIMATE, GO_SERIOUS, GO_CUTE, SUMMON_WEAPON, RETRACT_WEAPON, SHIELD_SUMMON, SHIELD_BLOCK, SHIELD_RETRACT};
    private RawAnimation lastAnimation;

    // State Tracking
    private static final EntityDataAccessor<Boolean> HAS_WEAPON =
            SynchedEntityData.defineId(GeldJrEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced so the client-side walk controller can pick the serious loops. Only GO_SERIOUS and
     * GO_CUTE completing change it, and HAS_WEAPON changes the same way through SUMMON_WEAPON and
     * RETRACT_WEAPON.
     */
    private static final EntityDataAccessor<Boolean> IS_SERIOUS =
            SynchedEntityData.defineId(GeldJrEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Recomputed only in readAdditionalSaveData from whether the GUARDIAN skill exists and is
     * toggled; granting the skill later does not update it here.
     */
    private boolean hasGuardian;

    // Constants
    private static final double EP_SERIOUS_MODE = 10_000.0; // EP required for serious mode unlock

    // Attack Selection
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;
    /**
     * Each predicate runs against this entity. A distanceToSqr below 16 means within 4 blocks, and
     * below 25 means within 5. GO_SERIOUS is the only option open while calm, so a calm mob must
     * transform before it can hit. SUMMON_WEAPON needs the serious form, and the armed moves need
     * only the weapon, which is reachable only from the serious form.
     */
    private static final List<AttackSelector.AttackOption<GeldJrEntity>> ATTACK_OPTIONS = List.of(
            // serious, unarmed
            new AttackSelector.AttackOption<>(PUNCH.animationName, 0, 90, e ->
                    e.isSerious() && !e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 16
            ),
            new AttackSelector.AttackOption<>(UPPER_CUT.animationName, 5_000, 30, e ->
                    e.isSerious() && !e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 16
            ),
            new AttackSelector.AttackOption<>(GRAB_THROW.animationName, 20_000, 15, e ->
                    e.isSerious() && !e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 16
            ),
            // Transformation
            new AttackSelector.AttackOption<>(GO_SERIOUS.animationName, 0, 40, e ->
                    !e.isSerious() && !e.hasWeapon()
            ),
            new AttackSelector.AttackOption<>(SUMMON_WEAPON.animationName, 31_000, 30, e ->
                    e.isSerious() && !e.hasWeapon()
            ),
            // With weapon
            new AttackSelector.AttackOption<>(SLASH.animationName, 30_000, 60, e ->
                    e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 16
            ),
            new AttackSelector.AttackOption<>(STOMP.animationName, 50_000, 10, e ->
                    e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 25
            ),
            new AttackSelector.AttackOption<>(GELD_EXECUTIONER.animationName, 70_000, 20, e ->
                    e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 16
            ),
            new AttackSelector.AttackOption<>(ULTIMATE.animationName, 100_000, 5, e ->
                    e.hasWeapon() && e.distanceToSqr(e.getTarget()) < 25
            )
    );

    // Gecko Lib
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Built on the first getSchedule call and reused afterwards.
     */
    private SmartBrainSchedule schedule;

    // Attack tracking
    private SimpleWeightedRandomList<AttackSelector.AttackOption<GeldJrEntity>> attackOptions;
    /**
     * Tick count of the last hurt call or of the last server tick with a target; tick compares it
     * against OUT_OF_COMBAT_TICKS to decide when to calm down.
     */
    private int lastCombatTime = 0;
    private static final int OUT_OF_COMBAT_TICKS = 200; // 10 seconds
    private float ownerLastHealth = -1;

    /**
     * Hands the superclass the full list of misc animations this entity can trigger.
     */
    public GeldJrEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level, ANIMATIONS);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both flags start false, so a new mob appears calm and unarmed.
        builder.define(HAS_WEAPON, false);
        builder.define(IS_SERIOUS, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Takes the tier's base attributes and adds armor and movement speed on top.
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.ARMOR, 5)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    private boolean hasSeriousModeUnlocked() {
        return EnergyHelper.getMaxEP(this) >= EP_SERIOUS_MODE;
    }

    public boolean isSerious() {
        return this.getEntityData().get(IS_SERIOUS);
    }

    public boolean hasWeapon() {
        return this.getEntityData().get(HAS_WEAPON);
    }

    /**
     * True only while the current misc animation is SHIELD_BLOCK, which makes the 8-tick block
     * animation the whole damage-reduction window.
     */
    public boolean isBlocking() {
        var anim = getMiscAnimation();
        return (SHIELD_BLOCK.animationName.equals(anim));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Scales damage before the superclass sees it, so a 20-point hit lands as 1.
        if (isBlocking()) {
            // reduce damage by 95%
            amount *= 0.05f;
        }
        if (!level().isClientSide) {
            // Only the server starts the shield, and only in the serious unarmed form with no
            // other misc animation running, so a hit can never cut off an attack. Each qualifying
            // hit has a 40% chance.
            if (isSerious() && !hasWeapon() && !isPlayingMiscAnimation() && this.random.nextFloat() < 0.4f) {
                this.setMiscAnimation(SHIELD_SUMMON.animationName);
            }
        }
        // Any incoming damage counts as combat and restarts the calm-down countdown, even when no
        // target is set.
        lastCombatTime = tickCount;

        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();

        // With no target for more than 200 ticks, the mob steps down one stage per animation: it
        // retracts the weapon first, then once that finishes and the gap is still over 200 it goes
        // cute. For example, after the last combat at tick 1000, RETRACT_WEAPON starts at tick
        // 1201, completes 30 ticks later, and GO_CUTE starts on the next idle tick.
        if (!level().isClientSide()) {
            // Calm down again once out of combat
            if (getTarget() != null) lastCombatTime = tickCount;
            else if (tickCount - lastCombatTime > OUT_OF_COMBAT_TICKS && !isPlayingMiscAnimation()) {
                if (hasWeapon()) setMiscAnimation(RETRACT_WEAPON.animationName);
                else if (isSerious()) setMiscAnimation(GO_CUTE.animationName);
            }
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // The skill lookup returns null when the skill is absent, so the null check must come
        // before isToggled.
        ManasSkillInstance guardian = SkillUtils.getSkillOrNull(this, UniqueSkills.GUARDIAN.get());
        hasGuardian = guardian != null && guardian.isToggled();
        // Registers the owner and this mob together with the listener only when Guardian is active
        // and the mob has an owner.
        if (hasGuardian && isOwned()) BeyondGachaListeners.registerGeldGuardian(getOwnerUUID(), getUUID());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Adds the sit/sleep controller before the walk controller; the walk controller checks the
        // sit/sleep state on each evaluation.
        super.registerControllers(controllerRegistrar);
        // sleep sit controller
        controllerRegistrar.add(sleepSitController);
        // walking controller
        controllerRegistrar.add(walkController);
    }


    // Misc Animations
    AnimationController<GachaCharacterEntity> sleepSitController = new AnimationController<GachaCharacterEntity>(this, "sleepSitController", 0, sitSleepHandler(SLEEP, WAKE_UP, SIT, STAND_UP));
    /**
     * Chooses the movement loop in priority order: a triggered misc animation, then sitting or
     * sleeping, then swimming, then the armed form, then the serious form, and finally the calm
     * walk or idle.
     */
    AnimationController<GeldJrEntity> walkController = new AnimationController<GeldJrEntity>(this, "walkController", 4, state -> {
        // Stopping here lets the triggered attack or transformation animation own the body without
        // a walk loop blending in.
        if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
            return PlayState.STOP;
        }
        // Any non-stopped state of the sit/sleep controller means it is playing a sit, sleep or
        // transition animation, so walking yields to it.
        if (sleepSitController.getAnimationState() != AnimationController.State.STOPPED) {
            return PlayState.STOP;
        }
        // if we are swimming return swim
        if (isInWater() || isUnderWater() || isSwimming() || isInLiquid()) {
            // Any of the four water checks wins over every form, so an armed mob in water still
            // uses the plain swim loop.
            return state.setAndContinue(SWIM);
        }
        if (hasWeapon()) {
            if (state.isMoving()) {
                // Speed is the length of the per-tick motion vector, so anything above 0.1 blocks
                // per tick picks the run loop and slower movement walks.
                double speed = this.getDeltaMovement().length();
                if (speed > 0.1) {
                    return state.setAndContinue(RUN_SERIOUS_WEAPON);
                }
                return state.setAndContinue(WALK_SERIOUS_WEAPON);
            } else {
                return state.setAndContinue(IDLE_SERIOUS_WEAPON);
            }
        }
        if (isSerious() && !hasWeapon()) {
            if (state.isMoving()) {
                double speed = this.getDeltaMovement().length();
                if (speed > 0.1) {
                    return state.setAndContinue(RUN_SERIOUS);
                }
                return state.setAndContinue(WALK_SERIOUS);
            } else {
                return state.setAndContinue(IDLE_SERIOUS);
            }
        }
        if (state.isMoving()) {
            // logic to check if it runs or walks
            double speed = this.getDeltaMovement().length();
            if (speed > 0.1) {
                return state.setAndContinue(RUN);
            }
            return state.setAndContinue(WALK);
        } else {
            // idle
            var currentAnim = state.getController().getCurrentRawAnimation();
            // IDLE_EAR plays its ear twitch once and then loops plain idle. Returning CONTINUE
            // while it is current keeps the twitch from being replaced by IDLE mid-play. The
            // reference comparison works because both values are shared constants.
            if (currentAnim != null && currentAnim == IDLE_EAR) {
                return PlayState.CONTINUE;
            }
            // Roughly one in 300 evaluations while calm and idle starts the ear twitch.
            if (random.nextInt(300) == 0) {
                return state.setAndContinue(IDLE_EAR);
            }
            return state.setAndContinue(IDLE);
	    }
    });

    // Attack Related
    private void spawnChaosEaters(int amount, float distance) {
        // Spaces projectiles evenly on a circle around the mob at body-top height. With amount 5
        // and distance 2, they sit 72 degrees apart, the first at 2 blocks along positive x. An
        // amount of 0 spawns nothing.
        for (int i = 0; i < amount; i++) {
            double angle = Math.PI * 2 * i / amount;
            GeldUltimateProjectile chaosEater = new GeldUltimateProjectile(level(), position().add(Math.cos(angle) * distance, getBbHeight(), Math.sin(angle) * distance));
            // Setting this mob as owner before adding the projectile to the level links every
            // projectile to its caster from its first tick.
            chaosEater.setOwner(this);
            level().addFreshEntity(chaosEater);
        }
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        // With no target, no attack frame deals damage, including the area stomp and the ultimate,
        // even though the animation keeps playing.
        if (target == null) return;
        // Each attack strikes on exactly one tick of its animation, and only if the target is
        // still within 4 blocks then. For example, PUNCH runs 25 ticks and hits on tick 12. The
        // else-if chain means only one branch can fire per call.
        if (currentMiscAnimation.equals(PUNCH.animationName) && currentAnimationTicks == 12 && distanceToSqr(target) < 16) doHurtTarget(target, 1F, 1F);
        else if (currentMiscAnimation.equals(UPPER_CUT.animationName) && currentAnimationTicks == 20 && distanceToSqr(target) < 16) doHurtTarget(target, 1.5F, 1.5F);
        else if (currentMiscAnimation.equals(GRAB_THROW.animationName) && currentAnimationTicks == 40 && distanceToSqr(target) < 16) doHurtTarget(target, 2F, 3F);
        else if (currentMiscAnimation.equals(SLASH.animationName) && currentAnimationTicks == 15 && distanceToSqr(target) < 16) doHurtTarget(target, 1.5F, 1F);
        else if (currentMiscAnimation.equals(GELD_EXECUTIONER.animationName) && currentAnimationTicks == 25 && distanceToSqr(target) < 16) doHurtTarget(target, 3F, 1F);
        else if (currentMiscAnimation.equals(STOMP.animationName) && currentAnimationTicks == 20) {
            // STOMP does not check the target's distance: it damages the terrain, then hits every
            // living entity in the bounding box grown by 5 blocks that this mob can see and may
            // target.
            TerrainUtils.doTerrainDamage(this, 2F, 3, 0.1F, 0.3F, 0.1F, 0F, 3, 20);
            for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(5), e -> isOtherInLineOfSight(e) && canTarget(e)))
                doHurtTarget(entity, 1.5F, 2F);
        }
        else if (currentMiscAnimation.equals(ULTIMATE.animationName) && currentAnimationTicks == 40) spawnChaosEaters(5, 2F);
    }

    @Override
    public void onAnimationComplete(String animationName) {
        super.onAnimationComplete(animationName);
        // The form flags change only on completion, so the new form applies only after the full
        // transformation animation.
        if (animationName.equals(GO_SERIOUS.animationName)) entityData.set(IS_SERIOUS, true);
        if (animationName.equals(GO_CUTE.animationName)) entityData.set(IS_SERIOUS, false);
        if (animationName.equals(SUMMON_WEAPON.animationName)) entityData.set(HAS_WEAPON, true);
        if (animationName.equals(RETRACT_WEAPON.animationName)) entityData.set(HAS_WEAPON, false);
        // The summoned shield blocks, then goes away
        if (animationName.equals(SHIELD_SUMMON.animationName)) setMiscAnimation(SHIELD_BLOCK.animationName);
        if (animationName.equals(SHIELD_BLOCK.animationName)) setMiscAnimation(SHIELD_RETRACT.animationName);
    }

    @Override
    public List<AttackOption<GeldJrEntity>> getPossibleAttackOptions() {
        // Returns the shared static list, which every instance uses; per-instance filtering lives
        // in the list stored by setAttackOptions.
        return ATTACK_OPTIONS;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        // Delegates straight to the interface's default, which is expected to rebuild the weighted
        // list and pass it to setAttackOptions.
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<GeldJrEntity>> options) {
        // Stores the weighted list that getAvailableAttackOptions hands back; it stays null until
        // the first refresh.
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<GeldJrEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }

    @Override
    public void unlockSkills(double currentEP) {
    }

    // Grants skills by contract level
    @Override
    public void contractAbilityRefresh(int contractLevel) {
        // The thresholds are cumulative, so level 9 grants everything from levels 2 to 9 and each
        // refresh re-grants the lower tiers.
        super.contractAbilityRefresh(contractLevel);

        if (contractLevel >= 2) {
            // ultra instinct
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.ULTRA_INSTINCT.get());
        }
        if (contractLevel >= 3) {
            // earth manipulation
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.EARTH_MANIPULATION.get());
        }
        if (contractLevel >= 4) {
            // diamond path
            ExtendedSkillUtils.grantSkill(this, UtilityArts.DIAMOND_PATH.get(), true);
        }
        if (contractLevel >= 5) {
            // gourmet
            ExtendedSkillUtils.grantAndEnableSkill(this, UniqueSkills.GOURMET.get());
        }
        if (contractLevel >= 6) {
            // healing magic
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.ANTIDOTE.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.FULL_RECOVERY.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.HEALING.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.HEALING_RAIN.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.HEALTHCARE.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.RECOVERY.get());
        }
        if (contractLevel >= 7) {
            // Intrinsic Skill : Earth Transform
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.EARTH_TRANSFORM.get());
            // Earth spirit level by contract level
            var spiritWielder = TensuraStorages.getSpiritFrom(this);
            // Contract level 7 falls to the default and gets LESSER; 8, 9 and 10 raise the earth
            // spirit to MEDIUM, GREATER and LORD.
            SpiritualMagic.SpiritLevel level = switch (contractLevel) {
                case 8 -> SpiritualMagic.SpiritLevel.MEDIUM;
                case 9 -> SpiritualMagic.SpiritLevel.GREATER;
                case 10 -> SpiritualMagic.SpiritLevel.LORD;
                default -> SpiritualMagic.SpiritLevel.LESSER;
            };
            // Set the level if it differs from the current one
            if (spiritWielder.getSpiritLevel(Element.EARTH) != level) {
                spiritWielder.setSpiritLevel(Element.EARTH, level);
            }
        }
        if (contractLevel >= 8) {
            // Magic : Earth Transform, Earth Wall, Liquidize
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.MAGIC_EARTH_TRANSFORM.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.EARTH_WALL.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.LIQUIDIZE.get());
        }
        if (contractLevel >= 9) {
            // Extra Skill : Multilayer Barrier, Earth Domination
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.MULTILAYER_BARRIER.get());
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.EARTH_DOMINATION.get());
        }
    }

    @Override
    public void evolveDemonLord() {
        super.evolveDemonLord();
        // Grants and enables Guardian, but hasGuardian and the owner registration are recomputed
        // only when save data is read.
        ExtendedSkillUtils.grantAndEnableSkill(this, UniqueSkills.GUARDIAN.get());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Server-only. It raises the shield and redirects aggression: every hostile mob within 20
     * blocks whose current target is the owner switches to this mob. Without an owner, only the
     * shield animation plays.
     */
    public void triggerGuardianBehavior() {
        if (level().isClientSide) {
            return;
        }
        // Play the shield summon animation
        setMiscAnimation(SHIELD_SUMMON.animationName);
        // Make nearby hostile mobs targeting the owner target this
        var owner = this.getOwner();
        if (owner != null) {
            double radius = 20.0;
            // Enemy is the vanilla marker for hostile mobs, so passive or neutral mobs chasing the
            // owner are left alone.
            var enemies = level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(radius), e ->
                    e instanceof Enemy && e.getTarget() == owner
            );
            for (Mob enemy : enemies) {
                enemy.setTarget(this);
            }
        }
    }

    @Override
    public double getOverridenMaxEPCap() {
        return 2_378_749;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Skipping the brain during misc animations stops the attack task from choosing a new
        // move, and the movement tasks from steering, until the current animation finishes.
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    /** Brain AI **/
    @Override
    public List<ExtendedSensor<GeldJrEntity>> getSensors() {
        // Nearby-entity and hurt-by sensing feed the memories that the targeting and fight tasks
        // read.
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<GeldJrEntity> getCoreTasks() {
        // Core tasks run in every activity. The healing task starts only from contract level 6,
        // and the barrier task only from level 9.
        return BrainActivityGroup.coreTasks(
                new MoveToWalkTarget<GeldJrEntity>().startCondition(GeldJrEntity::stopSleepIfUnable),
                new OwnerPrioritizeTarget<>(this),
                new RecoveryMagicTask<GeldJrEntity>(AspectualMagics.HEALING.get()).startCondition(this::meetsContractLevelSix),
                new MultilayerBarrierTask<GeldJrEntity>(false).startCondition(GeldJrEntity::meetsContractLevelNine));
    }

    @Override
    public BrainActivityGroup<GeldJrEntity> getIdleTasks() {
        // While idle, the mob follows its owner and, when it does not need healing, runs one
        // random choice: wander if not ordered to sit, or stand still for a random time.
        return BrainActivityGroup.idleTasks(new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<GeldJrEntity>(
                        new SetRandomWalkTarget<GeldJrEntity>().startCondition(GeldJrEntity::isNotOrderedToSit),
                        new Idle<GeldJrEntity>().runFor(GeldJrEntity::randomIdleTicks)
                ).startCondition(GeldJrEntity::shouldNotHeal));
    }

    @Override
    public BrainActivityGroup<GeldJrEntity> getFightTasks() {
        // Drops invalid targets, chases at the fixed speed modifier from chaseSpeed, and lets
        // AttackOptionTask pick from the weighted options.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<GeldJrEntity>().speedMod(GeldJrEntity::chaseSpeed),
                new AttackOptionTask<>());
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends GeldJrEntity>> getAdditionalTasks() {
        // Only REST is added, using the shared humanoid sleep group that the schedule switches to.
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        if (this.schedule != null) return this.schedule;
        // Idle starts at tick 10 and rest at tick 13000 of the schedule's day cycle, so the mob
        // sleeps through the later part of each day.
        return this.schedule = new SmartBrainSchedule()
                .activityAt(10, Activity.IDLE)
                .activityAt(13000, Activity.REST);
    }

    @NotNull
    @Override
    public Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        // Returns the same modifier for every chaser and target.
        return 2f;
    }

    private boolean meetsContractLevelSix(LivingEntity entity) {
        return this.contractLevel >= 6;
    }

    private static boolean meetsContractLevelNine(GeldJrEntity entity) {
        return entity.contractLevel >= 9;
    }

    private static boolean isNotOrderedToSit(GeldJrEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleTicks(LivingEntity entity) {
        // The upper bound is exclusive, so idling lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean shouldNotHeal(GeldJrEntity entity) {
        return !entity.shouldHeal();
    }

    private static boolean stopSleepIfUnable(GeldJrEntity entity) {
        // Checks whether sleep can continue and, if not, wakes the mob before reporting true.
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }
        return false;
    }

    private boolean isOtherInLineOfSight(LivingEntity e) {
        // Excludes the mob itself so the stomp's area search never hits its own caster.
        return e != this && this.hasLineOfSight(e);
    }

}
