/*
 * Defines a tamable wolf companion that fights through a SmartBrain of sensors and activity
 * groups, picks attacks from a shared option list, and plays each attack out tick by tick from the
 * animation callback. The server tick counts down cooldowns and out-of-combat time, and that count
 * drives a shadow-dive state in which the wolf has no AI and is invisible until its owner fights,
 * it is hurt or it is ordered to sit. Contract level gates granted skills, shadow diving,
 * Magewolves summoning, the barrier and the transformation. A rider steers it through travel and
 * resizes it by scrolling through a scale modifier. Two animation controllers handle sitting and
 * sleeping and walking, and both yield while a misc animation plays.
 */
package com.quateto.entity;

import com.mojang.datafixers.util.Pair;
import com.quateto.ability.skill.unique.MagewolvesSkill;
import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.FlyingStrafeTask;
import com.quateto.entity.ai.MultilayerBarrierTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.SkillUseTask;
import com.quateto.entity.ai.SubordinateMaybeFlyFollowOwner;
import com.quateto.entity.ai.TakeOffAndLandTask;
import com.quateto.entity.ai.TransformationSkillTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.registry.skill.BeyondGachaUniqueSkills;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.magic.beam.BeamProjectile;
import io.github.manasmods.tensura.entity.magic.beam.BlackLightningBlastProjectile;
import io.github.manasmods.tensura.entity.magic.lightning.BlackLightningBolt;
import io.github.manasmods.tensura.entity.magic.misc.DeathTornadoEntity;
import io.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import io.github.manasmods.tensura.entity.template.subclass.ITensuraMount;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.spirit.ISpiritWielder;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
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
import net.tslat.smartbrainlib.object.MemoryTest;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * SmartBrainOwner supplies the brain groups that replace goals, AttackSelector holds the weighted
 * attack list, and ITensuraMount provides the rider ability and scroll hooks.
 */
public class RangaEntity extends FlyingGachaCharacterEntity implements SmartBrainOwner<RangaEntity>, AttackSelector<RangaEntity>, ITensuraMount {
    /**
     * GeckoLib per-instance animation state, returned from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Animation names
    public static final String SWIPE = "swipe_attack";
    /**
     * These names are shared by the attack option list, the switch in processAnimationTicks and
     * onAnimationComplete, so each must match its animation name in all three places.
     */
    public static final String SWIPE_2 = "swipe_attack2";
    public static final String POUNCE = "pounce";
    public static final String POUNCE_BITE = "pounce_bite";
    public static final String BITE_SHAKE = "bite_shake";
    public static final String TAILSPIN = "tailspin";
    public static final String AGGRO_TAILSPIN = "aggressive_tailspin";
    public static final String TORNADO = "tornado_summon";
    public static final String HOWL = "howl";
    public static final String SHADOW_DIVE = "shadow_dive";
    public static final String SHADOW_EMERGE = "shadow_emerge";
    public static final String GROW = "grow";
    public static final String SHRINK = "shrink";
    public static final String BLACK_LIGHTNING = "lightning_attack";

    /**
     * Looping locomotion animations used by movementController; WAKE_UP_ANIM plays once and is
     * then checked for completion by sleepSitController.
     */
    public static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation SLEEP_ANIM = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation WAKE_UP_ANIM = RawAnimation.begin().thenPlay("sit_to_idle");
    
    // Sit variants, one is picked at random
    public static final RawAnimation SIT_1 = RawAnimation.begin().thenPlay("idle_to_sit").thenLoop("sit");
    /**
     * sleepSitController tests the current animation against these constants by reference, so they
     * must stay single shared instances.
     */
    public static final RawAnimation SIT_2 = RawAnimation.begin().thenPlay("idle_to_sit").thenLoop("sit_blinking");
    public static final RawAnimation SIT_3 = RawAnimation.begin().thenPlay("idle_to_sit").thenLoop("sit_tongue_out");
    public static final RawAnimation SIT_4 = RawAnimation.begin().thenPlay("idle_to_sit").thenLoop("sit_tongue_out_blinking");
    
    /**
     * The sit variant last picked at random by sleepSitController.
     */
    private RawAnimation currentSitAnim = SIT_1;
    /**
     * Whether the wolf counted as sitting or sleeping on the last sleepSitController evaluation.
     */
    private boolean lastSittingState = false;

    // Registerable Attack Animations
    public static final GachaCharacterEntity.RegisterableAnim SWIPE_ANIM = GachaCharacterEntity.RegisterableAnim.simple(SWIPE, 15);
    /**
     * The number given with each name goes to the superclass through anims; every trigger tick
     * used for an animation in processAnimationTicks is below it, e.g. the last bite-shake hit at
     * tick 38 against 40.
     */
    public static final GachaCharacterEntity.RegisterableAnim SWIPE_2_ANIM = GachaCharacterEntity.RegisterableAnim.simple(SWIPE_2, 12);
    public static final GachaCharacterEntity.RegisterableAnim POUNCE_ANIM = GachaCharacterEntity.RegisterableAnim.simple(POUNCE, 35);
    public static final GachaCharacterEntity.RegisterableAnim POUNCE_BITE_ANIM = GachaCharacterEntity.RegisterableAnim.simple(POUNCE_BITE, 35);
    public static final GachaCharacterEntity.RegisterableAnim BITE_SHAKE_ANIM = GachaCharacterEntity.RegisterableAnim.simple(BITE_SHAKE, 40);
    public static final GachaCharacterEntity.RegisterableAnim TAILSPIN_ANIM = GachaCharacterEntity.RegisterableAnim.simple(TAILSPIN, 40);
    public static final GachaCharacterEntity.RegisterableAnim AGGRO_TAILSPIN_ANIM = GachaCharacterEntity.RegisterableAnim.simple(AGGRO_TAILSPIN, 40);
    public static final GachaCharacterEntity.RegisterableAnim TORNADO_ANIM = GachaCharacterEntity.RegisterableAnim.simple(TORNADO, 60);
    public static final GachaCharacterEntity.RegisterableAnim HOWL_ANIM = GachaCharacterEntity.RegisterableAnim.simple(HOWL, 40);
    public static final GachaCharacterEntity.RegisterableAnim SHADOW_DIVE_ANIM = GachaCharacterEntity.RegisterableAnim.simple(SHADOW_DIVE, 20);
    public static final GachaCharacterEntity.RegisterableAnim SHADOW_EMERGE_ANIM = GachaCharacterEntity.RegisterableAnim.simple(SHADOW_EMERGE, 25);
    public static final GachaCharacterEntity.RegisterableAnim GROW_ANIM = GachaCharacterEntity.RegisterableAnim.simple(GROW, 60);
    public static final GachaCharacterEntity.RegisterableAnim SHRINK_ANIM = GachaCharacterEntity.RegisterableAnim.simple(SHRINK, 60);
    public static final GachaCharacterEntity.RegisterableAnim BLACK_LIGHTNING_ANIM = GachaCharacterEntity.RegisterableAnim.simple(BLACK_LIGHTNING, 35);

