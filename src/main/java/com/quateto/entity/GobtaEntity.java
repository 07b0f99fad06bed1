/*
 * Defines a summonable character that fights through a SmartBrainLib brain and acts through
 * GeckoLib misc animations. The fight group runs an AttackOptionTask next to the weighted options
 * exposed through AttackSelector. A started misc animation is advanced by processAnimationTicks,
 * which applies hits, skills or summons at fixed ticks. onAnimationComplete then sets cooldowns,
 * and tick counts them down on the server. A separate fusion path (GobtaMergeTask or a player
 * interaction) plays DIREWOLF_MERGE. That path picks a partner at tick 1, spawns a
 * RangaGobtaEntity at tick 120 and settles contracts on completion, passing its state through
 * selectedMergeEntity, fusionResultEntity and the NBT-persisted storedDirewolf.
 */
package com.quateto.entity;

import com.mojang.datafixers.util.Pair;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.FormhideInvisibilityTask;
import com.quateto.entity.ai.FormhideRecoveryTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.registry.battlewill.BeyondGachaUtilityArts;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.ability.skill.extra.BlackLightningSkill;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;
import io.github.manasmods.tensura.entity.magic.beam.BeamProjectile;
import io.github.manasmods.tensura.entity.magic.beam.BlackLightningBlastProjectile;
import io.github.manasmods.tensura.entity.monster.DirewolfEntity;
import io.github.manasmods.tensura.entity.variant.DirewolfVariant;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import io.github.manasmods.tensura.registry.entity.MonsterEntityTypes;
import io.github.manasmods.tensura.registry.magic.AspectualMagics;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.ResistanceSkills;
import io.github.manasmods.tensura.util.EnergyHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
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

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The brain is ticked only while no misc animation plays, so each attack or merge animation runs
 * to its end before the brain makes another decision.
 */
public class GobtaEntity extends GachaCharacterEntity implements SmartBrainOwner<GobtaEntity>, AttackSelector<GobtaEntity> {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Shared by getTier and createAttributes, so the reported tier and the base attributes always
     * come from the same value.
     */
    public static final GachaCharacterEntity.HeroTier heroTier = GachaCharacterEntity.HeroTier.CATASTROPHE;

