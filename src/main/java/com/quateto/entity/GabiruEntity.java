/*
 * Defines a trident-wielding hero mob that walks, swims and flies, driven on the server by a
 * SmartBrainLib brain and animated with GeckoLib. Each server tick counts down the attack
 * cooldowns and the sheathe timer, then starts at most one misc animation: wings out, drawing the
 * trident or putting it away. While any misc animation plays, the brain is not ticked. Hits are
 * tied to the animation timeline: processAnimationTicks deals damage on one fixed tick of each
 * attack animation. onAnimationComplete writes the finished animation's name and the trident state
 * into synced data, which the movement controller reads to choose its loops. Skills are granted in
 * steps from EP, contract level and demon lord evolution.
 */
package com.quateto.entity;

import com.mojang.datafixers.util.Pair;
import com.quateto.BeyondGachaC;
import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.BreathTask;
import com.quateto.entity.ai.LawManipulationCleanseTask;
import com.quateto.entity.ai.MultilayerBarrierTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.SubordinateMaybeFlyFollowOwner;
import com.quateto.entity.ai.TakeOffAndLandTask;
import com.quateto.entity.ai.TransformationSkillTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.entity.misc.GabiruVortexSpear;
import com.quateto.registry.entity.BeyondGachaEntityTypes;
import com.quateto.utils.DebugUtils;

import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.magic.AspectualMagics;
import io.github.manasmods.tensura.registry.skill.CommonSkills;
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
import java.util.Objects;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrainProvider;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.move.MoveToWalkTarget;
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
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Besides the brain hooks, it implements AttackSelector, which turns RAW_ATTACK_OPTIONS_LIST into
 * the weighted attackOptions list that AttackOptionTask draws from.
 */
