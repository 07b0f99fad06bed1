/*
 * Builds a fused combatant from a Gobta plus a Ranga or a direwolf, fights with separate ground
 * and air attack pools, and later splits back into the original characters. A constructor or
 * finalizeSettings sizes its energy from the source entities. finalizeSettings also copies Gobta's
 * storage and skills and starts a lifespan countdown; tick counts that down and calls split at
 * zero, and death calls split too. The SmartBrain fight tasks draw on attack options from the list
 * matching the current flight state. processAnimationTicks deals damage on fixed ticks of the
 * playing misc animation, and onAnimationComplete starts the cooldowns that gate those options.
 * split resummons the original characters from the owner's contracts when the owner is online,
 * then always despawns this entity.
 */
package com.quateto.entity;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.FlyingStrafeTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.SubordinateMaybeFlyFollowOwner;
import com.quateto.entity.ai.TakeOffAndLandTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.registry.battlewill.BeyondGachaUtilityArts;
import com.quateto.registry.entity.BeyondGachaEntityTypes;
import com.quateto.utils.ContractUtils;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.magic.beam.BeamProjectile;
import io.github.manasmods.tensura.entity.monster.DirewolfEntity;
import io.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import io.github.manasmods.tensura.registry.entity.MonsterEntityTypes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.FlyingAnimal;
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
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RangaGobtaEntity extends FlyingGachaCharacterEntity implements SmartBrainOwner<RangaGobtaEntity>, AttackSelector<RangaGobtaEntity> {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Returned unchanged by getTier for every instance.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;
    // Animations
    //region
    public static final RawAnimation GROUND_IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation FLY_IDLE_ANIM = RawAnimation.begin().thenLoop("fly_idle");
    public static final RawAnimation FLY_MOVE_ANIM = RawAnimation.begin().thenLoop("fly_move");
    public static final RawAnimation FLY_RUN_ANIM = RawAnimation.begin().thenLoop("fly_run");
    
    public static final RegisterableAnim ATTACK_1 = RegisterableAnim.simple("attack_1", 25);
    public static final RegisterableAnim BITE = RegisterableAnim.simple("bite", 30);
    public static final RegisterableAnim CLAW_STAB = RegisterableAnim.simple("claw stab", 30);
    public static final RegisterableAnim CLAW_DOUBLE = RegisterableAnim.simple("claw_double", 20);

    public static final RegisterableAnim GROUND_SLAM = RegisterableAnim.simple("ground_slam", 30);
    /**
     * Plays the same "ground_slam" clip under its own name, so the two slams share visuals and
     * timing and differ only in the knockback processAnimationTicks gives them (1.0 versus 3.0 at
     * tick 15).
     */
    public static final RegisterableAnim GROUND_SLAM_KB = new RegisterableAnim("ground_slam_kb", 30, RawAnimation.begin().then("ground_slam", Animation.LoopType.PLAY_ONCE));
    public static final RegisterableAnim SHADOW_GROUND = RegisterableAnim.simple("shadow_ground attack", 40);
    public static final RegisterableAnim KICK = RegisterableAnim.simple("kick", 25);
    public static final RegisterableAnim CLAW_UPPERCUT = RegisterableAnim.simple("claw_uppercut", 30);
    public static final RegisterableAnim FLY_ATTACK = RegisterableAnim.simple("fly_attack", 20);
    public static final RegisterableAnim FLY_ATTACK_2 = RegisterableAnim.simple("fly_attack2", 20);
    public static final RegisterableAnim FLY_ATTACK_3 = RegisterableAnim.simple("fly_attack3", 25);
    public static final RegisterableAnim HOWLING = RegisterableAnim.simple("howling", 60);
    public static final RegisterableAnim BLACK_LIGHTNING = RegisterableAnim.simple("blacklighting_claw", 45);

    public static final RegisterableAnim IDLE_2 = RegisterableAnim.simple("idle2", 60);
    public static final RegisterableAnim IDLE_3 = RegisterableAnim.simple("idle3", 100);
    public static final RegisterableAnim IDLE_4 = RegisterableAnim.simple("idle4", 100);

    /**
     * Handed to the superclass constructor; an animation name missing from this array is not among
     * those given to it.
     */
    public static final RegisterableAnim[] miscAnims = {
            ATTACK_1, BITE, CLAW_STAB, CLAW_DOUBLE, GROUND_SLAM, GROUND_SLAM_KB, SHADOW_GROUND, KICK, CLAW_UPPERCUT,
            FLY_ATTACK, FLY_ATTACK_2, FLY_ATTACK_3, HOWLING, BLACK_LIGHTNING, IDLE_2, IDLE_3, IDLE_4
    };

    //endregion
    // Attack Options
    //region
    private static final List<AttackSelector.AttackOption<RangaGobtaEntity>> GROUND_ATTACK_OPTIONS = List.of(
            new AttackSelector.AttackOption<>(ATTACK_1.animationName, 0.0, 24, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 0.0)),
            new AttackSelector.AttackOption<>(KICK.animationName, 0.0, 30, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 2.5)),
            new AttackSelector.AttackOption<>(BITE.animationName, 0.0, 18, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 0.5)),
            new AttackSelector.AttackOption<>(CLAW_STAB.animationName, 0.0, 16, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 3.0)),
            new AttackSelector.AttackOption<>(CLAW_DOUBLE.animationName, 0.0, 15, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), -0.5)),
            new AttackSelector.AttackOption<>(CLAW_UPPERCUT.animationName, 0.0, 14, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 0.0)),
            new AttackSelector.AttackOption<>(GROUND_SLAM.animationName, 0.0, 12, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 0.5)),
            new AttackSelector.AttackOption<>(GROUND_SLAM_KB.animationName, 0.0, 10, e -> !e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 0.5)),
            new AttackSelector.AttackOption<>(SHADOW_GROUND.animationName, 0.0, 5, e -> !e.isFlying() && e.shadowCooldown <= 0 && e.isWithinMeleeAttackRange(e.getTarget(), 5.0)),
            new AttackSelector.AttackOption<>(BLACK_LIGHTNING.animationName, 0.0, 8, e -> !e.isFlying() && e.blackLightningCooldown <= 0 && e.isWithinMeleeAttackRange(e.getTarget(), 2.0)),
            new AttackSelector.AttackOption<>(HOWLING.animationName, 0.0, 100, e -> !e.isFlying() && e.howlingCooldown <= 0 && e.combatTickCount > 2400 && !e.deathStormActive && e.deathStormCooldown <= 0)
    );

    /**
     * Every ground entry requires not flying and every air entry requires flying, so the
     * predicates agree with the list getPossibleAttackOptions returns. For most entries the range
     * argument is the same one re-checked at the hit tick in processAnimationTicks, so a target
     * that backs off between the pick and the hit takes no damage.
     */
    private static final List<AttackSelector.AttackOption<RangaGobtaEntity>> AIR_ATTACK_OPTIONS = List.of(
            new AttackSelector.AttackOption<>(FLY_ATTACK.animationName, 0.0, 45, e -> e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 1.0)),
            new AttackSelector.AttackOption<>(FLY_ATTACK_3.animationName, 0.0, 35, e -> e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 2.0)),
            new AttackSelector.AttackOption<>(FLY_ATTACK_2.animationName, 0.0, 20, e -> e.isFlying() && e.isWithinMeleeAttackRange(e.getTarget(), 0.5))
    );
    //endregion
    // AttackSelctor Required Things
    //region
    private SimpleWeightedRandomList<AttackOption<RangaGobtaEntity>> attackOptions;
    /**
     * Cooldowns in ticks: onAnimationComplete sets them, tick lowers them by one per server tick,
     * and the matching option is offered only at 0 or below.
     */
    int howlingCooldown = 0;
    int shadowCooldown = 0;
    int blackLightningCooldown = 0;
    private int victoryIdleCooldown = 0; // 승리 후 idle 쿨다운

    private boolean wasInCombat = false; // 이전 전투 상태
    private int combatTickCount = 0;     // 연속 전투 틱 카운트
    private int combatLostTimer = 0;     // 전투 종료 후 타이머
    /**
     * Counted down in tick only while firstContractUUID is set; finalizeSettings raises it to
     * 6000, which is five minutes at 20 ticks per second. If it stays at 20, the entity splits
     * after 20 ticks. Once it reaches 0 the check stops decrementing, so split fires once.
     */
    public int lifespan = 20;

    private boolean deathStormActive = false;  // 데스스톰 활성화 여부
    private int deathStormDuration = 0;        // 데스스톰 지속 시간
    private int deathStormCooldown = 0;        // 데스스톰 재사용 대기시간

    // 블랙 라이트닝 상태 플래그
    private boolean blackLightningActive = false;
    private int blackLightningDuration = 0;

    private SmartBrainSchedule schedule;
    //endregion
    // Summon Fields
    private UUID firstContractUUID;   // 첫 번째 계약 UUID (Gobta)
    private UUID secondContractUUID;  // 두 번째 계약 UUID (Ranga)
    /**
     * Not private because the movementController lambda reads its state; transition length 0 makes
     * idle poses switch instantly.
     */
    AnimationController<GachaCharacterEntity> idleController = new AnimationController<>(this, "idleController", 0, sitSleepHandler(null, null, null, null));
    /**
     * The three early STOP returns give triggered attacks, idle poses and sleep priority over
     * locomotion, so a run loop never blends over an attack clip.
     */
    private final AnimationController<RangaGobtaEntity> movementController = new AnimationController<>(this, "movementController", 4, (state) -> {
        RangaGobtaEntity entity = state.getAnimatable();

        // stops movement animations if any triggered animation or idle is playing
        if (entity.miscAnimationController.isPlayingTriggeredAnimation()) return PlayState.STOP;
        if (entity.idleController.getAnimationState() != AnimationController.State.STOPPED) return PlayState.STOP;
        if (entity.isSleeping()) return PlayState.STOP;

        if (entity.isFlying()) {
            if (state.isMoving()) {
                // Aggression picks the faster clip: a flying target chase shows fly_run, a calm
                // flight shows fly_move.
                return entity.isAggressive() ?
                        state.setAndContinue(FLY_RUN_ANIM) :
                        state.setAndContinue(FLY_MOVE_ANIM);
            } else {
                return state.setAndContinue(FLY_IDLE_ANIM);
            }
        }

        if (state.isMoving()) {
            return entity.isAggressive() ?
                    state.setAndContinue(RUN_ANIM) :
                    state.setAndContinue(WALK_ANIM);
        } else {
            return state.setAndContinue(GROUND_IDLE_ANIM);
        }
    });

    /**
     * Creates Ranga Gobta from a Gobta and a Ranga
     */
    public RangaGobtaEntity(GobtaEntity gobta, RangaEntity ranga) {
        // Max EP is fixed at 2 billion, while max magicule and aura are the sums of both sources;
        // for example 600,000 and 400,000 magicule give 1,000,000.
        this(BeyondGachaEntityTypes.RANGA_GOBTA.get(), gobta.level());
        this.setMaxEP(2_000_000_000); // no matter which two is, combined ep is capped at 2 billion
        this.firstContractUUID = gobta.getContractUUID();
        this.secondContractUUID = ranga.getContractUUID();
        EnergyHelper.setMaxMagicule(this, EnergyHelper.getMaxMagicule(gobta) + EnergyHelper.getMaxMagicule(ranga));
        EnergyHelper.setMaxAura(this, EnergyHelper.getMaxAura(gobta) + EnergyHelper.getMaxAura(ranga));
    }

    // gobta + direwolf combo
    public RangaGobtaEntity(GobtaEntity gobta, DirewolfEntity direwolf) {
        this(BeyondGachaEntityTypes.RANGA_GOBTA.get(), gobta.level());
        // Unlike the Ranga pairing, the totals here ignore both sources: 2,000,000 EP split
        // evenly, so max magicule and max aura are 1,000,000 each.
        double combinedEP = 2_000_000; //no matter which two is, combined ep is 2 million.
        // secondContractUUID stays null here, so split only resummons Gobta for this pairing.
        this.firstContractUUID = gobta.getContractUUID();

        this.setMaxEP(combinedEP);
        EnergyHelper.setMaxMagicule(this, combinedEP / 2);
        EnergyHelper.setMaxAura(this, combinedEP / 2);
    }

    public RangaGobtaEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        // Passing miscAnims hands all triggered animations to the superclass; initFlying then sets
        // up flight for this instance.
        super(entityType, level, miscAnims);
        this.initFlying(this);
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

   public void split() {
    	split(false);
    }

    /**
     * Server-only. When the owner's info is loaded and the owner is an online ServerPlayer, each
     * stored contract is resummoned at this position. The particle burst and discard run in every
     * server case, so an offline owner only loses the fused entity.
     */
    public void split(boolean isDeath) {
        if (this.level().isClientSide()) return;

        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(this.getOwnerUUID());

        // Split logic needs the owner online; without it Ranga Gobta only despawns
        if (info != null && this.getOwner() instanceof ServerPlayer player) {
            // Split logic for first entity (Gobta)
            if (this.firstContractUUID != null) {
                CharacterContract contract = info.getContractByUUID(this.firstContractUUID);
                if (contract != null) {
                    // Clearing the reconstruction end on both contracts lets the characters come
                    // back right away instead of waiting out a reconstruction timer.
                    contract.setReconstructionEnd(0L);
                    // An already deployed Gobta is left alone, which avoids spawning a second copy
                    // of the same contract.
                    if (!contract.isDeployed()) {
                        if (ContractUtils.createEntityFromContract(contract, player) instanceof GobtaEntity gobtaEntity) {
                            gobtaEntity.setPos(this.position());
                            this.level().addFreshEntity(gobtaEntity);
                            // Called after addFreshEntity so the stored direwolf appears beside a
                            // Gobta that already exists in the world.
                            gobtaEntity.summonStoredDirewolf();
                            // 1200 ticks is 60 seconds at 20 ticks per second, which blocks an
                            // immediate re-fusion.
                            SkillAPI.getSkillsFrom(gobtaEntity).getSkill(BeyondGachaUtilityArts.FUSION_ART.get())
                                    .ifPresent(fusionSkill -> fusionSkill.setCoolDowns(1200));//60sec

                            contract.setDeployed(true);
                            ContractUtils.applyPostSummonEffects(gobtaEntity, contract, player);

                            // A split caused by death brings Gobta back at 1 health, 1.0 spiritual
                            // health and 100 aura and magicule. markDirty follows the writes so
                            // the changed existence data is flagged.
                            if (isDeath) {
                                gobtaEntity.setHealth(1.0f); // Restore health if summoned due to death

                                // Restore SP
                                IExistence existence = TensuraStorages.getExistenceFrom(gobtaEntity);
                                existence.setSpiritualHealth(1.0);

                                // Restore Magicule
                                existence.setAura(100);
                                existence.setMagicule(100);

                                existence.markDirty();
                            }
                        }
                    }
                }
            }

            // Split logic for second entity (Ranga)
            if (this.secondContractUUID != null) {
                CharacterContract contract = info.getContractByUUID(this.secondContractUUID);
                if (contract != null) {
                    contract.setReconstructionEnd(0L);
                    // Gobta is summoned without this limit check, so the count read here already
                    // includes a Gobta deployed just above.
                    int deployedCount = info.getDeployedCount();
                    // A dead or deployed Ranga is skipped; in both this case and the limit case
                    // control falls through to the explosion and discard.
                    if (contract.isDead(player.level()) || contract.isDeployed()) {
                        // Already out: nothing to summon, continue to explosion logic below
                    } else if (deployedCount >= GachaCharacterEntity.BASE_CONFIG.targeting.maxCharactersDeployed) {
                        player.sendSystemMessage(Component.literal("Maximum deployment limit reached."));
                        // Continue to explosion logic below
                    } else {
                        if (ContractUtils.createEntityFromContract(contract, player) instanceof RangaEntity rangaEntity) {
                            rangaEntity.setPos(this.position());
                            this.level().addFreshEntity(rangaEntity);

                            contract.setDeployed(true);
                            ContractUtils.applyPostSummonEffects(rangaEntity, contract, player);
                        }
                    }
                }
            }
        }

        // Visual Explosion Effect
        ((ServerLevel) this.level()).sendParticles(
                ParticleTypes.EXPLOSION_EMITTER,
                this.getX(),
                this.getY() + 2.0,
                this.getZ(),
                20, 3.0, 3.0, 3.0, 1.0
        );

        this.discard(); // Despawn Ranga Gobta
    }
    /**
     * ATTACK_DAMAGE is added twice, with 50 and then 200; getBaseDamage reads whatever value the
     * built supplier ends up with.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.FOLLOW_RANGE, 40)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 5.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.ATTACK_DAMAGE, 50.0)
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FLYING_SPEED, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 200.0)
                .add(Attributes.ARMOR, 200);
    }

    /**
     * Repeats the constructors' energy sizing based on the partner's entity type. A partner of any
     * other type leaves the energy limits unchanged. It then also loads Gobta's storage, refills
     * energy, copies skills, moves onto Gobta's position and sets the 6000-tick lifespan.
     */
    public void finalizeSettings(GobtaEntity gobta, LivingEntity entity) {
        //manasCore에서 Storage에서 정보 갖고오기

        // cap max ep
        if (entity.getType() == BeyondGachaEntityTypes.RANGA.get()) {
            this.setMaxEP(2_000_000_000);// no matter which two is, combined ep is capped at 2 billion
            EnergyHelper.setMaxMagicule(this, EnergyHelper.getMaxMagicule(gobta) + EnergyHelper.getMaxMagicule(entity));
            EnergyHelper.setMaxAura(this, EnergyHelper.getMaxAura(gobta) + EnergyHelper.getMaxAura(entity));
        } else if (entity.getType() == MonsterEntityTypes.DIREWOLF.get()) {
            double combinedEP = 2_000_000; //no matter which two is, combined ep is 2 million.
            this.setMaxEP(combinedEP);
            EnergyHelper.setMaxMagicule(this, combinedEP / 2);
            EnergyHelper.setMaxAura(this, combinedEP / 2);
        }
        // Loads Gobta's stored data into this entity's combined storage, so values kept there
        // carry over into the fusion.
        this.manasCore$getCombinedStorage().load(gobta.manasCore$getStorage());
        CompoundTag nbt = new CompoundTag();
        // Requests a gain of 2 billion, the EP cap, of both aura and magicule right after the
        // limits are set.
        EnergyHelper.gainAura(this, 2_000_000_000, EnergyHelper.GainType.NORMAL);
        EnergyHelper.gainMagicule(this, 2_000_000_000, EnergyHelper.GainType.NORMAL);

        // Skills are copied by saving Gobta's skill storage to NBT and loading that NBT here, so
        // the fusion starts with the same learned skills and their saved state.
        CompoundTag skillnbt = new CompoundTag();
        SkillAPI.getSkillsFrom(gobta).save(skillnbt);
        SkillAPI.getSkillsFrom(this).load(skillnbt);
        // Loading only restores the toggled flag; calling onToggleOn applies the effects of each
        // skill that was switched on to this body.
        SkillAPI.getSkillsFrom(this).getLearnedSkills().forEach(instance -> {
            if (instance.isToggled()) instance.onToggleOn(this);
        });

        this.setPos(gobta.position());
        lifespan = 6000;
    }

    @Override
    public void die(DamageSource damageSource) {
        // super.die runs first; split(true) then resummons with the low-health restore values and
        // discards this entity.
        super.die(damageSource);
        if (this.level().isClientSide()) return;

        this.split(true);//split entity on death
    }

    /**
     * @return the Hero Tier of the entity
     */
    @Override
    public HeroTier getTier() { return heroTier; }

    @Override
    public boolean canFly() {
        return true;
    }

    @Override
    public List<AttackOption<RangaGobtaEntity>> getPossibleAttackOptions() {
        // Chosen on every call from the current flight state, so the pool changes the moment
        // isFlying changes.
        return this.isFlying() ? AIR_ATTACK_OPTIONS : GROUND_ATTACK_OPTIONS;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<RangaGobtaEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<RangaGobtaEntity>> attackOptions) {
        this.attackOptions = attackOptions;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    /**
     * Takeoff or landing drops the cached attack options, because they were built from the pool
     * for the previous mode; the same-state case keeps them.
     */
    @Override
    public void setFlying(boolean flying) {
        boolean was = this.isFlying();
        super.setFlying(flying);

        if (was != flying) {
            this.attackOptions = null;
        }
    }

    @Override
    public void unlockSkills(double currentEP) {
        // TODO: Implement EP-based skill unlocking if needed
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // canFly always returns true here, so this entity never takes fall damage and the super
        // call is never reached.
        if (this.canFly()) return false;
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    //region Helper Methods

    private float getBaseDamage() {
        // Read when the black lightning beam is spawned, so the beam's damage follows the live
        // attribute value, including modifiers.
        return (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /**
     * Deal triple damage (Lightning + Wind + Physical)
     * 
     * @param target Target entity
     * @param damageMultiplier Damage multiplier (e.g., 3.0 = 300%, results in 100% each)
     */
    private void doTripleDamage(LivingEntity target, float damageMultiplier) {
        // Splits the multiplier evenly across three hits; for example 1.5 gives 0.5 per hit, and
        // each hit gets a knockback of 1.
        float eachDamage = damageMultiplier / 3.0f;
        int KBvalue = 1;//knockback value

        DamageSource lightningDmg = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.LIGHTNING_ELEMENTAL, this);
        doHurtTarget(target, eachDamage, KBvalue, lightningDmg);
        // Zeroing hurtTime and invulnerableTime between hits stops the target's post-hit
        // invulnerability from absorbing the next element. The final physical hit leaves the
        // invulnerability in place.
        target.hurtTime = 0;
        target.invulnerableTime = 0;

        DamageSource windDmg = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.WIND_ELEMENTAL, this).tensura$setElement(io.github.manasmods.tensura.ability.magic.Element.WIND);
        doHurtTarget(target, eachDamage, KBvalue, windDmg);
        target.hurtTime = 0;
        target.invulnerableTime = 0;
        
        doHurtTarget(target, eachDamage, KBvalue);
    }

    /**
     * Deal triple damage with knockback (Lightning + Wind + Physical)
     * 
     * @param target Target entity
     * @param damageMultiplier Damage multiplier (e.g., 3.0 = 300%, results in 100% each)
     * @param knockbackStrength Knockback strength for physical component
     */
    private void doTripleDamageKB(LivingEntity target, float damageMultiplier, float knockbackStrength) {
        // Same three-way split as doTripleDamage, except the elemental hits use a fixed knockback
        // of 1.0 and only the physical hit uses knockbackStrength; for example CLAW_UPPERCUT's 2.0
        // gives three hits of about 0.667.
        float eachDamage = damageMultiplier / 3.0f;

        DamageSource lightningDmg = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.LIGHTNING_ELEMENTAL, this);
        doHurtTarget(target, eachDamage, 1.0f, lightningDmg);
        target.hurtTime = 0;
        target.invulnerableTime = 0;

        DamageSource windDmg = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.WIND_ELEMENTAL, this).tensura$setElement(io.github.manasmods.tensura.ability.magic.Element.WIND);
        doHurtTarget(target, eachDamage, 1.0f, windDmg);
        target.hurtTime = 0;
        target.invulnerableTime = 0;

        // Physical hit with knockback
        doHurtTarget(target, eachDamage, knockbackStrength);
    }

    /**
     * Deal triple damage with AOE (Lightning + Wind + Physical)
     * 
     * @param target Target entity
     * @param damageMultiplier Damage multiplier (e.g., 3.0 = 300%, results in 100% each)
     * @param knockback Knockback strength for all three components
     */
    private void doTripleDamageAOE(LivingEntity target, float damageMultiplier, float knockback) {
        // Same as doTripleDamage, but all three hits carry the caller's knockback, so
        // GROUND_SLAM_KB's 3.0 pushes three times.
        float eachDamage = damageMultiplier / 3.0f;

        DamageSource lightningDmg = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.LIGHTNING_ELEMENTAL, this);
        doHurtTarget(target, eachDamage, knockback, lightningDmg);
        target.hurtTime = 0;
        target.invulnerableTime = 0;

        DamageSource windDmg = TensuraDamageTypes.getEntityDamageSource(this.level(), TensuraDamageTypes.WIND_ELEMENTAL, this).tensura$setElement(io.github.manasmods.tensura.ability.magic.Element.WIND);
        doHurtTarget(target, eachDamage, knockback, windDmg);
        target.hurtTime = 0;
        target.invulnerableTime = 0;

        doHurtTarget(target, eachDamage, knockback);
    }

    /**
     * Deal AOE damage in a radius around the entity
     * 
     * @param radius Radius of the AOE attack
     * @param damageMultiplier Damage multiplier
     * @param knockbackStrength Knockback strength
     */
    private void doAOEGroundAttack(float radius, float damageMultiplier, float knockbackStrength) {
        // The box grows by radius horizontally and by 2 blocks vertically, so the area is a square
        // around the body, not a circle.
        var area = this.getBoundingBox().inflate(radius, 2.0, radius);
        // Targets are filtered by canTarget and line of sight, with this entity excluded;
        // obstructed entities inside the box take no damage.
        List<LivingEntity> targets = this.level().getEntitiesOfClass(
                LivingEntity.class,
                area,
                e -> isOtherTargetInTick(e) && hasLineOfSight(e)
        );

        for (LivingEntity target : targets) {
            doTripleDamageAOE(target, damageMultiplier, knockbackStrength);
        }
    }






    //endregion

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The brain is paused while a misc animation plays, so no new target, movement or attack
        // is chosen partway through a strike.
        if(!this.isPlayingMiscAnimation()) this.tickBrain(this);
    }

    @Override
    public void tick() {
        super.tick();
        // Cooldowns, combat time and lifespan advance only on the server.
        if (this.level().isClientSide()) return;
        if (howlingCooldown > 0) howlingCooldown--;
        if (shadowCooldown > 0) shadowCooldown--;
        if (blackLightningCooldown > 0) blackLightningCooldown--;
        // Any tick without a target resets the count, so HOWLING needs more than 2400
        // uninterrupted ticks with a target, about two minutes.
        combatTickCount = this.getTarget() != null ? combatTickCount + 1 : 0;
        // Ranga-Gobta splits back once its time is up
        if (firstContractUUID != null && lifespan > 0 && --lifespan == 0) this.split();
    }

    // 맞는 순간

    @Override
    public boolean hurt(DamageSource pSource, float pAmount) {
        return super.hurt(pSource, pAmount);
    }
    // 연속 타격 등 애니메이션 틱마다 호출
    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        // With no target the method returns before any branch, so even the area moves that need no
        // range check skip their hit.
        LivingEntity target = this.getTarget();
        if (target == null) return;
        // The else-if chain matches at most one branch per call, and each hit fires on an exact
        // tick, so a skipped tick skips that hit. CLAW_DOUBLE is the one melee move that strikes
        // twice, at ticks 8 and 15.
        if (currentMiscAnimation.equals(ATTACK_1.animationName) && currentAnimationTicks == 12 && this.isWithinMeleeAttackRange(target)) doTripleDamage(target, 1.0f);
        else if (currentMiscAnimation.equals(BITE.animationName) && currentAnimationTicks == 15 && this.isWithinMeleeAttackRange(target, 0.5)) doTripleDamage(target, 1.5f);
        else if (currentMiscAnimation.equals(CLAW_STAB.animationName) && currentAnimationTicks == 15 && this.isWithinMeleeAttackRange(target, 3.0)) doTripleDamage(target, 1.5f);
        else if (currentMiscAnimation.equals(CLAW_DOUBLE.animationName) && (currentAnimationTicks == 8 || currentAnimationTicks == 15) && this.isWithinMeleeAttackRange(target)) doTripleDamage(target, 1.0f);
        else if (currentMiscAnimation.equals(CLAW_UPPERCUT.animationName) && currentAnimationTicks == 15 && this.isWithinMeleeAttackRange(target)) doTripleDamageKB(target, 2.0f, 1.5f);
        else if (currentMiscAnimation.equals(KICK.animationName) && currentAnimationTicks == 12 && this.isWithinMeleeAttackRange(target, 2.5)) doTripleDamageKB(target, 1.5f, 2.0f);
        else if (currentMiscAnimation.equals(GROUND_SLAM.animationName) && currentAnimationTicks == 15) doAOEGroundAttack(4.0f, 2.0f, 1.0f);
        else if (currentMiscAnimation.equals(GROUND_SLAM_KB.animationName) && currentAnimationTicks == 15) doAOEGroundAttack(4.0f, 2.0f, 3.0f);
        else if (currentMiscAnimation.equals(SHADOW_GROUND.animationName) && currentAnimationTicks == 20) {
            // Comes up out of the shadows at the target
            this.moveTo(target.position());
            // moveTo runs first, so the radius-3 burst is centred on the target's former position,
            // not on where the attack began.
            doAOEGroundAttack(3.0f, 3.0f, 1.0f);
        }
        else if (currentMiscAnimation.equals(FLY_ATTACK.animationName) && currentAnimationTicks == 10 && this.isWithinMeleeAttackRange(target, 1.0)) doTripleDamage(target, 1.0f);
        else if (currentMiscAnimation.equals(FLY_ATTACK_2.animationName) && currentAnimationTicks == 10 && this.isWithinMeleeAttackRange(target, 0.5)) doTripleDamage(target, 1.25f);
        else if (currentMiscAnimation.equals(FLY_ATTACK_3.animationName) && currentAnimationTicks == 12 && this.isWithinMeleeAttackRange(target, 2.0)) doTripleDamage(target, 1.5f);
        else if (currentMiscAnimation.equals(HOWLING.animationName) && currentAnimationTicks == 30) doAOEGroundAttack(10.0f, 2.0f, 1.0f);
        else if (currentMiscAnimation.equals(BLACK_LIGHTNING.animationName) && currentAnimationTicks == 25) {
            // Spawned at tick 25 from the eye position and aimed with updateAngle(this); the
            // beam's owner is this entity, and it does base damage out to a range of 20.
            BeamProjectile beam = new RangaGobtaEntityClosure(this, MiscEntityTypes.BLACK_LIGHTNING_BLAST.get(), this.level());
            beam.setOwner(this);
            beam.setDamage(this.getBaseDamage());
            beam.setRange(20);
            beam.setPos(this.getEyePosition());
            beam.updateAngle(this);
            this.level().addFreshEntity(beam);
        }
    }

    // 애니메이션 끝났을 때
    @Override
    public void onAnimationComplete(String animationName) {
        super.onAnimationComplete(animationName);
        // Cooldowns start only when an animation completes, so HOWLING's 1200 ticks (60 seconds)
        // and the 200-tick shadow and black lightning cooldowns begin after the move ends.
        if (animationName.equals(HOWLING.animationName)) howlingCooldown = 1200;
        if (animationName.equals(SHADOW_GROUND.animationName)) shadowCooldown = 200;
        if (animationName.equals(BLACK_LIGHTNING.animationName)) blackLightningCooldown = 200;
    }

    //region Brain/AI Config

    public List<ExtendedSensor<RangaGobtaEntity>> getSensors() {
        // Nearby living entities and the last attacker are sensed; the targeting tasks rely on
        // these memories.
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    public BrainActivityGroup<RangaGobtaEntity> getCoreTasks() {
        // MoveToWalkTarget may start only when tryStopSleeping returns true, that is, once
        // sleeping can no longer continue and the entity has been woken.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<RangaGobtaEntity>().startCondition(RangaGobtaEntity::tryStopSleeping), new OwnerPrioritizeTarget<>(this), new TakeOffAndLandTask<>(2.0f));
    }

    public BrainActivityGroup<RangaGobtaEntity> getIdleTasks() {
        // Follows the owner at 6 when flying and 1.5 on the ground. Wandering or idling is chosen
        // at random, only when shouldHeal is false, and wandering is also blocked while ordered to
        // sit.
        return BrainActivityGroup.idleTasks(new SubordinateMaybeFlyFollowOwner<RangaGobtaEntity>().speedMod(RangaGobtaEntity::followSpeed),
                new OneRandomBehaviour<RangaGobtaEntity>(
                        new SetRandomWalkTarget<RangaGobtaEntity>().startCondition(RangaGobtaEntity::isNotOrderedToSit),
                        new Idle<RangaGobtaEntity>().runFor(RangaGobtaEntity::randomIdleDelay)
                ).startCondition(RangaGobtaEntity::shouldNotHeal));
    }

    public BrainActivityGroup<RangaGobtaEntity> getFightTasks() {
        // The entity chases at 4 when flying and 2 on the ground. Strafing runs when flying or
        // when a walk target has been unreachable, and AttackOptionTask starts the attacks.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<RangaGobtaEntity>().speedMod(RangaGobtaEntity::chaseSpeed),
                new FlyingStrafeTask<RangaGobtaEntity>(4, 0.5f).startCondition(RangaGobtaEntity::isFlyingOrStuck),
                new AttackOptionTask<>());
    }

    public Map<net.minecraft.world.entity.schedule.Activity, BrainActivityGroup<? extends RangaGobtaEntity>> getAdditionalTasks() {
        // REST maps to the shared humanoid sleep group, which the schedule switches to at tick
        // 13000 of the day.
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    public SmartBrainSchedule getSchedule() {
        if (schedule == null) {
            // Built on first use and then cached, so every call returns the same schedule: IDLE
            // from day tick 10 and REST from 13000.
            schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }
        return schedule;
    }

    @Override
    public @NotNull Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    //endregion

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The superclass controllers are registered first, then the idle and movement controllers
        // of this class.
        super.registerControllers(controllerRegistrar);

        controllerRegistrar.add(idleController);
        controllerRegistrar.add(movementController);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    private static boolean isNotPlayingMiscAnimation(RangaGobtaEntity entity) {
        return !entity.isPlayingMiscAnimation();
    }

    private static Float chaseSpeed(RangaGobtaEntity owner, LivingEntity target) {
        return owner.isFlying() ? 4.0f : 2.0f;
    }

    private static boolean isNotOrderedToSit(RangaGobtaEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer randomIdleDelay(LivingEntity entity) {
        // nextInt(30, 60) excludes the upper bound, so an idle lasts 30 to 59 ticks.
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean shouldNotHeal(RangaGobtaEntity entity) {
        return !entity.shouldHeal();
    }

    private static Float followSpeed(RangaGobtaEntity entity, LivingEntity livingEntity) {
        return entity.isFlying() ? 6.0f : 1.5f;
    }

    private boolean isPlayingMiscAnimationTamable(TensuraTamableEntity entity) {
        return this.isPlayingMiscAnimation();
    }

    private boolean isNotPlayingMiscAnimationTamable(TensuraTamableEntity entity) {
        return !this.isPlayingMiscAnimation();
    }

    private static boolean isFlyingOrStuck(TensuraTamableEntity entity) {
        // The CANT_REACH_WALK_TARGET_SINCE memory is set once pathing to the walk target has
        // failed; strafing is the fallback for a grounded entity that cannot reach its target.
        return ((FlyingAnimal) entity).isFlying() || BrainUtils.getMemory(entity, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE) != null;
    }

    private static boolean tryStopSleeping(RangaGobtaEntity entity) {
        // stopSleeping is called whenever sleep cannot continue, even if the entity is not asleep;
        // the true result then lets movement start.
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }
        return false;
    }
    
    private boolean isOtherTargetInProcessTicks(LivingEntity e) {
        return e != this && this.canTarget(e);
    }

    /**
     * Filter for doAOEGroundAttack: excludes this entity and anything canTarget rejects.
     */
    private boolean isOtherTargetInTick(LivingEntity e) {
        return e != this && this.canTarget(e);
    }
}