    //region basic attributes
    private SmartBrainSchedule schedule;
    /**
     * Written only through setAttackOptions and read back by getAvailableAttackOptions; it is null
     * until the first set.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<GobtaEntity>> attackOptions;
    private ManasSkillInstance skillInstance;

    /**
     * Looping definitions keep playing until the walkController replaces them, while the thenPlay
     * ones (IDLE_2, IDLE_4, IDLE_5, IDLE_8) end on their own, letting the controller choose again.
     */
    public static final RawAnimation IDLE_1 = RawAnimation.begin().thenLoop("misc.idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("move.walk");
    public static final RawAnimation WALK_2 = RawAnimation.begin().thenLoop("walk 2");
    public static final RawAnimation IDLE_2 = RawAnimation.begin().thenPlay("idle 2");
    public static final RawAnimation IDLE_3 = RawAnimation.begin().thenLoop("idle 3");
    public static final RawAnimation IDLE_4 = RawAnimation.begin().thenPlay("idle 4");
    public static final RawAnimation IDLE_5 = RawAnimation.begin().thenPlay("idle 5");
    public static final RawAnimation IDLE_7 = RawAnimation.begin().thenLoop("idle 7");
    public static final RawAnimation IDLE_8 = RawAnimation.begin().thenPlay("idle 8");
    public static final RawAnimation IDLE_9 = RawAnimation.begin().thenLoop("misc.idle_sword_drawn");
    /**
     * Sleep and sit each play the transition clip once before looping; both are handed to
     * sitSleepHandler together with WAKE_UP.
     */
    public static final RawAnimation SLEEP = RawAnimation.begin().thenPlay("misc.transition_idle_sleep").thenLoop("misc.sleep");
    public static final RawAnimation WAKE_UP = RawAnimation.begin().thenPlay("misc.transition_sleep_idle");
    public static final RawAnimation SIT = RawAnimation.begin().thenPlay("misc.transition_idle_sleep").thenLoop("misc.sit");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation RUN_2 = RawAnimation.begin().thenLoop("run2");

    /**
     * Each misc animation pairs a name with a number given to RegisterableAnim.simple; every tick
     * that processAnimationTicks reacts to falls below the matching number, e.g. UPPER_SLASH hits
     * at tick 30 of 70.
     */
    public static  final GachaCharacterEntity.RegisterableAnim SLASH = GachaCharacterEntity.RegisterableAnim.simple("slash", 30);
    public static  final GachaCharacterEntity.RegisterableAnim SLASH_2 = GachaCharacterEntity.RegisterableAnim.simple("slash2", 30);
    public static  final GachaCharacterEntity.RegisterableAnim SLASH_3 = GachaCharacterEntity.RegisterableAnim.simple("slash3", 40);
    public static  final GachaCharacterEntity.RegisterableAnim UPPER_SLASH = GachaCharacterEntity.RegisterableAnim.simple("upper_slash", 70);
    public static  final GachaCharacterEntity.RegisterableAnim SHADOW_SPIN_KICK = GachaCharacterEntity.RegisterableAnim.simple("shadow_spin_kick", 130);
    public static  final GachaCharacterEntity.RegisterableAnim ICE_SPEAR = GachaCharacterEntity.RegisterableAnim.simple("ice_spear", 63);
    public static final GachaCharacterEntity.RegisterableAnim BLACK_LIGHTNING = GachaCharacterEntity.RegisterableAnim.simple("attack.black_lightning", 105);
    public static  final GachaCharacterEntity.RegisterableAnim SUMMON = GachaCharacterEntity.RegisterableAnim.simple("summon", 125);
    /**
     * Uses the constructor rather than simple, so the registered name "direwolfMerge" differs from
     * the clip it plays, "summon", played once.
     */
    public static final GachaCharacterEntity.RegisterableAnim DIREWOLF_MERGE = new RegisterableAnim("direwolfMerge", 125, RawAnimation.begin().then("summon", Animation.LoopType.PLAY_ONCE));
    public static  final GachaCharacterEntity.RegisterableAnim CHEER = GachaCharacterEntity.RegisterableAnim.simple("cheer", 17);
    /**
     * Passed to the superclass constructor; every RegisterableAnim this class starts with
     * setMiscAnimation is listed here.
     */
    private static final GachaCharacterEntity.RegisterableAnim[] anims = {SLASH, SLASH_2, SLASH_3, UPPER_SLASH, SHADOW_SPIN_KICK, ICE_SPEAR, BLACK_LIGHTNING, SUMMON, DIREWOLF_MERGE, CHEER};

    /**
     * Each option pairs an animation name with two numbers and a predicate on this entity. Melee
     * options require the target in melee range. The ranged ones (spin kick, ice spear, black
     * lightning) need line of sight and either a target outside melee range or one standing on
     * air. Ice spear and black lightning also need their cooldown at zero. SUMMON needs its
     * cooldown at zero, melee range and no living direwolves. Every predicate reads getTarget()
     * directly, so it expects a current target.
     */
    public static final List<AttackOption<GobtaEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(SLASH.animationName, 2000D, 2, e -> e.isWithinMeleeAttackRange(e.getTarget())),
            new AttackOption<>(SLASH_2.animationName, 10000D, 6, e -> e.isWithinMeleeAttackRange(e.getTarget())),
            new AttackOption<>(SLASH_3.animationName, 20000D, 6, e -> e.isWithinMeleeAttackRange(e.getTarget())),
            new AttackOption<>(SHADOW_SPIN_KICK.animationName, 60000D, 5, e -> e.hasLineOfSight(e.getTarget()) && (!e.isWithinMeleeAttackRange(e.getTarget()) || e.getTarget().getBlockStateOn().isAir())),
            new AttackOption<>(UPPER_SLASH.animationName, 70000D, 5, e -> e.isWithinMeleeAttackRange(e.getTarget())),
            new AttackOption<>(ICE_SPEAR.animationName, 80000D, 5, e -> e.icicleCooldown <= 0
                    && e.hasLineOfSight(e.getTarget()) && (!e.isWithinMeleeAttackRange(e.getTarget()) || e.getTarget().getBlockStateOn().isAir())),
            new AttackOption<>(BLACK_LIGHTNING.animationName, 90000D, 5, e -> e.blackLightningBeamCooldown <= 0
                    && e.hasLineOfSight(e.getTarget()) && (!e.isWithinMeleeAttackRange(e.getTarget()) || e.getTarget().getBlockStateOn().isAir())),
            new AttackOption<>(SUMMON.animationName, 100000D, 5, e -> e.direwolfSummonCooldown <= 0
                    && e.isWithinMeleeAttackRange(e.getTarget()) && e.hasNoDirewolves()));
    /**
     * Set once contract level reaches 3; from then on, SUMMON spawns TEMPEST_WOLF variants.
     */
    private boolean summon_upgrade = false;
    /**
     * These flags are refreshed at the end of unlockSkills from the skills actually held;
     * hasInstantMotion gates instantMotionMove, and hasFormhide gates both Formhide tasks.
     */
    private boolean hasIceBreaker = false;
    private boolean hasIcicleRain = false;
    private boolean hasInstantMotion = false;