public class GabiruEntity extends com.quateto.entity.FlyingGachaCharacterEntity implements SmartBrainOwner<GabiruEntity>, AttackSelector<GabiruEntity> {
    /**
     * Synced flag that picks the trident-out or trident-back variant of every loop. It is set when
     * an unsheathe or sheathe animation completes, or at once by the flying melee task, and it is
     * saved to NBT.
     */
    public static final EntityDataAccessor<Boolean> TRIDENT_DRAWN = SynchedEntityData.defineId(GabiruEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Holds the last flying state that tick() acted on. A mismatch with isFlying() marks a
     * take-off or landing, and only a take-off plays WINGS_OUT_ANIM.
     */
    public static final EntityDataAccessor<Boolean> WINGS_OUT = SynchedEntityData.defineId(GabiruEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Name of the most recently completed misc animation, synced so the client-side movement
     * controller can hold the attack stance after a stab, throw or ultimate. Unlike the two flags
     * above, it is not written to save data.
     */
    public static final EntityDataAccessor<String> lastPlayedAnimation = SynchedEntityData.defineId(GabiruEntity.class,
        EntityDataSerializers.STRING);

    public static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation IDLE_5 = RawAnimation.begin().thenLoop("idle5");
    public static final RawAnimation IDLE_6 = RawAnimation.begin().thenLoop("idle6");
    /**
     * Played when the trident is put away while IDLE_5_TO_IDLE_6 is still the current animation,
     * so the pose eases back to the plain idle.
     */
    public static final RawAnimation IDLE_6_TO_IDLE = RawAnimation.begin().then("idle6 to idle",
        Animation.LoopType.PLAY_ONCE).thenLoop("idle");
    /**
     * Chosen only while the trident is drawn and the previous pick was IDLE_5, on a 40% roll in
     * the movement controller.
     */
    public static final RawAnimation IDLE_5_TO_IDLE_6 = RawAnimation.begin().then("idle5_to_idle6_transition",
        Animation.LoopType.PLAY_ONCE).then("idle6", Animation.LoopType.LOOP);

    public static final RawAnimation SLEEP = RawAnimation.begin().then("idle_to_sleep",
        Animation.LoopType.PLAY_ONCE).thenLoop("idle_sleeping");
    public static final RawAnimation WAKE_UP = RawAnimation.begin().then("sleep_to_idle", Animation.LoopType.PLAY_ONCE);

    public static final RawAnimation IDLE_7_ATTACK_STANCE = RawAnimation.begin().thenLoop("idle7");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk_trident_back");
    public static final RawAnimation WALK_TRIDENT = RawAnimation.begin().thenLoop("walk_trident_out");

    public static final RawAnimation RUN = RawAnimation.begin().thenLoop("run_trident_back");
    public static final RawAnimation RUN_TRIDENT = RawAnimation.begin().thenLoop("run_trident_out");
    public static final RawAnimation FLIGHT = RawAnimation.begin().thenLoop("flying_hover");

    public static final RawAnimation FLIGHT_WEAPON_OUT = RawAnimation.begin().thenLoop("flying_hover_spear");

    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("Swimming");

    public static final RawAnimation SITTING = RawAnimation.begin().then("stand_to_sit",
            Animation.LoopType.PLAY_ONCE).thenLoop("sitting");
    public static final RawAnimation SIT_TO_STAND = RawAnimation.begin().then("sit_to _stand", Animation.LoopType.PLAY_ONCE);

    /**
     * The hit lands in processAnimationTicks on tick 10, and only if the target is still within
     * melee range at that moment.
     */
    public static final RegisterableAnim STAB = new RegisterableAnim("stab_1",
        20, RawAnimation.begin().then("stab_1_end", Animation.LoopType.PLAY_ONCE));
    /**
     * Its melee hit lands on tick 5, again only if the target is in melee range.
     */
    public static final RegisterableAnim QUICKSTAB = RegisterableAnim.simple("stab(idle_7 test not final)", 10);

    /**
     * On tick 60 a vortex spear strikes with a 6-block inflate radius. ultCooldown is set to 600
     * only once the animation completes.
     */
    public static final RegisterableAnim ULTIMATE = new RegisterableAnim("ultimate", 95,
        RawAnimation.begin().then("ultimate", Animation.LoopType.PLAY_ONCE)
    );
    /**
     * On tick 50 a vortex spear strikes with radius 3. On completion it sets jumpCooldown to 200,
     * which gates this option in RAW_ATTACK_OPTIONS_LIST.
     */
    public static final RegisterableAnim JUMP_VORTEX = new RegisterableAnim("jump_vortex", 100,
        RawAnimation.begin().then("jump_vortext_all", Animation.LoopType.PLAY_ONCE).thenLoop("idle7")
    );

    /**
     * The spear is thrown on tick 8 with radius 1.5. No range check is made at that tick, so the
     * throw lands wherever the target has moved.
     */
    public static final RegisterableAnim TRIDENT_THROW = RegisterableAnim.simple("throw", 13);

    /**
     * Picked by GabiruFlyingMeleeAttackTask when a flying Gabiru is in melee range. The hit lands
     * on tick 15.
     */
    public static final RegisterableAnim HOVER_STAB = RegisterableAnim.simple("hover_spear_attack", 30);

    public static final RegisterableAnim IDLE_2 = RegisterableAnim.simple("idle2", 130);
    public static final RegisterableAnim IDLE_3 = RegisterableAnim.simple("idle3", 70);
    public static final RegisterableAnim IDLE_4 = RegisterableAnim.simple("idle4", 130);

    public static final RegisterableAnim FLAUNT = new RegisterableAnim("flaunt", 90,
        RawAnimation.begin().then("idle5_to_idle6_transition", Animation.LoopType.PLAY_ONCE)
            .then("idle6_to_idle7", Animation.LoopType.PLAY_ONCE)
            .thenLoop("idle7")
        );

    public static final RegisterableAnim SHEATHE_TRIDENT = new RegisterableAnim("sheathe_trident", 38,
        RawAnimation.begin().then("idle5_to_idle", Animation.LoopType.PLAY_ONCE)
        );
    public static final RegisterableAnim SIT_UP = new RegisterableAnim("sit_up", 40,
        RawAnimation.begin().then("sit_to _stand", Animation.LoopType.PLAY_ONCE)
            .then("idle", Animation.LoopType.PLAY_ONCE)
        );

    public static final RegisterableAnim UNSHEATHE_TRIDENT = new RegisterableAnim("unsheathe_trident", 121,
        RawAnimation.begin().then("idle_to_idle5_transition", Animation.LoopType.PLAY_ONCE)
        );
    public static final RegisterableAnim UNSHEATHE_TRIDENT_FLYING = new RegisterableAnim("unsheathe_trident_flying", 28,
        RawAnimation.begin().then("hover_spear_out", Animation.LoopType.PLAY_ONCE)
        );

    public static final RegisterableAnim IDLE5_TO_IDLE7_DRAW_STANCE = new RegisterableAnim("draw_stance", 30,
        RawAnimation.begin().then("idle5_to_idle7_transition", Animation.LoopType.PLAY_ONCE)
        );

    public static final RegisterableAnim WINGS_OUT_ANIM = new RegisterableAnim("wings_out", 30,
        RawAnimation.begin().then("wings_out", Animation.LoopType.PLAY_ONCE)
        );

    /**
     * Every RegisterableAnim declared in this class is listed here, and the array goes to the
     * superclass constructor. setMiscAnimation and processAnimationTicks refer to these animations
     * by name.
     */
    public static final RegisterableAnim[] miscAnims = {STAB, ULTIMATE, JUMP_VORTEX, TRIDENT_THROW, IDLE_2, IDLE_3, IDLE_4, QUICKSTAB,
        FLAUNT, SHEATHE_TRIDENT, UNSHEATHE_TRIDENT, UNSHEATHE_TRIDENT_FLYING, SIT_UP, IDLE5_TO_IDLE7_DRAW_STANCE,
        WINGS_OUT_ANIM, HOVER_STAB};

    /**
     * Feeds both createAttributes and getTier, so the base stats and the reported tier come from
     * one value.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;


    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Used on the client by the movement controller. It is only ever set to IDLE_5, and it lets
     * the controller know whether the previous trident-drawn idle pick was IDLE_5 before it allows
     * the IDLE_6 transition.
     */
    RawAnimation lastAnimation;

    boolean drawStance = false;
    boolean takenOff = false;
    /**
     * Recomputed at the end of unlockSkills. Read by needsDragonModeRecharge to gate the dragon
     * mode task.
     */
    boolean hasDragonMode = false;
    /**
     * True when either breath skill is held. Computed in unlockSkills.
     */
    boolean hasBreath;

    int dragonModeCooldown = 0;
    /**
     * Counts server ticks with the trident drawn and no target. Once it exceeds 200, tick() plays
     * SHEATHE_TRIDENT.
     */
    int sheatheTimer = 0;
    /**
     * Decremented once per server tick in tick(). JUMP_VORTEX is offered only when it is zero or
     * less.
     */
    int jumpCooldown = 0;
    /**
     * Same countdown scheme as jumpCooldown, but it gates ULTIMATE and is reset to 600.
     */
    int ultCooldown = 0;

    /**
     * Stays null until setAttackOptions is called by the AttackSelector refresh.
     * getAvailableAttackOptions returns it as is.
     */
    SimpleWeightedRandomList<AttackOption<GabiruEntity>> attackOptions;
    /**
     * Built lazily by getSchedule and then reused.
     */
    private SmartBrainSchedule schedule;

    /**
     * Each option pairs a misc animation name with a predicate checked against the current target.
     * The stabs need melee range. The throw needs 3 to 12 blocks. JUMP_VORTEX needs under 8 blocks
     * and an expired jumpCooldown. ULTIMATE needs 3 to 8 blocks and an expired ultCooldown.
     * Distances are compared squared, so no square root is taken.
     */
    public static final List<AttackOption<GabiruEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
        new AttackOption<>(GabiruEntity.STAB.animationName, 0, 7, e -> e.isWithinMeleeAttackRange(e.getTarget())),
        new AttackOption<>(GabiruEntity.QUICKSTAB.animationName, 0, 9, e -> e.isWithinMeleeAttackRange(e.getTarget())),
        new AttackOption<>(GabiruEntity.TRIDENT_THROW.animationName, 80000, 5, e -> {
            double sqrDist = e.distanceToSqr(e.getTarget());
            // Example: a target 10 blocks away gives 100, inside 9..144, so the throw is allowed.
            // At 2 blocks it gives 4, under 9, so the option is skipped in favour of the stabs.
            return sqrDist < 12*12 && sqrDist > 3*3;
        }),
        new AttackOption<>(GabiruEntity.JUMP_VORTEX.animationName, 90000, 3, e -> e.distanceToSqr(e.getTarget()) < 64 && e.jumpCooldown <= 0),
        new AttackOption<>(GabiruEntity.ULTIMATE.animationName, 100000, 5, e -> {
            double sqrDist = e.distanceToSqr(e.getTarget());
            // 64 is 8 squared, so the ultimate needs the target between 3 and 8 blocks away as
            // well as an expired cooldown.
            return sqrDist < 64 && sqrDist > 3*3 && e.ultCooldown <= 0;
        })
    );

    /**
     * Uses the superclass sit/sleep handler with zero transition ticks. While this controller is
     * running, the movement controller stops.
     */
    AnimationController<GachaCharacterEntity> idleController = new AnimationController<>(this, "idleController", 0,
        sitSleepHandler(SLEEP, WAKE_UP, SITTING, SIT_TO_STAND)
        );
    /**
     * Picks the looping body animation by priority, with a 4-tick blend between animations. The
     * order is: triggered misc animation, then sit or sleep, then flight, movement, having a
     * target, the post-attack stance, and finally the idle variants. The first matching case
     * returns, so each check only applies when every one above it failed.
     */
    AnimationController<GabiruEntity> movementController = new AnimationController<>(this, "controller", 4, (state) -> {
        // Yields to a triggered attack or transition so the two never blend on the same bones.
        if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
            return PlayState.STOP;
        }
        // Anything but STOPPED means sitting or sleeping animations own the model.
        if (state.getAnimatable().idleController.getAnimationState() != AnimationController.State.STOPPED) {
            return PlayState.STOP;
        }
        // Read before any setAndContinue call so the transition check further down sees what was
        // playing on entry.
        var queuedAnimation = state.getController().getCurrentRawAnimation();
        if (isFlying()) {
            if (isTridentDrawn())
                return state.setAndContinue(FLIGHT_WEAPON_OUT);
            return state.setAndContinue(FLIGHT);
        }
        if (state.isMoving()) {
            // Any water or liquid check wins over run and walk, and the swim loop has no trident
            // variant.
            if (isInWater() || isUnderWater() || isSwimming() || isInLiquid())
                return state.setAndContinue(SWIM);
            if (isAggressive())
                return isTridentDrawn() ? state.setAndContinue(RUN_TRIDENT): state.setAndContinue(RUN);
            return isTridentDrawn() ? state.setAndContinue(WALK_TRIDENT): state.setAndContinue(WALK);
        }

        // A live target keeps the attack stance even while standing still.
        if (getTarget() != null) {
            DebugUtils.log("im being kalled");
            return state.setAndContinue(IDLE_7_ATTACK_STANCE);
        }

        // After one of these animations finishes with the trident still drawn, the stance is held
        // instead of falling back to the relaxed idles. This relies on lastPlayedAnimation being
        // synced from the server.
        if (isTridentDrawn()) {
            String[] idle7anims =  {STAB.animationName, QUICKSTAB.animationName, TRIDENT_THROW.animationName, ULTIMATE.animationName,
                IDLE5_TO_IDLE7_DRAW_STANCE.animationName};

            String lastPlayedAnimation = entityData.get(GabiruEntity.lastPlayedAnimation);

            for (var animation : idle7anims) if (Objects.equals(animation, lastPlayedAnimation)) return state.setAndContinue(IDLE_7_ATTACK_STANCE);
        }

        // The trident was put away while IDLE_5_TO_IDLE_6 was current, so the reverse transition
        // plays back to the plain idle.
        if (!isTridentDrawn() && state.getController().getCurrentRawAnimation() == IDLE_5_TO_IDLE_6) {
            return state.setAndContinue(IDLE_6_TO_IDLE);
        }

        // let an already running idle transition keep playing while the trident stays as it is
        if (queuedAnimation == (isTridentDrawn() ? IDLE_5_TO_IDLE_6 : IDLE_6_TO_IDLE)) {
            return PlayState.CONTINUE;
        }

        // With the trident drawn, the first call finds lastAnimation null and plays IDLE_5. A
        // later call with r = 0.3 then moves to IDLE_5_TO_IDLE_6, while r = 0.7 keeps IDLE_5.
        float r = random.nextFloat();
        if (isTridentDrawn()) {
            if (lastAnimation != null && r < 0.4 && lastAnimation.equals(IDLE_5)) {
                return state.setAndContinue(IDLE_5_TO_IDLE_6);
            }
            lastAnimation = IDLE_5;
            return state.setAndContinue(IDLE_5);
        }

        // With the trident sheathed, no target and no movement, the plain idle loop is the
        // fallback.
        return state.setAndContinue(IDLE_1);
    });