    /**
     * Each option pairs an animation name with two numbers and a predicate on the wolf;
     * refreshAttackOptions in AttackSelector builds the weighted list from them. Pounce needs the
     * target within 6 blocks (36 is 6 squared); pounce bite only fires past melee reach and within
     * 9 blocks (81), covering the gap the swipes leave; tail spin needs two valid foes within 4
     * blocks; tornado, howl and black lightning also need line of sight and a zero cooldown. The
     * list is static and shared, so predicates must read only the entity passed in.
     */
    public static final List<AttackSelector.AttackOption<RangaEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(SWIPE, 2000.0, 24, e -> e.isWithinMeleeAttackRange(e.getTarget(), -1)),
            new AttackOption<>(SWIPE_2, 2000.0, 16, e -> e.isWithinMeleeAttackRange(e.getTarget(), -1)),
            new AttackOption<>(POUNCE, 10000.0, 18, e -> e.getTarget() != null && e.distanceToSqr(e.getTarget()) <= 36.0),
                    new AttackOption<>(BITE_SHAKE, 20000.0, 10, e -> e.isWithinMeleeAttackRange(e.getTarget(), -2)),
                    new AttackOption<>(POUNCE_BITE, 30000.0, 16, e -> e.getTarget() != null && !e.isWithinMeleeAttackRange(e.getTarget(), -1) && e.distanceToSqr(e.getTarget()) <= 81.0),
                    new AttackOption<>(TAILSPIN, 40000.0, 9, e -> enemyNearby(e)),
            new AttackOption<>(AGGRO_TAILSPIN, 50000.0, 7, e -> e.isWithinMeleeAttackRange(e.getTarget(), -2)),
            new AttackOption<>(TORNADO, 70000.0, 8, e -> e.hasLineOfSight(e.getTarget()) && e.tornadoCooldown <= 0),
            new AttackOption<>(HOWL, 80000.0, 3, e -> e.hasLineOfSight(e.getTarget()) && e.howlCooldown <= 0),
            new AttackOption<>(BLACK_LIGHTNING, 90000.0, 8, e -> e.hasLineOfSight(e.getTarget()) && e.blackLightningCooldown <= 0)
    );

    /**
     * Passed to the superclass constructor; it also holds the shadow, grow and shrink animations,
     * which are absent from the attack options and so are only played when code calls
     * setMiscAnimation.
     */
    private static final GachaCharacterEntity.RegisterableAnim[] anims = {
        SWIPE_ANIM, SWIPE_2_ANIM, POUNCE_ANIM, POUNCE_BITE_ANIM, BITE_SHAKE_ANIM, TAILSPIN_ANIM,
        AGGRO_TAILSPIN_ANIM, TORNADO_ANIM, HOWL_ANIM, BLACK_LIGHTNING_ANIM,
        SHADOW_DIVE_ANIM, SHADOW_EMERGE_ANIM, GROW_ANIM, SHRINK_ANIM
    };

    /**
     * Read both by createAttributes, which is static, and by getTier.
     */
    public static final GachaCharacterEntity.HeroTier heroTier = GachaCharacterEntity.HeroTier.CATASTROPHE;

    // Combat tracking for shadow dive
    private int outOfCombatTicks = 0;
    private int combatTickCount = 0;
    
    // Cooldowns
    private int tornadoCooldown = 0;
    /**
     * All three cooldowns are in ticks, lose one per server tick in tick(), are set in
     * onAnimationComplete, and are saved with the entity.
     */
    private int howlCooldown = 0;
    private int blackLightningCooldown = 0;
    // Shadow dive state
    private boolean inShadow = false;
    /**
     * Reset to zero on every dive and emerge and saved alongside inShadow.
     */
    private int shadowDiveTicks = 0;
    private static final int SHADOW_DIVE_MAX_TICKS = 600;

    /**
     * Id of the additive SCALE modifier that mountScrollAbility replaces on each scroll.
     */
    private final ResourceLocation CONTROLLED_SIZE = ResourceLocation.fromNamespaceAndPath("tensura", "controlled_size");
    /**
     * Built on first call to getSchedule and then reused.
     */
    private SmartBrainSchedule schedule;
    /**
     * Horizontal lunge velocity fixed on tick 3 of a pounce and reapplied each tick until
     * lungeStopped becomes true.
     */
    private Vec3 targetMoveVector = Vec3.ZERO;
    private boolean lungeStopped = false;

    private Entity activeTornado = null;
    private LivingEntity tornadoTarget = null;
    private double tornadoAngle = 0;
    /**
     * Running total of damage taken; tick() resets it after 100 quiet ticks with no target, and
     * isOverwhelmingThreat compares it with a quarter of max health.
     */
    private double damageTaken = 0;
    /**
     * Null until setAttackOptions is first called through AttackSelector.
     */
    private SimpleWeightedRandomList<AttackOption<RangaEntity>> attackOptions;

    /**
     * Hands the animation table to the superclass, then sets up flight support for this entity.
     */
    public RangaEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level, anims);
        initFlying(this);
    }

    @Override
    protected void actuallyHurt(DamageSource damageSource, float damageAmount) {
        super.actuallyHurt(damageSource, damageAmount);
        // Adds the amount passed in after the superclass has applied it, so every hit that gets
        // this far counts towards the transformation threshold.
        this.damageTaken += damageAmount;
    }

    @Override
    public void evolveDemonLord() {
        super.evolveDemonLord();
        // Demon lord evolution grants Magewolves without enabling it; contract level 10 grants and
        // enables it.
        ExtendedSkillUtils.grantSkill(this, BeyondGachaUniqueSkills.MAGEWOLVES_SKILL.get());
    }

    /**
     * Starts from the tier's base attributes and then overrides the listed ones.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return FlyingGachaCharacterEntity.createGachaMobAttributes(heroTier)
            .add(Attributes.MAX_HEALTH, 70.0D)
                .add(Attributes.ATTACK_DAMAGE, 14.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 0.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
            .add(Attributes.FLYING_SPEED, 5.0D)
            .add(Attributes.ARMOR, 0.0D);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    public double getInitMaxEP() {
        return 2000.0;
    }

    @Override
    public double getOverridenMaxEPCap() {
        return 4340084.0;
    }

    @Override
    public boolean canFly() {
        // Flight unlocks only once max EP reaches 100000; tryStartFlying checks this before the
        // flying strafe behaviour may start.
        return EnergyHelper.getMaxEP(this) >= 100000;
    }

    @Override
    public boolean shouldStopFlying(Mob entity) {
        // Forces a landing while hidden, so the dive and the later ground snap are not fought by
        // flight.
        if (super.shouldStopFlying(entity)) return true;
        if (this.inShadow) return true;
        return false;
    }

    // =========================================================================
    // AI SYSTEM
    // =========================================================================
    @Override
    public void registerGoals() {
        // SmartBrain handles goals
    }

        @Override
        public void setOrderedToSit(boolean orderedToSit) {
            super.setOrderedToSit(orderedToSit);
            // Keep the sitting pose in sync with the sit order
            this.setInSittingPose(orderedToSit);
        }

        @Override
        public boolean isOrderedToSit() {
            return super.isOrderedToSit();
        }

        @Override
        public void setInSittingPose(boolean inSittingPose) {
            super.setInSittingPose(inSittingPose);
        }

        @Override
        public boolean isInSittingPose() {
            return super.isInSittingPose();
        }

        /**
         * Three-state cycle: sitting goes to following (neither sitting nor wandering), wandering
         * goes to sitting, and following goes to wandering. Messages and state change only on the
         * server.
         */
        @Override
        public void cycleCommands(Mob subordinate, Player player) {
            // Only handle logic on server side, animations are handled by controller for smooth transitions
            if (level().isClientSide()) return;
            
            if (this.isOrderedToSit()) {
                // State: SIT -> FOLLOW
                this.setOrderedToSit(false);
                this.setWandering(false);
                player.displayClientMessage(Component.translatable("tensura.message.pet.follow", this.getDisplayName()), true);
            } else if (this.isWandering()) {
                // State: WANDER -> SIT
                this.setOrderedToSit(true);
                this.setWandering(false);
                // Stops any path in progress so the wolf does not keep walking after being told to
                // stay.
                if (this.getNavigation() != null) {
                    this.getNavigation().stop();
                }
                SubordinateHelper.removeTarget(this);
                player.displayClientMessage(Component.translatable("tensura.message.pet.stay", this.getDisplayName()), true);
            } else {
                // State: FOLLOW -> WANDER around the player's position
                this.setWandering(true);
                // Wander centre is the player's block position at the time of the click, not the
                // wolf's.
                this.setWanderPos(player.blockPosition().mutable());
                SubordinateHelper.removeTarget(this);
                player.displayClientMessage(Component.translatable("tensura.message.pet.wander", this.getDisplayName()), true);
            }
        }


        @Override
        public boolean isPlayingMiscAnimation() {
            // On the client the misc state is read from the GeckoLib controller's triggered
            // animation; the server uses the superclass state.
            if (level().isClientSide) return miscAnimationController.isPlayingTriggeredAnimation();
            return super.isPlayingMiscAnimation();
        }

    @Override
    public List<AttackOption<RangaEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<RangaEntity>> options) {
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<RangaEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    @Override
    public void unlockSkills(double currentEP) {
        super.unlockSkills(currentEP);
        
        // Unlock Black Lightning at 90,000 EP
        if (currentEP >= 90000.0) {
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.BLACK_LIGHTNING.get());
        }
    }

    @Override
    public void contractAbilityRefresh(int contractLevel) {
        super.contractAbilityRefresh(contractLevel);
        // Cases fall through so each level also grants the skills of the levels below it
        switch (contractLevel) {
            // Example: contract level 5 enters at case 5 and runs down to case 2, granting Shadow
            // Motion, Sound Manipulation, Lightning Manipulation, Ultra Instinct and Wind
            // Manipulation; levels above 10 or below 2 reach only default and gain nothing here.
            case 10: {
                // Some skills are granted and enabled, others are only granted, so the latter stay
                // off until something enables them.
                ExtendedSkillUtils.grantAndEnableSkill(this, BeyondGachaUniqueSkills.MAGEWOLVES_SKILL.get());
                ExtendedSkillUtils.grantSkill(this, ExtraSkills.MULTILAYER_BARRIER.get());
            }
            case 9: {
                ExtendedSkillUtils.grantSkill(this, ExtraSkills.MAGIC_WIND_TRANSFORM.get());
                ISpiritWielder wielder = TensuraStorages.getSpiritFrom(this);
                // From contract level 9 up, the wolf's wind spirit level is set to GREATER on
                // every refresh.
                wielder.setSpiritLevel(Element.WIND, SpiritualMagic.SpiritLevel.GREATER);
            }
            case 8: {
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.WEATHER_DOMINATION.get());
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.SOUND_DOMINATION.get());
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.WIND_DOMINATION.get());
            }
            case 7: {
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.THOUGHT_ACCELERATION.get());
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.MANA_MANIPULATION.get());
            }
            case 6: {
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LIGHTNING_DOMINATION.get());
            }
            case 5: {
                // Level 5 is also the threshold at which handleShadowMotion allows shadow diving.
                ExtendedSkillUtils.grantSkill(this, ExtraSkills.SHADOW_MOTION.get());
            }
            case 4: {
                ExtendedSkillUtils.grantSkill(this, ExtraSkills.SOUND_MANIPULATION.get());
            }
            case 3: {
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LIGHTNING_MANIPULATION.get());
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.ULTRA_INSTINCT.get());
            }
            case 2: {
                ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.WIND_MANIPULATION.get());
                break;
            }
            default:
                break;
        }
    }

    // =========================================================================
    // Magewolves SKILL
    // =========================================================================
    private class MagewolvesTask extends SkillUseTask<RangaEntity> {
        /**
         * True when start found live summons and recalled them instead of using the skill; stop
         * and shouldKeepRunning both branch on it.
         */
        private boolean state;
        /**
         * The task is considered only while the brain holds an attack target.
         */
        private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(1)
                .hasMemory(MemoryModuleType.ATTACK_TARGET);

        protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
            return MEMORY_REQUIREMENTS;
        }

        /**
         * Runs for 3 ticks at most; the skill is activated in start and released in stop.
         */
        public MagewolvesTask() {
            super(false);
            this.runFor((entity) -> 3);
            this.skillToBeUsed = BeyondGachaUniqueSkills.MAGEWOLVES_SKILL.get();
        }

        @Override
        protected boolean checkExtraStartConditions(@NotNull ServerLevel level, @NotNull RangaEntity entity) {
            // Magewolves is used only at full contract level 10.
            if (entity.contractLevel < 10) return false;
            if (hasSummons(entity)) {
                // With summons already out, the task starts only to recall them, and only after
                // 400 ticks (20 seconds) without a target.
                return entity.outOfCombatTicks >= 400;
            }
            // Moves cooldownFinishedAt to 100 ticks past now whenever this point is reached,
            // whether or not the crowd check below passes.
            this.cooldownFinishedAt = level.getGameTime() + 100;
            // Summons only when at least five living entities not allied to the wolf are inside
            // its bounding box grown by 10 blocks.
            return RangaEntity.this.level().getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(10), (e) -> !entity.isAlliedTo(e)).size() >= 5;
        }

        @Override
        protected boolean shouldKeepRunning(RangaEntity entity) {
            // The activation run lasts until runFor ends; the recall run ends on the next check.
            return !state;
        }

        private boolean hasSummons(RangaEntity entity) {
            ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, BeyondGachaUniqueSkills.MAGEWOLVES_SKILL.get());
            if (instance == null) return false;
            // Summons are taken to exist when the skill instance's tag has a "Summon_0" entry.
            return instance.getOrCreateTag().contains("Summon_0");
        }

        @Override
        protected void start(RangaEntity entity) {
            this.state = hasSummons(entity);
            if (!this.state) {
                // Activation here pairs with skillRelease in stop, so they happen three ticks
                // apart.
                this.skillActivate(entity);
            } else {
                // Recall summons
                ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, skillToBeUsed);
                if (instance == null) return;
                ((MagewolvesSkill) instance.getSkill()).removeSummons(instance, entity);
                // The skill's cooldown is treated as seconds, converted to ticks, then padded by
                // 100 ticks; e.g. a cooldown of 30 gives now + 600 + 100, 700 ticks later.
                this.cooldownFinishedAt = entity.level().getGameTime() + ((long) instance.getCoolDown(0) * 20L) + 100;
            }
        }

        @Override
        protected void stop(RangaEntity entity) {
            if (!this.state) this.skillRelease(entity);
        }
    }

    // =========================================================================
    // COMBAT & SHADOW DIVE
    // =========================================================================
    @Override
    public void tick() {
        super.tick();
        // Everything below is server state; the client only needs the animation side.
        if (level().isClientSide()) return;
        if (tornadoCooldown > 0) tornadoCooldown--;
        if (howlCooldown > 0) howlCooldown--;
        if (blackLightningCooldown > 0) blackLightningCooldown--;
        // Counts consecutive ticks with no target; any tick with a target resets it, and the
        // shadow dive waits for 600.
        outOfCombatTicks = getTarget() != null ? 0 : outOfCombatTicks + 1;
        // Damage taken is forgotten only when there is no target and the last hurt by a mob was
        // more than 100 ticks ago.
        if (getTarget() == null && getLastHurtByMobTimestamp() < tickCount - 100) damageTaken = 0;
        // Runs every server tick even while the AI is off in shadow, which is why the emerge
        // checks live here rather than in the brain.
        handleShadowMotion(getTarget());
    }

    private void handleShadowMotion(@Nullable LivingEntity target) {
        // Below contract level 5 a hidden wolf is brought back where it stands, with no teleport,
        // and no dive can begin.
        if (contractLevel < 5) {
            if (this.inShadow) {
                this.inShadow = false;
                shadowDiveTicks = 0;
                setNoAi(false);
                setInvisible(false);
                setMiscAnimation(SHADOW_EMERGE);
            }
            return;
        }
        // Only a player owner counts; any other owner type leaves owner null and disables the
        // combat checks on it.
        Player owner = getOwner() instanceof Player p ? p : null;
        if (!inShadow) {
            // Should we enter shadow? Only after staying out of combat for long enough
            // Don't sink if player is actively engaged in combat (attacking or being attacked)
            boolean playerInCombat = owner != null && (owner.getLastHurtMob() != null || owner.getLastHurtByMob() != null);
            // Needs 600 quiet ticks, an owner not fighting, and no sit, wander or rider; with no
            // player owner, playerInCombat is false.
            if (outOfCombatTicks >= 600 && !playerInCombat && !isOrderedToSit() && !isWandering() && !this.isVehicle()) { // 30 seconds out of combat
                // If another misc animation is playing the dive waits and is retried next tick;
                // inShadow is set now, while hiding happens at tick 15 of the dive animation.
                if (getMiscAnimation() == null) {
                    inShadow = true;
                    shadowDiveTicks = 0;
                    setMiscAnimation(SHADOW_DIVE);
                }
            }
        } else {
            // Should we emerge? When the player is in combat, when hurt, or when ordered to sit
            boolean playerInCombat = owner != null && (owner.getLastHurtMob() != null || owner.getLastHurtByMob() != null);
            // Any one trigger is enough: the owner fighting, the wolf being hurt this tick, or a
            // sit order.
            if (playerInCombat || this.hurtTime > 0 || this.isOrderedToSit()) {
                // Emerge at a safe location near player or target
                Vec3 emergeDest;
                // Close-in emerge needs a live, visible target within 20 blocks of the owner (400
                // is 20 squared).
                if (target != null && target.isAlive() && owner != null && hasLineOfSight(target) && target.distanceToSqr(owner) < 20 * 20) {
                    // Emerge two blocks from the target, on the owner's side
                    Vec3 toEnemy = target.position().subtract(owner.position()).normalize();
                    // Example: owner at (0, 64, 0) and target at (10, 64, 0) give toEnemy (1, 0,
                    // 0), so the wolf appears at (8, 64, 0) before the ground snap.
                    emergeDest = findGround(level(), target.position().add(toEnemy.scale(-2.0)));
                } else {
                    // Otherwise it returns to the ground under its owner, or under itself when
                    // there is none.
                    emergeDest = owner != null ? findGround(level(), owner.position()) : findGround(level(), position());
                }
                
                inShadow = false;
                shadowDiveTicks = 0;
                setNoAi(false);
                setInvisible(false);
                // AI and visibility are restored before the teleport, and SHADOW_EMERGE then plays
                // at the new spot.
                this.teleportTo(emergeDest.x(), emergeDest.y(), emergeDest.z());
                setMiscAnimation(SHADOW_EMERGE);
            }
            // No auto-emerge timeout - wolf stays in shadow until one of the triggers above
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The brain is paused during misc animations, while hidden and while ridden, so attacks
        // play out without new decisions and the rider alone steers.
        if (!isPlayingMiscAnimation() && !inShadow && !this.isVehicle())
            tickBrain(this);
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        // Hit frames and movement are applied only on the server.
        if (level().isClientSide()) return;
        
        LivingEntity target = getTarget();
        // Every tick of any misc animation turns the wolf to face its target.
        if (target != null && isPlayingMiscAnimation()) faceTarget(target);

        switch (currentMiscAnimation) {
            case SWIPE -> {
                this.canMove(false);
                // A swipe hits only on tick 10 and only if the target is still in melee reach.
                if (currentAnimationTicks == 10 && target != null && isWithinMeleeAttackRange(target, -1))
                    doHurtTarget(target, 1f, 0.5f);
            }
            case SWIPE_2 -> {
                this.canMove(false);
                if (currentAnimationTicks == 8 && target != null && isWithinMeleeAttackRange(target, -1))
                    doHurtTarget(target, 1.25f, 0.5f);
            }
            case POUNCE -> {
                if (currentAnimationTicks == 3) {
                    if (getNavigation() != null) getNavigation().stop();
                    if (target != null) {
                        Vec3 dir = target.position().subtract(this.position());
                        Vec3 horiz = new Vec3(dir.x, 0, dir.z);
                        double dist = horiz.length();
                        // Lunge speed is horizontal distance over 6, clamped to 0.6..2.4 blocks
                        // per tick; e.g. 9 blocks gives 1.5, 2 blocks gives 0.33 raised to 0.6,
                        // and 20 blocks gives 3.33 capped at 2.4.
                        double speed = dist / 6.0;
                        speed = Math.max(0.6, Math.min(speed, 2.4));
                        targetMoveVector = horiz.normalize().scale(speed);
                        // Initial upward jump kick
                        setDeltaMovement(targetMoveVector.x, 0.45, targetMoveVector.z);
                    } else {
                        targetMoveVector = Vec3.ZERO;
                    }
                    lungeStopped = false;
                    this.hasImpulse = true;
                }
                // From tick 4 to 19 the horizontal velocity is reapplied while the vertical part
                // is kept, so gravity shapes the arc; the lunge halts within 1 block of the target
                // or once the target lies behind the launch direction (dot product zero or less).
                if (currentAnimationTicks >= 4 && currentAnimationTicks < 20 && !lungeStopped) {
                    if (target != null) {
                        double yVel = this.getDeltaMovement().y;
                        this.setDeltaMovement(targetMoveVector.x, yVel, targetMoveVector.z);
                        Vec3 toTarget = target.position().subtract(this.position());
                        if (this.distanceToSqr(target) <= 1.0) {
                            lungeStopped = true;
                            this.setDeltaMovement(0, yVel, 0);
                        } else if (targetMoveVector.dot(toTarget) <= 0.0) {
                            lungeStopped = true;
                            this.setDeltaMovement(0, yVel, 0);
                        }
                    }
                }
                // The bite lands at tick 20 on the current target with no range check, and
                // movement is allowed again from tick 20 on.
                if (currentAnimationTicks == 20 && target != null) doHurtTarget(target, 2.5f, 1.0f);
                if (currentAnimationTicks >= 20) canMove(true);
            }
            case POUNCE_BITE -> {
                if (currentAnimationTicks == 3) {
                    if (getNavigation() != null) getNavigation().stop();
                    if (target != null) {
                        Vec3 dir = target.position().subtract(this.position());
                        Vec3 horiz = new Vec3(dir.x, 0, dir.z);
                        double dist = horiz.length();
                        // Like the pounce but longer and harder: speed is distance over 7 clamped
                        // to 0.8..3.2 (14 blocks gives 2.0), the jump kick is 0.55, the lunge
                        // window runs to tick 21 and the hit at tick 22 deals 5x damage.
                        double speed = dist / 7.0;
                        speed = Math.max(0.8, Math.min(speed, 3.2));
                        targetMoveVector = horiz.normalize().scale(speed);
                        // Initial upward jump kick
                        setDeltaMovement(targetMoveVector.x, 0.55, targetMoveVector.z);
                    } else {
                        targetMoveVector = Vec3.ZERO;
                    }
                    lungeStopped = false;
                    this.hasImpulse = true;
                }
                if (currentAnimationTicks >= 4 && currentAnimationTicks < 22 && !lungeStopped) {
                    if (target != null) {
                        double yVel = this.getDeltaMovement().y;
                        this.setDeltaMovement(targetMoveVector.x, yVel, targetMoveVector.z);
                        Vec3 toTarget = target.position().subtract(this.position());
                        if (this.distanceToSqr(target) <= 1.0) {
                            lungeStopped = true;
                            this.setDeltaMovement(0, yVel, 0);
                        } else if (targetMoveVector.dot(toTarget) <= 0.0) {
                            lungeStopped = true;
                            this.setDeltaMovement(0, yVel, 0);
                        }
                    }
                }
                if (currentAnimationTicks == 22 && target != null) doHurtTarget(target, 5f, 1.0f);
                if (currentAnimationTicks >= 22) canMove(true);
            }
            case BITE_SHAKE -> {
                this.canMove(false);
                // Paralyze at ticks 8, 16, 24, 32, 38
                if ((currentAnimationTicks == 8 || currentAnimationTicks == 16 || currentAnimationTicks == 24 || currentAnimationTicks == 32 || currentAnimationTicks == 38) && target != null) {
                    // Stop the target and hold it with maximum slowness
                    target.setDeltaMovement(Vec3.ZERO);
                    // Maximum-amplifier slowness for 15 ticks is reapplied at gaps of at most 8
                    // ticks, so the target stays held until about 15 ticks after the last bite;
                    // the false flags hide particles and icon. Five hits of 0.75x with no
                    // knockback total 3.75x damage.
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 15, 255, false, false, false));
                    
                    // Shake Damage
                    doHurtTarget(target, 0.75f, 0.0f);
                }
            }
            case TAILSPIN -> {
                this.canMove(false);
                // NO LUNGE - just a spin
                if (currentAnimationTicks == 20) {
                    // Arguments are damage multiplier 2.5, knockback 8 and a 4-block radius,
                    // hitting every valid target around the wolf at once.
                    areaAttack(2.5f, 8, 4.0f);
                }
            }
            case AGGRO_TAILSPIN -> {
                this.canMove(false);
                if (currentAnimationTicks == 20 && target != null) {
                    doHurtTarget(target, 4f, 0.0f);
                    Vec3 diff = target.position().subtract(this.position());
                    double horizDist = diff.horizontalDistance();
                    if (horizDist > 0.0001) {
                        // The knockback is the unit horizontal direction times 1.6 plus 0.3
                        // upward; e.g. a target 3 blocks east gets (1.6, 0.3, 0). A target almost
                        // straight above or below is skipped, avoiding division by near zero.
                        Vec3 knockback = new Vec3((diff.x / horizDist) * 1.6, 0.3, (diff.z / horizDist) * 1.6);
                        target.setDeltaMovement(knockback);
                        target.hasImpulse = true;
                    }
                }
            }
            case TORNADO -> {
                this.canMove(false);
                // The tornado appears 15 ticks into its 60-tick animation, and only if there is a
                // target.
                if (currentAnimationTicks == 15) summonTornado(target);
            }
            case HOWL -> {
                this.canMove(false);
                if (currentAnimationTicks == 15) activateDeathStorm();
            }
            case BLACK_LIGHTNING -> {
                this.canMove(false);
                if (currentAnimationTicks == 25) summonBlackLightning();
            }
            case SHADOW_DIVE -> {
                this.canMove(false);
                // At tick 15 the wolf turns off its AI, turns invisible and moves to the ground
                // under its owner; only handleShadowMotion turns them back on.
                if (currentAnimationTicks == 15) {
                    setNoAi(true);
                    setInvisible(true);
                    LivingEntity owner = getOwner();
                    if (owner != null) {
                        Vec3 groundDest = findGround(level(), owner.position());
                        this.teleportTo(groundDest.x(), groundDest.y(), groundDest.z());
                    }
                }
            }
        }
    }

    @Override
    public void onAnimationComplete(String animationName) {
        super.onAnimationComplete(animationName);
        // Cooldowns start when an animation completes: 300 ticks (15 s) for the tornado, 600 (30
        // s) for the howl, 100 (5 s) for black lightning.
        if (animationName.equals(TORNADO)) tornadoCooldown = 300;
        if (animationName.equals(HOWL)) howlCooldown = 600;
        if (animationName.equals(BLACK_LIGHTNING)) blackLightningCooldown = 100;
    }

    public boolean tryUseBlackLightning() {
        // Rider path for black lightning: it skips the attack list and its line-of-sight test, and
        // is refused while on cooldown or during any misc animation.
        if (blackLightningCooldown > 0 || isPlayingMiscAnimation()) return false;
        setMiscAnimation(BLACK_LIGHTNING);
        return true;
    }

    // =========================================================================
    // SAVE / LOAD
    // =========================================================================
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Keys carry a prefix so they don't clash with superclass data; readAdditionalSaveData
        // checks for each key, so tags without them keep the field defaults.
        tag.putBoolean("RangaInShadow", inShadow);
        tag.putInt("RangaShadowDiveTicks", shadowDiveTicks);
        tag.putInt("RangaTornadoCooldown", tornadoCooldown);
        tag.putInt("RangaHowlCooldown", howlCooldown);
        tag.putInt("RangaBlackLightningCooldown", blackLightningCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("RangaInShadow")) {
            inShadow = tag.getBoolean("RangaInShadow");
            shadowDiveTicks = tag.getInt("RangaShadowDiveTicks");
            // AI-off and invisibility are reapplied on load so a wolf saved in shadow stays hidden
            // and inactive.
            if (inShadow) {
                setNoAi(true);
                setInvisible(true);
            }
        }
        if (tag.contains("RangaTornadoCooldown")) tornadoCooldown = tag.getInt("RangaTornadoCooldown");
        if (tag.contains("RangaHowlCooldown")) howlCooldown = tag.getInt("RangaHowlCooldown");
        if (tag.contains("RangaBlackLightningCooldown")) blackLightningCooldown = tag.getInt("RangaBlackLightningCooldown");
    }

    // =========================================================================
    // HELPER METHODS
    // =========================================================================
    private static Vec3 findGround(Level level, Vec3 pos) {
        // Snap position to ground
        int startY = (int)Math.floor(pos.y);
        // Scans 17 blocks, from floor(y) down to 16 below, for the first non-air block with air
        // above it, keeping x and z as given. Example: y 70.4 over ground at 64 returns y 65.0; if
        // nothing qualifies the position comes back unchanged.
        for (int dy = 0; dy >= -16; --dy) {
            BlockPos bp = new BlockPos((int)Math.floor(pos.x), startY + dy, (int)Math.floor(pos.z));
            if (!level.getBlockState(bp).isAir() && level.getBlockState(bp.above()).isAir()) {
                return new Vec3(pos.x, startY + dy + 1.0, pos.z);
            }
        }
        return pos;
    }

    /**
     * Sets a horizontal push of forwardSpeed toward the target plus 0.35 upward; does nothing with
     * no target, and a target straight above gets only the upward part.
     */
    private void lungeTowards(@Nullable LivingEntity target, double forwardSpeed) {
        if (target == null) return;
        Vec3 dir = target.position().subtract(position());
        Vec3 horiz = new Vec3(dir.x, 0, dir.z);
        if (horiz.lengthSqr() > 0.0001) horiz = horiz.normalize();
        setDeltaMovement(horiz.scale(forwardSpeed).add(0, 0.35, 0));
        hasImpulse = true;
    }


    private void areaAttack(float damageMultiplier, float knockback, float radius) {
        // The box grows the wolf's one-block cell by radius on every side, so it is a cube 2r + 1
        // wide rather than a sphere.
        AABB box = new AABB(blockPosition()).inflate(radius);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box)) {
            // Skips the wolf itself and anything it can't target or can't see.
            if (e != this && canTarget(e) && hasLineOfSight(e)) doHurtTarget(e, damageMultiplier, knockback);
        }
    }

    private void summonTornado(@Nullable LivingEntity target) {
        if (target == null) return;
        DeathTornadoEntity tornado = new DeathTornadoEntity(level(), this);
        // Damage scales with current attack damage; at 14 the tornado deals 11.2 and 5.6 as
        // secondary damage.
        tornado.setDamage((float)(this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8D));
        tornado.setSecondaryDamage((float)(this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.4D));
        tornado.setSize(1.0F);
        tornado.setVisualSize(1.0F);
        tornado.setMode(4);
        
        // Horizontal direction from Ranga to the target
        Vec3 toTarget = target.position().subtract(this.position());
        double horizDist = Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
        // When the target is within 0.1 blocks horizontally the direction falls back to +X.
        double dirX = horizDist > 0.1 ? toTarget.x / horizDist : 1;
        double dirZ = horizDist > 0.1 ? toTarget.z / horizDist : 0;
        
        this.tornadoAngle = Math.atan2(-dirZ, -dirX);
        
        // Place just short of the target, on Ranga's side
        tornado.setPos(target.getX() - (dirX * 1.5), target.getY(), target.getZ() - (dirZ * 1.5));
        
        level().addFreshEntity(tornado);
        activeTornado = tornado;
        tornadoTarget = target;
    }

    private void activateDeathStorm() {
        Player owner = getOwner() instanceof Player p ? p : null;
        // Bolts strike every valid visible entity in a cube reaching 20 blocks from the wolf's
        // block, one bolt each at the entity's feet.
        double radius = 20.0;
        AABB box = new AABB(blockPosition()).inflate(radius);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (e != this && canTarget(e) && hasLineOfSight(e)) {
                BlackLightningBolt bolt = new BlackLightningBolt(level(), this);
                bolt.setPos(e.getX(), e.getY(), e.getZ());
                // Each bolt deals 0.8x attack damage, 11.2 at 14 attack damage.
                bolt.setTensuraDamage((float)(this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8D));
                bolt.setAdditionalVisual(3);
                bolt.setRadius(1.5f);
                bolt.setMode(4);
                bolt.setElement(Element.WIND);
                level().addFreshEntity(bolt);
            }
        }
    }

    private void summonBlackLightning() {
        // Costs and mastery come from the Black Lightning skill, if learned
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(this, ExtraSkills.BLACK_LIGHTNING.get());
        // Without the Black Lightning skill both costs stay zero and no mastery is added; with it,
        // each cast reads its costs and adds a mastery point.
        double apCost = 0.0;
        double mpCost = 0.0;
        if (instance != null) {
            apCost = ((TensuraSkill) instance.getSkill()).getAuraCost(this, instance, 3);
            mpCost = ((TensuraSkill) instance.getSkill()).getMagiculeCost(this, instance, 3);
            instance.addMasteryPoint(this);
        }
        
        // Muzzle position in front of the wolf
        float scale = this.getScale();
        // Minecraft yaw 0 faces +Z, so the forward offset is (-sin, cos); at yaw 0 and scale 1 the
        // muzzle sits 1.6 blocks ahead in +Z and 1.7 up, and at yaw 90 it is 1.6 toward -X.
        double angle = Math.toRadians(this.getYRot());
        double forwardOffset = 1.6 * scale;
        double upwardOffset = 1.7 * scale;
        double dx = -Math.sin(angle) * forwardOffset;
        double dz = Math.cos(angle) * forwardOffset;
        
        // Beam that follows the wolf's head rotation
        BeamProjectile beam = new BlackLightningBlastProjectile(MiscEntityTypes.BLACK_LIGHTNING_BLAST.get(), level()) {
            @Override
            protected boolean shouldGrief() { return false; }
            
            @Override
            protected Vec3 getFollowPos(Entity owner) {
                // Calculate position based on current owner rotation
                float s = RangaEntity.this.getScale();
                double a = Math.toRadians(owner.getYRot());
                double fx = -Math.sin(a) * 1.6 * s;
                double fz = Math.cos(a) * 1.6 * s;
                return new Vec3(owner.getX() + fx, owner.getY() + 1.7 * s, owner.getZ() + fz); // Upward offset
            }
        };
        beam.setOwner(this);
        beam.setFollowingOwner(true); // Beam follows wolf rotation
        beam.setLife(20); // 1 second duration
        // At 14 attack damage the beam deals 35 and 11.2 as secondary damage, with a 4-block
        // explosion radius over 30 blocks of range.
        beam.setDamage((float)(this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 2.5D));
        beam.setSecondaryDamage((float)(this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8D));
        beam.setExplosionRadius(4.0f);
        beam.setSize(1.0f);
        beam.setRange(30);
        
        // Start at the muzzle
        beam.setPos(this.getX() + dx, this.getY() + upwardOffset, this.getZ() + dz);
        
        // No skill is attached; the costs read above are set directly instead.
        beam.setSkill(null);
        beam.setMode(3);
        beam.setElement(Element.WIND);
        beam.setApCost(apCost);
        beam.setMpCost(mpCost);
        // Aligns the beam with the wolf's rotation before it is added to the level.
        beam.updateAngle(this);
        
        // Spawn AFTER position is set
        level().addFreshEntity(beam);
    }

    // =========================================================================
    // BASIC COMBAT LOGIC & HELPERS
    // =========================================================================
    @Override
    public boolean doHurtTarget(@NotNull Entity entity) { return doHurtTarget(entity, 1.0f, 1.0f); }
    /**
     * Both short overloads default knockback to 1 and end in the three-argument form.
     */
    @Override
    public boolean doHurtTarget(@NotNull Entity entity, float damageMultiplier) { return doHurtTarget(entity, damageMultiplier, 1.0f); }
    @Override
    public boolean doHurtTarget(@NotNull Entity target, float damageMultiplier, float knockbackMultiplier) {
        // Every melee hit of this wolf is wind elemental damage sourced from itself.
        DamageSource wind = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.WIND_ELEMENTAL, this)
                .tensura$setElement(Element.WIND);
        return doHurtTarget(target, damageMultiplier, knockbackMultiplier, wind);
    }

    private void faceTarget(@Nullable LivingEntity target) {
        if (target == null) return;
        // lookAt sets the gaze, then yaw is written straight to body, head and previous-yaw fields
        // so the turn is instant with no interpolation.
        this.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
        Vec3 diff = target.position().subtract(this.position());
        if (diff.horizontalDistanceSqr() > 0.001) {
            // atan2(-x, z) gives Minecraft yaw: a target due east (+X) gives -90 degrees. Targets
            // within about 0.03 blocks horizontally are skipped, where the angle is unstable.
            float targetYaw = (float) Math.toDegrees(Math.atan2(-diff.x(), diff.z()));
            this.setYRot(targetYaw);
            this.yRotO = targetYaw;
            this.setYBodyRot(targetYaw);
            this.setYHeadRot(targetYaw);
        }
    }

    public static boolean enemyNearby(RangaEntity attacker) {
        int count = 0; AABB box = new AABB(attacker.blockPosition()).inflate(4.0);
        for (LivingEntity e : attacker.level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (e != attacker && attacker.canTarget(e) && attacker.hasLineOfSight(e)) count++;
        }
        // Needs at least two targetable, visible living entities within 4 blocks of the wolf's
        // block.
        return count >= 2;
    }

    // Control
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the owner, on the server, gets the sneak and mount handling; everyone else, and the
        // client side, go to the superclass.
        if (!level().isClientSide && getOwner() != null && getOwner().getUUID().equals(player.getUUID())) {
            if (player.isShiftKeyDown()) {
                cycleCommands(this, player);
                return InteractionResult.CONSUME;
            }
            // Mounting also sets wandering around the rider's position and clears the target, so
            // on dismount the wolf stays near that spot.
            if (!this.isVehicle()) {
                player.startRiding(this);
                this.setOrderedToSit(false);
                this.setWandering(true);
                this.setWanderPos(player.blockPosition().mutable());
                SubordinateHelper.removeTarget(this);
                return InteractionResult.CONSUME;
            }
            // When the wolf already carries someone, the click is used up and nothing else
            // happens.
            return InteractionResult.CONSUME;
        }
        return super.mobInteract(player, hand);
    }

    @Override public void travel(Vec3 travelVector) {
        // Ridden: yaw follows the rider, pitch is halved, sideways input is halved and backward
        // input is cut to a quarter; e.g. holding back (zza -1) gives -0.25.
        if (this.isVehicle() && this.getControllingPassenger() instanceof LivingEntity rider) {
            this.setYRot(rider.getYRot());
            this.yRotO = this.getYRot();
            this.setXRot(rider.getXRot() * 0.5F);
            this.setRot(this.getYRot(), this.getXRot());
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.yBodyRot;
            float strafe = rider.xxa * 0.5F;
            float forward = rider.zza;
            if (forward <= 0.0F) forward *= 0.25F;
            // Movement speed attribute, 0.35 at base, sets the ridden speed.
            this.setSpeed((float) this.getAttributeValue(Attributes.MOVEMENT_SPEED));
            super.travel(new Vec3(strafe, travelVector.y, forward));
        } else if (this.isFlying()) {
            super.travel(travelVector);
        } else if (!this.canMove()) {
            super.travel(new Vec3(0, travelVector.y, 0));
        } else {
            super.travel(travelVector);
        }
    }
    /**
     * The first passenger controls, if it is living.
     */
    @Nullable public LivingEntity getControllingPassenger() {
        Entity entity = this.getFirstPassenger();
        return entity instanceof LivingEntity ? (LivingEntity)entity : null;
    }
    /**
     * Only players may ride.
     */
    protected boolean canRide(Entity entity) { return entity instanceof Player; }

    // Brain
    public List<ExtendedSensor<RangaEntity>> getSensors() { return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>()); }
    public BrainActivityGroup<RangaEntity> getCoreTasks() {
        // MoveToWalkTarget starts only when shouldStopSleeping returns true, which also wakes the
        // wolf; the barrier runs only at contract level 10.
        return BrainActivityGroup.coreTasks(
                new MoveToWalkTarget<RangaEntity>().startCondition(RangaEntity::shouldStopSleeping),
                new OwnerPrioritizeTarget<>(this),
                new TakeOffAndLandTask<>(2F),
                new MultilayerBarrierTask<RangaEntity>(false).startCondition(RangaEntity::hasMaxContract)
        );
    }
    public BrainActivityGroup<RangaEntity> getIdleTasks() {
        // Following the owner is tried first; the random walk or idle pair runs only when the wolf
        // doesn't need to heal, and the walk only for a wolf with no owner.
        return BrainActivityGroup.idleTasks(
                new SubordinateMaybeFlyFollowOwner<RangaEntity>().speedMod(RangaEntity::followSpeed),
                new OneRandomBehaviour<RangaEntity>(
                        new SetRandomWalkTarget<RangaEntity>().startCondition(RangaEntity::isFreeToWander),
                        new Idle<RangaEntity>().runFor(RangaEntity::randomIdleDuration)
                ).startCondition(RangaEntity::shouldNotHeal)
        );
    }
    // Combat
    public BrainActivityGroup<RangaEntity> getFightTasks() {
        // The flying strafe starts only when the wolf is flying or can't reach its walk target,
        // and the && means tryStartFlying, which switches flight on, runs only then; the
        // transformation waits for isOverwhelmingThreat.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<RangaEntity>().speedMod(RangaEntity::chaseSpeed),
                new FlyingStrafeTask<RangaEntity>(4, 0.5F).startCondition(e -> isFlyingOrStuck(e) && tryStartFlying(e)),
                new AttackOptionTask<>(),
                new MagewolvesTask(),
                new TransformationSkillTask<RangaEntity>(ExtraSkills.MAGIC_WIND_TRANSFORM.get(), 0, false).startCondition(RangaEntity::isOverwhelmingThreat)
        );
    }
    public Map<Activity, BrainActivityGroup<? extends RangaEntity>> getAdditionalTasks() {
        // REST uses the Tensura humanoid sleep group.
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }
    public SmartBrainSchedule getSchedule() {
        if (schedule == null) {
            // Idle from day tick 10 and rest from day tick 13000.
            schedule = new SmartBrainSchedule()
                    .activityAt(10, Activity.IDLE)
                    .activityAt(13000, Activity.REST);
        }
        return schedule;
    }
    @NotNull public Brain.Provider<?> brainProvider() { return new SmartBrainProvider<>(this, true); }

    // Animation
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The superclass controllers register first, then sit/sleep, then movement.
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(sleepSitController);
        controllerRegistrar.add(movementController);
    }

    private final AnimationController<RangaEntity> sleepSitController = new AnimationController<>(
        this, "sleepSitController", 0,
        state -> {
            // Delegate to skill/misc animations while they play
            if (state.getAnimatable().isPlayingMiscAnimation()) return PlayState.STOP;
            RawAnimation animation = state.getController().getCurrentRawAnimation();
            boolean isSitting = state.getAnimatable().isInSittingPose() || state.getAnimatable().isOrderedToSit();
            boolean sittingNow = isSitting || state.getAnimatable().isSleeping();
            
            if (sittingNow != lastSittingState) {
                lastSittingState = sittingNow;
            }
            
            // Let the wake up animation finish, then stop unless still sitting
            if (animation == WAKE_UP_ANIM) {
                // The stand-up animation always finishes first; afterwards the controller stops
                // unless sitting again.
                if (!state.getController().hasAnimationFinished()) return PlayState.CONTINUE;
                if (!isSitting) return PlayState.STOP; 
            }
            
            // Stand up from a sit animation once no longer sitting
            if ((animation == SIT_1 || animation == SIT_2 || animation == SIT_3 || animation == SIT_4) && !isSitting) {
                // Standing up from any sit variant goes through the wake-up animation.
                return state.setAndContinue(WAKE_UP_ANIM);
            }

            if (state.getAnimatable().isSleeping()) {
                // A sleeping wolf still in a sit loop stands up first; once that finishes, this
                // branch chooses the sleep loop.
                if (animation == SIT_1 || animation == SIT_2 || animation == SIT_3 || animation == SIT_4) {
                    return state.setAndContinue(WAKE_UP_ANIM);
                }
                return state.setAndContinue(SLEEP_ANIM);
            }

            // A sit loop already running keeps going; a new variant is drawn, each with a
            // one-in-four chance, only when nothing, sleep or wake-up is current.
            if (isSitting) {
                // If already in a sit animation, LOOP it (don't stop)
                if (animation != null && animation != SLEEP_ANIM && animation != WAKE_UP_ANIM) { return PlayState.CONTINUE; }
                
                // Pick new one
                int rand = state.getAnimatable().getRandom().nextInt(4);
                RawAnimation next = switch(rand) {
                    case 0 -> SIT_1;
                    case 1 -> SIT_2;
                    case 2 -> SIT_3;
                    default -> SIT_4;
                };
                // Remember the chosen sit animation
                state.getAnimatable().currentSitAnim = next;
                
                return state.setAndContinue(state.getAnimatable().currentSitAnim);
            }

            // Stopping here is what lets movementController run, since it waits for this
            // controller to be stopped.
            return PlayState.STOP;
        }
    );
    
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }


    // Movement animation
    private final AnimationController<RangaEntity> movementController = new AnimationController<>(this, "movementController", 4, state -> {
        RangaEntity entity = state.getAnimatable();
        
        if (entity.isPlayingMiscAnimation()) return PlayState.STOP;

        if (entity.isSleeping() || entity.isInSittingPose() || entity.isOrderedToSit())
            return PlayState.STOP;

        if (entity.sleepSitController.getAnimationState() != AnimationController.State.STOPPED)
            return PlayState.STOP;

        // In flight it runs when moving and idles when hovering.
        if (entity.isFlying())
            return state.isMoving() ? state.setAndContinue(RUN_ANIM) : state.setAndContinue(IDLE_ANIM);

        if (state.isMoving()) {
            // On the ground it runs when aggressive and walks otherwise.
            return entity.isAggressive() ? state.setAndContinue(RUN_ANIM) : state.setAndContinue(WALK_ANIM);
        } else return state.setAndContinue(IDLE_ANIM);
    });

    // Mount
    public void mountAbility(Player player) {
        // The rider's ability key fires black lightning only if the wolf has learned the skill.
        if (SkillUtils.hasSkill(this, ExtraSkills.BLACK_LIGHTNING.get())) {
            tryUseBlackLightning();
        }
    }

    @Override
    public void mountScrollAbility(Player rider, double scrollChange) {
        // The scale modifier moves 0.1 per scroll unit and is clamped so total scale stays between
        // 0.7 and base + 0.2; e.g. base 1.0 allows -0.3..0.2, and one scroll up from 0 gives scale
        // 1.1.
        ITensuraMount.super.mountScrollAbility(rider, scrollChange);

        AttributeInstance instance = this.getAttribute(Attributes.SCALE);
        if (instance == null) return;

        AttributeModifier modifier = instance.getModifier(CONTROLLED_SIZE);
        float size = modifier != null ? (float) modifier.amount() : 0.0F;
        float minSize = 0.7F - (float) instance.getBaseValue();

        float newSize = Mth.clamp(size + (float) scrollChange * 0.1F, minSize, 0.2F);

        // A permanent modifier, so the chosen size is stored with the entity.
        instance.addOrReplacePermanentModifier(new AttributeModifier(CONTROLLED_SIZE, newSize, AttributeModifier.Operation.ADD_VALUE));

        // Too many riders for the new size: drop the first one that isn't controlling
        if (getPassengers().size() > ((int) (instance.getValue() + 0.5))) {
            for (Entity passenger : this.getPassengers()) {
                if (passenger == this.getControllingPassenger()) continue;
                passenger.unRide();
                break;
            }
        }
    }

    @Override
    public boolean hasScrollAbility(Player rider) {
        // Scroll resizing is offered only while someone controls the wolf.
        return this.getControllingPassenger() != null;
    }

    // =========================================================================
    // CONDITIONS
    // =========================================================================
    private static boolean isOverwhelmingThreat(RangaEntity entity) {
        // Needs contract level 9 or more and either damage taken of a quarter of max health (17.5
        // at base 70) or a target whose max EP is at least twice the wolf's.
        return entity.contractLevel >= 9 && (entity.damageTaken >= entity.getMaxHealth() * 0.25 || (entity.getTarget() != null && EnergyHelper.getMaxEP(entity.getTarget()) >= EnergyHelper.getMaxEP(entity) * 2));
    }
    private static boolean hasMaxContract(RangaEntity e) { return e.contractLevel >= 10; }
    private static boolean isNotPlayingMiscAnimation(RangaEntity entity) { return !entity.isPlayingMiscAnimation(); }
    
    /**
     * Chase speed modifier: 4 when flying, 2 on foot.
     */
    private static Float chaseSpeed(RangaEntity owner, LivingEntity target) {
        return owner.isFlying() ? 4F : 2F;
    }
    
    private static boolean isFreeToWander(RangaEntity entity) {
        // Only an ownerless, unseated wolf picks random walk targets; tamed ones rely on
        // following.
        return !entity.isOrderedToSit() && entity.getOwner() == null;
    }
    /**
     * Idle lasts 30 to 59 ticks, as nextInt's upper bound is exclusive.
     */
    private static Integer randomIdleDuration(LivingEntity entity) { return entity.getRandom().nextInt(30, 60); }
    private static boolean shouldNotHeal(RangaEntity entity) { return !entity.shouldHeal(); }
    /**
     * Returns 0 at 32 blocks or more (1024 is 32 squared) or while the walk target is unreachable,
     * and 128 otherwise.
     */
    private static Double getMoveCost(RangaEntity entity, LivingEntity target) {
        double distSqr = entity.distanceToSqr(target);
        if (distSqr >= 1024) return 0.0;
        if (BrainUtils.getMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE) != null) return 0.0;
        return 128.0;
    }
    private static Float followSpeed(RangaEntity entity, LivingEntity livingEntity) {
        // Follow speed modifier: 6 when flying, 1.5 on foot.
        return entity.isFlying() ? 6f : 1.5f;
    }
    private static boolean tryStartFlying(RangaEntity entity) {
        // Turns flight on as part of the check, so a start condition that calls it changes state
        // when it passes.
        if (entity.canFly()) {
            entity.setFlying(true);
            return true;
        } return false;
    }
    private boolean isPlayingMisc(TensuraTamableEntity entity) { return this.isPlayingMiscAnimation(); }
    private boolean isNotPlayingMisc(TensuraTamableEntity entity) { return !this.isPlayingMiscAnimation(); }
    private static boolean isFlyingOrStuck(TensuraTamableEntity entity) {
        // Stuck means the brain holds a CANT_REACH_WALK_TARGET_SINCE memory.
        return ((FlyingAnimal) entity).isFlying() || BrainUtils.getMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE) != null;
    }
    private static boolean shouldStopSleeping(RangaEntity entity) {
        // When sleep can't continue, the wolf is woken here and true lets the movement behaviour
        // start.
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        } return false;
    }
}