    private boolean hasFormhide = false;


    private ManasSkillInstance animationSkillInstance;
    public float black_lightning_multiplier = 1f;
    /**
     * Holds the wolves from the latest SUMMON; recall discards them, and hasNoDirewolves empties
     * the list once none is alive.
     */
    private final ArrayList<DirewolfEntity> direwolves = new ArrayList<>();
    /**
     * Cooldowns in ticks, counted down by tick on the server only. The values come from
     * onAnimationComplete or instantMotionMove, e.g. 1200 ticks is 60 seconds at 20 ticks per
     * second.
     */
    private int direwolfSummonCooldown = 0;
    private int blackLightningBeamCooldown = 0;
    private int icicleCooldown = 0;
    private int instantMotionCooldown = 0;
    /**
     * NBT snapshot of a direwolf absorbed by a merge. It is saved only when non-empty and emptied
     * again by summonStoredDirewolf after a successful respawn.
     */
    private CompoundTag storedDirewolf = new CompoundTag();
    /**
     * Chosen at tick 1 of DIREWOLF_MERGE and read again on completion or cancel.
     */
    private LivingEntity selectedMergeEntity;
    /**
     * Reset to null at the start of each merge, so completion handling runs only when tick 120 was
     * reached and the fusion entity was spawned.
     */
    private RangaGobtaEntity fusionResultEntity;
    /**
     * Running total of the damageAmount values received by actuallyHurt, compared by
     * GobtaMergeTask against half of max health. It is not written to NBT, so it starts from zero
     * after a reload.
     */
    private double damageTaken;