    public GabiruEntity(EntityType<GabiruEntity> entityType, Level level) {
        super(entityType, level, miscAnims);
        initFlying(this);
    }

    @Override
    public void unlockSkills(double currentEP) {
        super.unlockSkills(currentEP);
        if (currentEP >= 5_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, IntrinsicSkills.SCALE_ARMOR.get());
        }
        if (currentEP >= 10_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.SENSE_HEAT_SOURCE.get());
        }
        if (currentEP >= 20_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.MAGIC_SENSE.get(), true);
        }
        if (currentEP >= 50_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.THOUGHT_ACCELERATION.get());
        }
        if (currentEP >= 50_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.ALL_SEEING_EYE.get(), true);
        }
        if (currentEP >= 100_000) {
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.DRAGON_EYE.get());
        }
        if (currentEP >= 120_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, IntrinsicSkills.DRAGON_EAR.get(), true);
        }
        if (currentEP >= 200_000) {
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.THUNDER_BREATH.get());
            // Adds 0.5 lightning boost per full 100,000 EP above 200,000. For example, 450,000 EP
            // gives floor(2.5) = 2, so +1.0, while anything under 300,000 gives 0. The modifier is
            // keyed by id, so repeated calls replace it instead of stacking.
            AttributeInstance lightningBoostInstance = this.getAttribute(TensuraAttributes.LIGHTNING_BOOST);
            if (lightningBoostInstance != null) {
                lightningBoostInstance.addOrReplacePermanentModifier(new AttributeModifier(BeyondGachaC.rl("gabiru_lightning_boost"),
                        0.5 * Mth.floor((currentEP - 200_000.0) / 100_000.0), AttributeModifier.Operation.ADD_VALUE));
            }
        }
        if (currentEP >= 250_000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, IntrinsicSkills.DRAGON_SKIN.get());
        }
        if (currentEP >= 500_000) {
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.DRAGON_MODE.get());
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LIGHTNING_MANIPULATION.get());
        }

        // Read back from the skill storage after granting, so both flags also count skills from
        // other sources, such as FLAME_BREATH from contract level 5.
        hasDragonMode = SkillUtils.hasSkill(this, IntrinsicSkills.DRAGON_MODE.get());
        hasBreath = SkillUtils.hasSkill(this, IntrinsicSkills.THUNDER_BREATH.get()) ||
                SkillUtils.hasSkill(this, IntrinsicSkills.FLAME_BREATH.get());
    }

    @Override
    public void convertToBoss() {
        super.convertToBoss();
        // As a boss, DRAGON_MODE is placed in ability slot 1 on top of what the superclass sets
        // up.
        TensuraStorages.getAbilityFrom(this).setAbilitySlot(1, IntrinsicSkills.DRAGON_MODE.get(), 0);
    }

    @Override
    public void contractAbilityRefresh(int contractLevel) {
        super.contractAbilityRefresh(contractLevel);
        if (contractLevel >= 2) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.ULTRA_INSTINCT.get());
        }
        if (contractLevel >= 3) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.MANA_MANIPULATION.get());
        }
        if (contractLevel >= 4) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.WATER_MANIPULATION.get());
        }
        if (contractLevel >= 5) {
            ExtendedSkillUtils.grantAndEnableSkill(this, IntrinsicSkills.FLAME_BREATH.get());
        }
        if (contractLevel >= 6) {
            ExtendedSkillUtils.grantSkill(this, CommonSkills.HYDRAULIC_PROPULSION.get());
        }
        if (contractLevel >= 7) {
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.WATER_TRANSFORM.get());
            var spiritWielder = TensuraStorages.getSpiritFrom(this);
            // Maps 7 to LESSER, 8 to MEDIUM, 9 to GREATER and 10 to LORD. The level is written
            // only when it differs from the stored one.
            var level = switch (contractLevel) {
                case 8 -> io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.SpiritLevel.MEDIUM;
                case 9 -> io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.SpiritLevel.GREATER;
                case 10 -> io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.SpiritLevel.LORD;
                default -> io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.SpiritLevel.LESSER;
            };
            if (spiritWielder.getSpiritLevel(Element.WATER) != level)
                spiritWielder.setSpiritLevel(Element.WATER, level);
        }
        if (contractLevel >= 8) {
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.MAGIC_WATER_TRANSFORM.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.WATER_CUTTER.get());
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.WATER_JAIL.get());
        }

        if (contractLevel >= 9) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.WATER_DOMINATION.get());
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LAW_MANIPULATION.get());
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.MULTILAYER_BARRIER.get());
        }
    }

    @Override
    public void evolveDemonLord() {
        super.evolveDemonLord();
        ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LIGHTNING_DOMINATION.get());
        // TUNER goes into ability slot 0 only when grantSkill reports success.
        if (ExtendedSkillUtils.grantSkill(this, UniqueSkills.TUNER.get())) {
            IAbility ability = TensuraStorages.getAbilityFrom(this);
            ability.setAbilitySlot(0, UniqueSkills.TUNER.get(), 0);
        }
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The superclass controllers are added first, then these two. The movement controller
        // checks the misc and idle controllers' state every time it runs.
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(idleController);
        controllerRegistrar.add(movementController);
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        if (target == null) return;
        if (currentMiscAnimation.equals(STAB.animationName) && currentAnimationTicks == 10 && isWithinMeleeAttackRange(target)) doHurtTarget(target, 1.5F, 1F);
        else if (currentMiscAnimation.equals(QUICKSTAB.animationName) && currentAnimationTicks == 5 && isWithinMeleeAttackRange(target)) doHurtTarget(target);
        else if (currentMiscAnimation.equals(HOVER_STAB.animationName) && currentAnimationTicks == 15 && isWithinMeleeAttackRange(target)) doHurtTarget(target, 1.5F, 1F);
        else if (currentMiscAnimation.equals(TRIDENT_THROW.animationName) && currentAnimationTicks == 8) vortexSpear(target, 1.5);
        else if (currentMiscAnimation.equals(JUMP_VORTEX.animationName) && currentAnimationTicks == 50) vortexSpear(target, 3);
        else if (currentMiscAnimation.equals(ULTIMATE.animationName) && currentAnimationTicks == 60) vortexSpear(target, 6);
    }

    // The vortex spear lands on the target and hits everything around it with water
    private void vortexSpear(LivingEntity target, double radius) {
        // The spawned spear entity is placed at the target's position. The damage below is applied
        // here either way, so it does not depend on the spear spawning.
        GabiruVortexSpear spear = BeyondGachaEntityTypes.GABIRU_VORTEX_SPEAR.get().create(level());
        if (spear != null) {
            spear.setPos(target.position());
            level().addFreshEntity(spear);
        }
        DamageSource waterDamage = TensuraDamageTypes.getEntityDamageSource(level(), TensuraDamageTypes.WATER_ELEMENTAL, this).tensura$setElement(Element.WATER);
        // Everything living inside the target's box grown by radius is a candidate, including the
        // target itself. hurtNearbyTarget then filters by distance from Gabiru, targetability and
        // line of sight.
        level().getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(radius)).forEach(e -> hurtNearbyTarget(waterDamage, e));
    }

    @Override
    public void onAnimationComplete(String animationName) {
        super.onAnimationComplete(animationName);
        entityData.set(lastPlayedAnimation, animationName);
        if (animationName.equals(UNSHEATHE_TRIDENT.animationName) || animationName.equals(UNSHEATHE_TRIDENT_FLYING.animationName)) setTridentDrawn(true);
        if (animationName.equals(SHEATHE_TRIDENT.animationName)) setTridentDrawn(false);
        if (animationName.equals(JUMP_VORTEX.animationName)) jumpCooldown = 200;
        if (animationName.equals(ULTIMATE.animationName)) ultCooldown = 600;
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide()) return;
        if (jumpCooldown > 0) jumpCooldown--;
        if (ultCooldown > 0) ultCooldown--;
        // Resets to 0 whenever there is a target or the trident is away. Example: 201 consecutive
        // target-free ticks with the trident drawn make it 201, which triggers the sheathe below.
        sheatheTimer = getTarget() != null || !isTridentDrawn() ? 0 : sheatheTimer + 1;
        if (isPlayingMiscAnimation()) return;
        // Updates WINGS_OUT on both take-off and landing, but only take-off plays an animation.
        if (isFlying() != entityData.get(WINGS_OUT)) {
            entityData.set(WINGS_OUT, isFlying());
            if (isFlying()) setMiscAnimation(WINGS_OUT_ANIM.animationName);
        } else if (getTarget() != null && !isTridentDrawn()) {
            // The variant is chosen by flight state, and setTridentDrawn(true) follows from
            // onAnimationComplete once it ends.
            setMiscAnimation(isFlying() ? UNSHEATHE_TRIDENT_FLYING.animationName : UNSHEATHE_TRIDENT.animationName);
        } else if (sheatheTimer > 200) {
            setMiscAnimation(SHEATHE_TRIDENT.animationName);
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Skipping the brain tick freezes task selection while an attack or transition plays, so
        // the brain cannot start a new attack on top of the current one.
        if (!isPlayingMiscAnimation()) {
            tickBrain(this);
        }
    }

    @Override
    public List<ExtendedSensor<GabiruEntity>> getSensors() {
        return ObjectArrayList.of(
                new NearbyLivingEntitySensor<>(),
                new HurtBySensor<>()
        );
    }

    @Override
    public BrainActivityGroup<GabiruEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(
                new MoveToWalkTarget<>(),
                new OwnerPrioritizeTarget<>(this),
                new TakeOffAndLandTask<>(2F),
                new MultilayerBarrierTask<GabiruEntity>(false).startCondition(GabiruEntity::hasContractLevel9),
                new LawManipulationCleanseTask<GabiruEntity>().startCondition(GabiruEntity::hasContractLevel9)
        );
    }

    @Override
    public BrainActivityGroup<GabiruEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateMaybeFlyFollowOwner<>()
        );
    }

    @Override
    public BrainActivityGroup<GabiruEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<>(),
                new GabiruFlyingMeleeAttackTask(),
                new AttackOptionTask<>(),
                new BreathTask<>(6F, List.of(IntrinsicSkills.THUNDER_BREATH.get(), IntrinsicSkills.FLAME_BREATH.get())),
                new TransformationSkillTask<GabiruEntity>(IntrinsicSkills.DRAGON_MODE.get(), 0, false).startCondition(GabiruEntity::needsDragonModeRecharge)
        );
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends  GabiruEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            // Adds a REST activity that uses the shared humanoid sleep behaviour group, and the
            // schedule below switches to it.
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        // Built once and cached. It switches to IDLE at schedule tick 10 and to REST at 13000.
        if (schedule == null) schedule = new SmartBrainSchedule()
                .activityAt(10, Activity.IDLE)
                .activityAt(13000, Activity.REST);

        return schedule;
    }

    @NotNull
    @Override
    public Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }


    public void setTridentDrawn(boolean value) {
        // The third argument forces the value to be marked for sync even when it is unchanged.
        entityData.set(TRIDENT_DRAWN, value, true);
    }

    public boolean isTridentDrawn() {
        return this.getEntityData().get(TRIDENT_DRAWN);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The starting state is sheathed, wings in and no animation recorded.
        builder.define(TRIDENT_DRAWN, false);
        builder.define(WINGS_OUT, false);
        builder.define(lastPlayedAnimation, "");
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // lastPlayedAnimation is not stored, so after a reload the attack-stance check cannot
        // match until another misc animation completes.
        compound.putBoolean("trident_drawn", entityData.get(TRIDENT_DRAWN));
        compound.putBoolean("wings_out", entityData.get(WINGS_OUT));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A missing key reads as false, so older saves load sheathed with wings in.
        entityData.set(TRIDENT_DRAWN, compound.getBoolean("trident_drawn"));
        entityData.set(WINGS_OUT, compound.getBoolean("wings_out"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public List<AttackOption<GabiruEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        // Uses AttackSelector's default implementation unchanged.
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<GabiruEntity>> options) {
        attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<GabiruEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Takes the tier's base attributes and adds water movement efficiency 1 and movement speed
        // 0.25 on top.
        return createGachaMobAttributes(heroTier)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY, 1)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    public double getOverridenMaxEPCap() {
        return 1_263_824.0;
    }


    /**
     * Handles flying melee when a target is set, there is no attack cooldown memory, Gabiru is
     * flying and the target is in sight. Each start either plays HOVER_STAB in melee range or
     * steers the flight path toward the target.
     */
    private static class GabiruFlyingMeleeAttackTask extends ExtendedBehaviour<GabiruEntity> {
        /**
         * Both conditions must hold: an attack target is present and ATTACK_COOLING_DOWN is
         * absent.
         */
        private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(2)
                .hasMemory(MemoryModuleType.ATTACK_TARGET)
                .noMemory(MemoryModuleType.ATTACK_COOLING_DOWN);

        @Nullable
        protected LivingEntity target = null;


        @Override
        protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
            return MEMORY_REQUIREMENTS;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, GabiruEntity entity) {
            // Cached here so start() acts on the same target that passed the line-of-sight check.
            this.target = BrainUtils.getTargetOfEntity(entity);

            return entity.isFlying() && entity.getSensing().hasLineOfSight(target);
        }

        @Override
        protected void start(GabiruEntity entity) {
            // The flag is set at once, not on animation completion. The trigger goes straight to
            // the misc controller instead of through setMiscAnimation.
            if (!entity.isTridentDrawn()) {
                entity.miscAnimationController.tryTriggerAnimation(UNSHEATHE_TRIDENT_FLYING.animationName);
                entity.setTridentDrawn(true);
            }
            if (this.target != null && this.target.isAlive()) {
                if (!entity.isPlayingMiscAnimation()) {
                    if (entity.isWithinMeleeAttackRange(target)) {
                        entity.setMiscAnimation(HOVER_STAB.animationName);
                    } else {
                        // fly towards the target's eye level, re-pathing only when the target moved away from the path end
                        BlockPos targetPos = target.getOnPos().atY((int) (target.getY() + target.getEyeHeight()));
                        Path currentPath = entity.getNavigation().getPath();

                        // 9 is 3 blocks squared. A path ending 2 blocks from the new target
                        // position (4) is kept, while one ending 4 blocks away (16) is rebuilt.
                        if (currentPath == null || currentPath.getTarget().getCenter().distanceToSqr(targetPos.getCenter()) > 9) {
                            // The path is built by a fresh FlyingPathNavigation with accuracy 4,
                            // whatever navigation the entity itself uses. It is then followed at
                            // speed 2.
                            entity.getNavigation().moveTo(new FlyingPathNavigation(entity, entity.level()).createPath(targetPos, 4), 2);
                        }
                    }
                }
            }
        }
    }

    private static boolean hasContractLevel9(GabiruEntity entity) {
        // Used as the start condition for both contract-9 core tasks.
        return entity.contractLevel >= 9;
    }

    private static boolean needsDragonModeRecharge(GabiruEntity entity) {
        // Example: with the skill held, the dragon mode effect absent, 4,000 magicule and a
        // maximum of 10,000, 4,000 is under 5,000, so the transformation task may start.
        return entity.hasDragonMode && !entity.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.DRAGON_MODE)) && TensuraStorages.getExistenceFrom(entity).getMagicule() < EnergyHelper.getMaxMagicule(entity) * 0.5;
    }

    private void hurtNearbyTarget(DamageSource waterDamage, Entity target) {
        // The squared distance is compared with 400 times the scale. At scale 1 that is a 20-block
        // reach, and at scale 4 it is 1600, which is 40 blocks.
        if (distanceToSqr(target) < 400 * getScale() && canTarget(target) && hasLineOfSight(target)) {
            doHurtTarget(target, 2, 1, waterDamage);
        }
    }
}