    /**
     * Uses zero transition ticks. While this controller is not STOPPED, the walkController returns
     * STOP, so sleep and sit always win over movement and idle clips.
     */
    public AnimationController<GachaCharacterEntity> sleepSitController = new AnimationController<>(this, "sleepSitController", 0,
            sitSleepHandler(GobtaEntity.SLEEP, WAKE_UP, SIT, WAKE_UP));
    @Override
    public void unlockSkills(double MaxEP) {
        // Thresholds are cumulative checks on MaxEP. For example, 95000 passes the 60000, 80000
        // and 90000 checks but not 1000000, so it yields shadow motion, icicle lance and black
        // lightning, without the fusion art.
        super.unlockSkills(MaxEP);
        if (MaxEP >= 60000D){
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.SHADOW_MOTION.get());
        }
        if (MaxEP >= 80000D){
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.ICICLE_LANCE.get());
        }
        if (MaxEP >= 90000D){
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.BLACK_LIGHTNING.get());
        }
        if (MaxEP >= 1000000D){
            ExtendedSkillUtils.grantSkill(this, BeyondGachaUtilityArts.FUSION_ART.get());
        }
        // None of these four skills is granted in this method; they come from
        // contractAbilityRefresh at levels 5, 6, 8 and 9, so the flags reflect whatever had been
        // granted before this call ran.
        hasInstantMotion = SkillUtils.hasSkill(this, UtilityArts.INSTANT_MOVE.get());
        hasIceBreaker = SkillUtils.hasSkill(this, AspectualMagics.ICE_BREAKER.get());
        hasIcicleRain = SkillUtils.hasSkill(this, AspectualMagics.ICICLE_RAIN.get());
        hasFormhide = SkillUtils.hasSkill(this, UtilityArts.FORMHIDE.get());
    }

    @Override
    public void contractAbilityRefresh(int contractLevel) {
        // Each level check is independent, so a level grants everything from the lower tiers too.
        // For example, level 7 yields sage, poison resistance, the summon upgrade, lightning
        // manipulation, instant move, shadow motion, ice breaker and lightning domination. Level
        // 10 is also the minimum GobtaMergeTask accepts.
        super.contractAbilityRefresh(contractLevel);
        if (contractLevel >= 2){
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.SAGE.get());
            ExtendedSkillUtils.grantAndEnableSkill(this, ResistanceSkills.POISON_RESISTANCE.get());
        }
        if (contractLevel >= 3){
            // Only ever set to true here, so a later refresh with a lower level does not undo it.
            summon_upgrade = true;
        }
        if (contractLevel >= 4){
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LIGHTNING_MANIPULATION.get());
        }
        if (contractLevel >= 5){
            ExtendedSkillUtils.grantSkill(this, UtilityArts.INSTANT_MOVE.get());
            ExtendedSkillUtils.grantSkill(this, ExtraSkills.SHADOW_MOTION.get());
        }
        if (contractLevel >= 6) {
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.ICE_BREAKER.get());
        }
        if (contractLevel >= 7){
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.LIGHTNING_DOMINATION.get());
        }
        if (contractLevel >= 8) {
            ExtendedSkillUtils.grantSkill(this, AspectualMagics.ICICLE_RAIN.get());
        }
        if (contractLevel >= 9){
            ExtendedSkillUtils.grantSkill(this, UtilityArts.FORMHIDE.get());
        }
        if (contractLevel >= 10) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.UNIVERSAL_PERCEPTION.get());
        }
    }



    @Override
    protected void actuallyHurt(DamageSource damageSource, float damageAmount) {
        super.actuallyHurt(damageSource, damageAmount);
        // Adds the parameter as received; super cannot change this local value, so any reduction
        // applied inside super is not reflected in the total.
        damageTaken += damageAmount;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The key is written only when non-empty; getCompound on a missing key yields an empty
        // tag, so a save without a stored wolf reloads as empty.
        if (!storedDirewolf.isEmpty()) {
            tag.put("storedDirewolf", storedDirewolf);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        storedDirewolf = tag.getCompound("storedDirewolf");
    }

    public GobtaEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        // The anims array registers this class's misc animations with the base class.
        super(entityType, level, anims);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    public static AttributeSupplier.Builder createAttributes(){
        // Tier-based attributes come first, then walking speed 0.25 and an entity interaction
        // range of 7 are added on top.
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 7f);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The brain is frozen during misc animations, so targets, walk targets and attack choices
        // do not change mid-attack or mid-merge.
        if (!isPlayingMiscAnimation()) {
            tickBrain(this);
        }
    }

    @Override
    public void recall() {
        super.recall();
        // Discarded wolves report isAlive false, so the next hasNoDirewolves call clears the list
        // and SUMMON can be chosen again.
        direwolves.forEach(Entity::discard);
    }

    public void summonStoredDirewolf() {
        // The snapshot is emptied only after create succeeds, so a failed create keeps it for a
        // later try.
        if (!storedDirewolf.isEmpty()) {
            DirewolfEntity direwolf = MonsterEntityTypes.DIREWOLF.get().create(level());
            if (direwolf != null) {
                // setPos runs after load because load applies the position saved in the snapshot;
                // the wolf then appears at this entity.
                direwolf.load(storedDirewolf);
                direwolf.setPos(position());
                direwolf.resetFallDistance();
                // 60 ticks of Resistance at amplifier 4, without particles or icon, while the wolf
                // settles into the world.
                direwolf.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 4, false, false));
                level().addFreshEntity(direwolf);
                direwolf.onShadowStorageSpawned();
                storedDirewolf = new CompoundTag();
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Cooldowns and instant motion run on the server only.
        if (level().isClientSide()) return;
        if (direwolfSummonCooldown > 0) direwolfSummonCooldown--;
        if (blackLightningBeamCooldown > 0) blackLightningBeamCooldown--;
        if (icicleCooldown > 0) icicleCooldown--;
        // instantMotionMove resets the cooldown only when it actually teleports, so once the
        // cooldown is zero it retries on each tick with a target until its 10% roll succeeds.
        if (instantMotionCooldown > 0) instantMotionCooldown--;
        else if (getTarget() != null && !isPlayingMiscAnimation()) instantMotionMove(this);
    }

    //endregion
    //region brain

    public List<ExtendedSensor<GobtaEntity>> getSensors() {
        // Nearby living entities and hurt-by memories feed the targeting behaviours.
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    public BrainActivityGroup<GobtaEntity> getCoreTasks() {
        // The start condition has a side effect: when sleeping can no longer continue, it wakes
        // the entity and only then lets MoveToWalkTarget start.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<GobtaEntity>().startCondition(GobtaEntity::stopSleepingIfDone), new OwnerPrioritizeTarget<>(this));
    }

    public BrainActivityGroup<GobtaEntity> getIdleTasks() {
        // Follows the owner, and otherwise picks either a random walk (not while ordered to sit)
        // or a 30–59 tick idle, but only when no healing is needed; Formhide invisibility is added
        // when the skill is held.
        return BrainActivityGroup.idleTasks(new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<GobtaEntity>(
                        new SetRandomWalkTarget<GobtaEntity>().startCondition(GobtaEntity::isNotOrderedToSit),
                        new Idle<GobtaEntity>().runFor(GobtaEntity::randomIdleDuration)
                ).startCondition(GobtaEntity::shouldNotHeal),
                new FormhideInvisibilityTask<GobtaEntity>().startCondition(GobtaEntity::hasFormhideForIdle));
    }

    public BrainActivityGroup<GobtaEntity> getFightTasks() {
        // Chases the attack target at speed modifier 2, picks attack options, may start the
        // fusion, and runs Formhide recovery when the skill is held.
        return BrainActivityGroup.fightTasks(new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<GobtaEntity>().speedMod(GobtaEntity::chaseSpeed),
                new AttackOptionTask<>(),
                new GobtaMergeTask(),
                new FormhideRecoveryTask<GobtaEntity>().startCondition(GobtaEntity::hasFormhideForFight));
    }

    public Map<Activity, BrainActivityGroup<? extends GobtaEntity>> getAdditionalTasks() {
        // Maps REST to the shared humanoid sleep group, which the schedule switches to at day time
        // 13000.
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    public SmartBrainSchedule getSchedule() {
        if (schedule == null) {
            // IDLE from day tick 10 and REST from day tick 13000.
            schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }
        return schedule;
    }

    @Override
    public @NotNull Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    //endregion
    //region animations

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Holding a barrier in the main hand starts the merge only when no misc animation is
        // playing; the normal interaction still runs afterwards.
        if (player.getMainHandItem().getItem() == Items.BARRIER && getMiscAnimation() == null) {
            setMiscAnimation(DIREWOLF_MERGE.animationName);
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The base controllers register first, then the sleep/sit controller, then the walk
        // controller.
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(sleepSitController);
        controllerRegistrar.add(
                new AnimationController<>(this, "walkController", 4, (state) -> {
                            // Priority order: a triggered misc animation stops this controller,
                            // then a non-stopped sleep/sit controller does; moving picks swim, run
                            // or walk; standing still and aggressive shows the drawn-sword idle.
                            if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation())
                                return PlayState.STOP;
                            if (state.getAnimatable().sleepSitController.getAnimationState() != AnimationController.State.STOPPED)
                                return PlayState.STOP;
                            if (state.isMoving()) {

                                if (this.isInWater() || this.isUnderWater() || this.isSwimming() || this.isInLiquid()) {
                                    return state.setAndContinue(DefaultAnimations.SWIM);
                                } else if (state.getAnimatable().isAggressive())
                                    return state.setAndContinue(RUN_2);
                                else return state.setAndContinue(DefaultAnimations.WALK);
                            } else {
                                if (this.isAggressive()) {
                                    return state.setAndContinue(IDLE_9);
                                }

                                var currentAnimation = state.getController().getCurrentRawAnimation();
                                List<RawAnimation> idles = List.of(IDLE_1, IDLE_2, IDLE_4, IDLE_5, IDLE_8);
                                // A one-shot special idle already playing is left to finish
                                // instead of being replaced on the next frame.
                                if (state.getController().getCurrentAnimation() != null && idles.stream().anyMatch(animation -> animation.equals(currentAnimation))
                                        && !state.getController().hasAnimationFinished()) {
                                    return PlayState.CONTINUE;
                                }

                                // The seed is derived from game time, entity id and squared
                                // distance from the origin, so the same three values always give
                                // the same roll.
                                random.setSeed((long) (level().getGameTime() * getId() * getPosition(0).lengthSqr()));
                                // Roughly a 5% chance per evaluation to start a special idle;
                                // otherwise the base looping idle is set.
                                if (random.nextFloat() < 0.05) {
                                    double ep = EnergyHelper.getMaxEP(this);
                                    // Max EP unlocks more idles in steps of 20000, clamped to one
                                    // to four. For example, 50000 gives floor(2.5)=2, so IDLE_2 or
                                    // IDLE_4 is picked; 10000 gives 0, clamped to 1 (IDLE_2 only);
                                    // 100000 gives 5, clamped to 4. The default branch cannot be
                                    // reached.
                                    int animCap = Math.max(1, Math.min(4, Mth.floor(ep / 20000)));
                                    var randIdle = random.nextInt(animCap);
                                    switch (randIdle) {
                                        case 0: {
                                            return state.setAndContinue(IDLE_2);
                                        }
                                        case 1: {
                                            return state.setAndContinue(IDLE_4);
                                        }
                                        case 2: {
                                            return state.setAndContinue(IDLE_5);
                                        }
                                        case 3: {
                                            return state.setAndContinue(IDLE_8);
                                        }
                                        default:
                                            break;
                                    }

                                }

                                return state.setAndContinue(IDLE_1);
                            }
                        }
                ));
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The spin kick moves the entity onto the target's position at tick 40, so
        // wall-suffocation damage is ignored only while that animation plays.
        if (source.is(DamageTypes.IN_WALL) && SHADOW_SPIN_KICK.animationName.equals(getMiscAnimation())) return true;
        return super.isInvulnerableTo(source);
    }



    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        // The merge branch returns early on each tick, so the attack handling below never runs
        // during a fusion.
        if (currentMiscAnimation.equals(DIREWOLF_MERGE.animationName)) {
            if (currentAnimationTicks == 1) {
                fusionResultEntity = null;
                selectedMergeEntity = getNearbyFusionTarget();
                // No partner in range ends the animation at once, before either entity is made
                // invulnerable.
                if (selectedMergeEntity == null) {
                    setMiscAnimation(null);
                    return;
                }
                // Both stay invulnerable until onAnimationComplete or onAnimationCancel clears the
                // flag.
                setInvulnerable(true);
                selectedMergeEntity.setInvulnerable(true);
            }
            // Ranga-Gobta appears just before the fusion completes
            if (currentAnimationTicks == 120) {
                // The selector in getNearbyFusionTarget admits only RANGA-typed entities or
                // DirewolfEntity instances, so anything that is not a RangaEntity is cast as a
                // direwolf. The result takes this entity's owner, not this entity, as its owner.
                fusionResultEntity = selectedMergeEntity instanceof RangaEntity ranga ? new RangaGobtaEntity(this, ranga) : new RangaGobtaEntity(this, (DirewolfEntity) selectedMergeEntity);
                fusionResultEntity.setOwnerUUID(getOwnerUUID());
                fusionResultEntity.setPos(position());
                level().addFreshEntity(fusionResultEntity);
            }
            return;
        }
        LivingEntity target = getTarget();
        // Without a target, the attack animations play out with no effect.
        if (target == null) return;
        // Hit ticks: SLASH hits once at 15, SLASH_2 at 15 with 1.25, SLASH_3 twice at 15 and 25,
        // and UPPER_SLASH at 30 with 2 and 1.5. Each hit lands only if the target is still in
        // melee range on that tick.
        if (currentMiscAnimation.equals(SLASH.animationName) && currentAnimationTicks == 15 && isWithinMeleeAttackRange(target)) doHurtTarget(target);
        else if (currentMiscAnimation.equals(SLASH_2.animationName) && currentAnimationTicks == 15 && isWithinMeleeAttackRange(target)) doHurtTarget(target, 1.25F);
        else if (currentMiscAnimation.equals(SLASH_3.animationName) && (currentAnimationTicks == 15 || currentAnimationTicks == 25) && isWithinMeleeAttackRange(target)) doHurtTarget(target);
        else if (currentMiscAnimation.equals(UPPER_SLASH.animationName) && currentAnimationTicks == 30 && isWithinMeleeAttackRange(target)) doHurtTarget(target, 2F, 1.5F);
        else if (currentMiscAnimation.equals(SHADOW_SPIN_KICK.animationName)) {
            // Sinks into the shadows, comes out at the target and kicks all around
            if (currentAnimationTicks == 40) moveTo(target.position());
            // At tick 80 the kick hits every living entity within 3 blocks of the bounding box
            // that is not allied and passes canTarget, not just the target.
            if (currentAnimationTicks == 80)
                for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3), e -> isNotAlliedToGobta(e) && canTarget(e)))
                    doHurtTarget(entity, 2F, 2F);
        }
        else if (currentMiscAnimation.equals(ICE_SPEAR.animationName) && currentAnimationTicks == 30) useSkill(AspectualMagics.ICICLE_LANCE.get(), 0, 0);
        else if (currentMiscAnimation.equals(BLACK_LIGHTNING.animationName) && currentAnimationTicks == 60) summonBlackLightning();
        else if (currentMiscAnimation.equals(SUMMON.animationName) && currentAnimationTicks == 60) {
            // Three wolves are spawned at tick 60, each owned by this entity's own UUID and
            // tracked in direwolves; a failed create just skips that wolf.
            for (int i = 0; i < 3; i++) {
                DirewolfEntity direwolf = MonsterEntityTypes.DIREWOLF.get().create(level());
                if (direwolf == null) continue;
                if (summon_upgrade) direwolf.setVariant(DirewolfVariant.TEMPEST_WOLF);
                direwolf.setOwnerUUID(getUUID());
                direwolf.setPos(position());
                level().addFreshEntity(direwolf);
                direwolves.add(direwolf);
            }
        }
    }

    //endregion
    //region fusion

    public boolean hasNearbyFusionTarget() {
        // True exactly when getNearbyFusionTarget finds a partner.
        return getNearbyFusionTarget() != null;
    }

    public LivingEntity getNearbyFusionTarget() {
        // Returns the nearest match within 10 blocks of the bounding box, or null: any RANGA-typed
        // entity, or a TEMPEST_STAR_WOLF direwolf with max EP of at least 1000000.
        return level().getNearestEntity(LivingEntity.class, TargetingConditions.forNonCombat()
                .selector(entity -> (entity.getType() == BeyondGachaEntityTypes.RANGA.get()) || ((entity instanceof DirewolfEntity direwolf) &&
                        ((direwolf.getVariant() == DirewolfVariant.TEMPEST_STAR_WOLF) &&
                                (EnergyHelper.getMaxEP(direwolf) >= 1000000D)))) , this, getX(),
                getY(), getZ(), getBoundingBox().inflate(10.0));
    }

    @Override
    public void onAnimationComplete(String animationName) {
        super.onAnimationComplete(animationName);
        // Cooldowns start only when an animation completes: 1200 ticks for summon, 200 for black
        // lightning and 100 for ice spear.
        if (animationName.equals(SUMMON.animationName)) direwolfSummonCooldown = 1200;
        if (animationName.equals(BLACK_LIGHTNING.animationName)) blackLightningBeamCooldown = 200;
        if (animationName.equals(ICE_SPEAR.animationName)) icicleCooldown = 100;
        // Requires fusionResultEntity, so a merge that never reached tick 120 settles nothing
        // here.
        if (animationName.equals(DIREWOLF_MERGE.animationName) && fusionResultEntity != null) {
            setInvulnerable(false);
            selectedMergeEntity.setInvulnerable(false);
            CharacterContract thisContract = getContract();
            CharacterContract mergeEntityContract = null;
            // Runs before the wolf branch below discards the partner, so finalizeSettings still
            // receives it while it is in the level.
            fusionResultEntity.finalizeSettings(this, selectedMergeEntity);
            if (selectedMergeEntity.getType() == BeyondGachaEntityTypes.RANGA.get()) {
                mergeEntityContract = ((RangaEntity) selectedMergeEntity).getContract();
            } else if (selectedMergeEntity.getType() == MonsterEntityTypes.DIREWOLF.get()) {
                // A direwolf partner is snapshotted into storedDirewolf and removed, to be
                // restored later by summonStoredDirewolf; a Ranga partner stays and keeps its
                // contract.
                storedDirewolf = selectedMergeEntity.saveWithoutId(new CompoundTag());
                selectedMergeEntity.discard();
            }
            if (thisContract != null) {
                recall();
                // Each contracted participant is recalled, and its contract's reconstruction is
                // set to end 12000 ticks later, i.e. ten minutes at 20 ticks per second.
                thisContract.setReconstructionEnd(level().getGameTime() + 12000);
            }
            if (mergeEntityContract != null) {
                ((RangaEntity) selectedMergeEntity).recall();
                mergeEntityContract.setReconstructionEnd(level().getGameTime() + 12000);
            }
        }
    }

    @Override
    public void onAnimationCancel(String animationName) {
        if (DIREWOLF_MERGE.animationName.equals(animationName)) {
            setInvulnerable(false);
            // A cancel can come before tick 1 has chosen a partner, hence the null check.
            if (selectedMergeEntity != null) {
                selectedMergeEntity.setInvulnerable(false);
            }
        }
    }

    //endregion
    //region black lightning skills

    void summonBlackLightning() {
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(this, ExtraSkills.BLACK_LIGHTNING.get());
        // Without the Black Lightning skill nothing is fired, although the animation still plays
        // and its cooldown still starts.
        if (instance == null) return;
        // The anonymous subclass overrides shouldGrief to return false for this beam.
        BeamProjectile beam = new BlackLightningBlastProjectile(MiscEntityTypes.BLACK_LIGHTNING_BLAST.get(), this.level()) {
            protected boolean shouldGrief() {
                return false;
            }
        };
        beam.setOwner(this);
        beam.setFollowingOwner(true);
        beam.setLife(20);
        beam.setDamage(BlackLightningSkill.CONFIG.blastLightningDamage);
        beam.setSecondaryDamage(BlackLightningSkill.CONFIG.blastMagicDamage);
        beam.setExplosionRadius(4.0F);
        beam.setSize(1.0F);
        beam.setRange(BlackLightningSkill.CONFIG.blastRange);
        beam.setPos(this.getEyePosition());
        beam.setSkill(null);
        beam.setMode(3);
        // AP and MP costs are taken from the skill for mode 3, matching setMode(3) above.
        beam.setApCost(((TensuraSkill)instance.getSkill()).getAuraCost(this, instance, 3));
        beam.setMpCost(((TensuraSkill)instance.getSkill()).getMagiculeCost(this, instance, 3));
        beam.updateAngle(this);
        // Every shot adds mastery to the skill before the beam enters the level.
        instance.addMasteryPoint(this);
        this.level().addFreshEntity(beam);
    }

    private boolean hasNoDirewolves() {
        // Any living wolf from the last summon blocks SUMMON. When none is alive, the list is
        // cleared as a side effect of this check.
        for (DirewolfEntity direwolf : direwolves) {
            if (direwolf.isAlive()) {
                return false;
            }
        }
        direwolves.clear();
        return true;
    }

    //endregion

    @Override
    public List<AttackOption<GobtaEntity>> getPossibleAttackOptions() {
        // The same static list is returned for every instance.
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<GobtaEntity>> options) {
        attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<GobtaEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }

    //region brain conditions

    private boolean isNotAlliedToGobta(LivingEntity entity) {
        return !entity.isAlliedTo(this);
    }

    private static boolean hasFormhideForFight(GobtaEntity entity) {
        return entity.hasFormhide;
    }

    private static void instantMotionMove(GobtaEntity e) {
        // Teleports onto the target only if it stands on a non-air block and is more than 8 blocks
        // away (squared distance above 64), on a 10% roll. For example, at 10 blocks 100 > 64
        // passes; at exactly 8 blocks 64 does not.
        if (e.hasInstantMotion && !e.getTarget().getBlockStateOn().isAir()
                && e.distanceToSqr(e.getTarget()) > 64 && e.getRandom().nextFloat() < 0.1) {
            // Only a successful jump sets the 100-tick cooldown.
            e.instantMotionCooldown = 100;
            e.moveTo(e.getTarget().position());
        }
    }

    private static Float chaseSpeed(GobtaEntity owner, LivingEntity target) {
        // Fixed speed modifier, whatever the owner or target.
        return 2f;
    }

    private static boolean isNotOrderedToSit(GobtaEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleDuration(LivingEntity entity) {
        // Idle runs for 30 to 59 ticks; the upper bound is exclusive.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean hasFormhideForIdle(GobtaEntity entity) {
        return entity.hasFormhide;
    }

    private static boolean shouldNotHeal(GobtaEntity entity) {
        return !entity.shouldHeal();
    }

    private static boolean stopSleepingIfDone(GobtaEntity entity) {
        // Returns true only after waking the entity, so a sleeping entity blocks MoveToWalkTarget
        // until it can no longer keep sleeping.
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }
        return false;
    }



    /**
     * Starts the fusion once enough damage has been taken. nextCheckTime starts at 0, so the first
     * check can pass at any time.
     */
    private static class GobtaMergeTask extends ExtendedBehaviour<GobtaEntity> {
        long nextCheckTime;
        @Override
        protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
            return List.of();
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, GobtaEntity entity) {
            // The contract level gate comes first, so lower levels never touch the throttle.
            if (entity.contractLevel < 10) return false;
            if (level.getGameTime() < this.nextCheckTime) {
                return false;
            }
            // The throttle is advanced before the animation check, so a busy entity waits another
            // 100 ticks before trying again.
            this.nextCheckTime = level.getGameTime() + 100L;
            if (entity.isPlayingMiscAnimation()) {
                return false;
            }
            ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, BeyondGachaUtilityArts.FUSION_ART.get());
            if (instance == null || instance.onCoolDown(0)) return false;
            // Needs total damage of at least half of max health, e.g. 100 for a max health of 200.
            return entity.damageTaken >= entity.getMaxHealth() * 0.5;
        }

        @Override
        protected void start(GobtaEntity entity) {
            // Only starts the animation; partner selection and a possible early stop happen at
            // tick 1 in processAnimationTicks.
            entity.setMiscAnimation(DIREWOLF_MERGE.animationName);
        }
    }
}
