/*
 * Abstract base for contract-bound gacha characters built on PlayerLikeEntity, layering ownership,
 * targeting, equipment stats, sleep/sit animation and one-shot "misc" animations on top of the
 * Tensura mob template. Three synced values (contract UUID, limited-targeting flag, outfit name)
 * are defined in defineSynchedData and round-tripped through
 * addAdditionalSaveData/readAdditionalSaveData. Once a contract UUID is present, chunk and
 * passenger saving are refused and the entity instead writes its full NBT into the owner's stored
 * CharacterContract, also on discard and on death. Each tick runs armor procs, angry counting, any
 * queued ability refresh and, on the server only, the misc-animation counter that drives
 * processAnimationTicks, onAnimationCancel and onAnimationComplete. Armor and weapon stats are
 * rebuilt from item EP whenever a slot changes and after loading, and whom the entity may attack
 * is decided by the shared config's target mode plus the per-entity limited-targeting flag.
 */
package com.quateto.entity;

import com.quateto.BeyondGachaC;
import com.quateto.config.GachaEntityConfig;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.entity.outfit.GachaCharacterOutfit;
import com.quateto.entity.outfit.GachaCharacterOutfitRegistry;
import com.quateto.item.GachaArmorItem;
import com.quateto.item.GachaArmorSlot;
import com.quateto.item.GachaItem;
import com.quateto.quest.task.subordinate.binary.SubordinateTdlTask;
import com.quateto.registry.components.BeyondGachaComponents;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.data.TensuraItemTags;
import io.github.manasmods.tensura.entity.template.PlayerLikeEntity;
import io.github.manasmods.tensura.entity.template.subclass.INameEvolution;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.item.TensuraConsumableItems;
import io.github.manasmods.tensura.registry.item.TensuraMaterialItems;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.storage.Alignment;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Range;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * EntityBase for all mobs in this mod.
 * All of these mobs are contractable mobs, therefore they should contain the same foundation for skill handling, logic, etc
 * Inherit from this to create a new gacha character.
 */
public abstract class GachaCharacterEntity extends PlayerLikeEntity implements GeoEntity, INameEvolution {
    /**
     * Loaded once per class and shared by every instance; its targeting.removeData, cosmeticCuties
     * and targetMode fields are read live by loot, damage, targeting and contract-saving code
     * below.
     */
    public static final GachaEntityConfig BASE_CONFIG = ConfigRegistry.getConfig(GachaEntityConfig.class);

    //Overriding type for outfit
    private EntityType<? extends GachaCharacterEntity> outfitTypeOverride;

    //Animation
    //Controller for misc one-off animations
    //These are "triggerable" animations, registered to this controller through registerMiscAnimations
    public AnimationController<? extends GachaCharacterEntity> miscAnimationController = new AnimationController<>(this, "miscController", 0, state -> PlayState.CONTINUE);

    //Storage for information on the currently triggered animation
    private int lastTriggeredAnimationTick;
    /**
     * Server-side record of the active misc animation, null when none; set only through
     * setMiscAnimation and cleared by animationTick once its registered duration has elapsed.
     */
    private String currentMiscAnimation;
    /**
     * Counts ticks since currentMiscAnimation was set; incremented only on the server in
     * animationTick and reset to 0 by every setMiscAnimation call.
     */
    private int currentAnimationTicks;

    //Used in angry animations
    private int angryTicks;

    //Contract and state information
    protected int contractLevel = 1;
    /**
     * Returned by getMaxEP and persisted as MaxEpCap; defaults to 4e9 for entities that never had
     * it set or loaded.
     */
    private double maxEpCap = 4e9;
    /**
     * While false, travel skips movement unless the block underneath is air; onAnimationComplete
     * sets it back to true.
     */
    private boolean canMove = true;
    /**
     * Set by queueAbilityRefresh and cleared inside characterAbilityRefesh, so any number of
     * requests made within one tick collapse into a single refresh on the next tick.
     */
    private boolean shouldAbilityRefresh = false;
    /**
     * Written to NBT only when true, so a missing isBoss key on load leaves the default false.
     */
    private boolean isBoss = false;

    //Map for animation durations
    private final Map<String, Integer> animationDurations = new Object2IntOpenHashMap<>();

    //Synchedentity data
    private static final EntityDataAccessor<Optional<UUID>> CONTRACT_UUID = SynchedEntityData.defineId(GachaCharacterEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * Consulted by canTarget only when the config target mode is neither 1 nor 2.
     */
    private static final EntityDataAccessor<Boolean> LIMITED_TARGETING = SynchedEntityData.defineId(GachaCharacterEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Empty string is treated by getOutfit as the "default" outfit.
     */
    private static final EntityDataAccessor<String> OUTFIT_NAME = SynchedEntityData.defineId(GachaCharacterEntity.class, EntityDataSerializers.STRING);

    //Attack option management
    public SimpleWeightedRandomList<AttackSelector.AttackOption<GachaCharacterEntity>> attackOptions;

    /**
     * Field initializers have run by the time the body executes, so miscAnimationController and
     * animationDurations already exist when the given animations are registered here.
     */
    protected GachaCharacterEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level, RegisterableAnim... miscAnimations) {
        super(entityType, level);

        //Register the animations
        registerMiscAnimations(miscAnimations);
    }

    /**
     * Besides the vanilla sleep, records LAST_SLEPT as the current game time, drops walk, look and
     * can't-reach memories so the brain stops pathing, and adds SLEEP_BONUS to both regeneration
     * multipliers; stopSleeping removes the bonus again by id.
     */
    @Override
    public void startSleeping(BlockPos pos) {
        if (!(this instanceof SmartBrainOwner)) return; // sleep memories need a brain
        super.startSleeping(pos);
        BrainUtils.setMemory(this, MemoryModuleType.LAST_SLEPT, level().getGameTime());
        BrainUtils.clearMemory(this, MemoryModuleType.WALK_TARGET);
        BrainUtils.clearMemory(this, MemoryModuleType.LOOK_TARGET);
        BrainUtils.clearMemory(this, MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);

        var magicule_regen_instance = this.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER);
        if (magicule_regen_instance != null) {
            // Transient modifiers are not written with the entity's attributes, so the sleep bonus
            // only lives for the current session.
            magicule_regen_instance.addTransientModifier(SLEEP_BONUS);
        }
        var aura_regen_instance = this.getAttribute(TensuraAttributes.AURA_REGENERATION_MULTIPLIER);
        if (aura_regen_instance != null) {
            aura_regen_instance.addTransientModifier(SLEEP_BONUS);
        }
    }

    /**
     * Mirrors startSleeping: records LAST_WOKEN and removes the sleep bonus by its id; entities
     * without a SmartBrain brain return before super.stopSleeping as well.
     */
    public void stopSleeping() {
        if (!(this instanceof SmartBrainOwner)) return; // sleep memories need a brain
        super.stopSleeping();
        BrainUtils.setMemory(this, MemoryModuleType.LAST_WOKEN, level().getGameTime());
        var magicule_regen_instance = this.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER);
        if (magicule_regen_instance != null) {
            magicule_regen_instance.removeModifier(SLEEP_BONUS.id());
        }
        var aura_regen_instance = this.getAttribute(TensuraAttributes.AURA_REGENERATION_MULTIPLIER);
        if (aura_regen_instance != null) {
            aura_regen_instance.removeModifier(SLEEP_BONUS.id());
        }
    }

    protected boolean doSleepingPose() {
        return false;
    }

    /**
     * Stats scale with tier: CATASTROPHE gets 15 damage and 100 health, S_CLASS 10 and 50, and any
     * other tier (A_CLASS) falls through to 5 and 20.
     */
    public static AttributeSupplier.Builder createGachaMobAttributes(HeroTier tier) {
        return LivingEntity.createLivingAttributes().
            add(Attributes.FOLLOW_RANGE, 40.0D).
            add(Attributes.ENTITY_INTERACTION_RANGE, 5.0D).
            add(Attributes.ATTACK_KNOCKBACK, 1.0D).
            add(Attributes.ATTACK_DAMAGE, tier == HeroTier.CATASTROPHE ? 15.0D : tier == HeroTier.S_CLASS ? 10 : 5.0D).
            add(Attributes.MAX_HEALTH, tier == HeroTier.CATASTROPHE ? 100.0D : tier == HeroTier.S_CLASS ? 50 : 20.0D);
    }

    /**
     * Builds a pose controller handler that yields to any triggered misc animation, forgets a
     * finished clip, and otherwise chooses between sleep and sit with their transition clips; when
     * moving straight from sitting to sleeping it plays standup first, and from sleeping to
     * sitting it plays wakeUp first.
     */
    protected AnimationController.AnimationStateHandler<GachaCharacterEntity> sitSleepHandler(@Nullable RawAnimation sleepAnimation, @Nullable RawAnimation wakeUpAnimation, @Nullable RawAnimation sitAnimation, @Nullable RawAnimation standupAnimation) {
        // A transition is only used when both halves of a pair are supplied; passing null for
        // either disables it while the other clip can still play.
        final boolean hasSleepAnims = sleepAnimation != null && wakeUpAnimation != null;
        final boolean hasSitAnims = sitAnimation != null && standupAnimation != null;
        return new AnimationController.AnimationStateHandler<GachaCharacterEntity>() {
            @Override
            public PlayState handle(AnimationState<GachaCharacterEntity> animationEvent) {
                // Returning STOP while a triggered animation plays keeps the two controllers from
                // posing the body at once.
                if (animationEvent.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) return PlayState.STOP;
                RawAnimation animation = animationEvent.getController().getCurrentRawAnimation();
                if (animation != null) {
                    // A finished clip is cleared so the pose checks below pick the next animation
                    // from the entity's current state.
                    if (animationEvent.getController().hasAnimationFinished()) {
                        animation = null;
                        animationEvent.setAnimation(null);
                    } else {
                        // Once wakeUp has started it keeps being returned until it finishes, as
                        // long as the entity stays awake; falling asleep again falls through to
                        // the sleep branch.
                        if (hasSleepAnims && (animation == sleepAnimation || animation == wakeUpAnimation) && !animationEvent.getAnimatable().isSleeping()) {
                            return animationEvent.setAndContinue(wakeUpAnimation);
                        } else {
                            // Operator precedence groups this as (sit playing and no longer
                            // sitting) or standup playing, so a started standup always runs to its
                            // end even if the entity sits back down.
                            if (hasSitAnims && (animation == sitAnimation && !animationEvent.getAnimatable().isInSittingPose() || animation == standupAnimation)) {
                                return animationEvent.setAndContinue(standupAnimation);
                            }
                        }
                    }
                }

                // Sleep is checked before sitting, so an entity flagged as both sleeping and
                // sitting shows the sleep animation.
                if (sleepAnimation != null && animationEvent.getAnimatable().isSleeping()) {
                    // Stand up first if the entity was sitting down before going to sleep
                    if (hasSitAnims && animation == sitAnimation) {
                        return animationEvent.setAndContinue(standupAnimation);
                    }
                    return animationEvent.setAndContinue(sleepAnimation);
                } else if (sitAnimation != null && animationEvent.getAnimatable().isInSittingPose()) {
                    // Wake up first if the entity was sleeping before sitting down
                    if (hasSleepAnims && animation == sleepAnimation) {
                        return animationEvent.setAndContinue(wakeUpAnimation);
                    }
                    return animationEvent.setAndContinue(sitAnimation);
                }

                // Neither sleeping nor sitting with a usable clip, so this controller plays
                // nothing.
                return PlayState.STOP;
            }
        };
    }

    /**
     * All-or-nothing drop chance: every equipped item drops when removeData is on, none when it is
     * off.
     */
    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return BASE_CONFIG.targeting.removeData ? 1.0F : 0.0F;
    }

    /**
     * With removeData off, saveStateToContract keeps the stored entity data on death and loot is
     * suppressed here, so the character's gear stays in its saved data instead of dropping.
     */
    protected boolean shouldDropLoot() {
        return BASE_CONFIG.targeting.removeData && super.shouldDropLoot();
    }

    protected void dropEquipment() {
        if (BASE_CONFIG.targeting.removeData) super.dropEquipment();
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        if (BASE_CONFIG.targeting.removeData) super.dropCustomDeathLoot(level, damageSource, recentlyHit);
    }

    @Override
    public boolean isInvulnerable() {
        // Gives full invulnerability for the first 60 ticks (three seconds at 20 ticks per second)
        // after the entity appears.
        if (tickCount < 60) return true;
        return super.isInvulnerable();
    }

    public boolean isWithinMeleeAttackRange(LivingEntity entity) {
        return isWithinMeleeAttackRange(entity, 0);
    }

    /**
     * Compares squared distances to avoid a square root: interaction range 5 plus extendedReach 1
     * gives 6, squared to 36, against the squared distance from this entity's eyes to the nearest
     * point of the target's bounding box; line of sight is also required.
     */
    public boolean isWithinMeleeAttackRange(LivingEntity entity, double extendedReach) {
        if (entity == null) return false;
        double d0 = this.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE) + extendedReach;
        d0 *= d0;
        return entity.getBoundingBox().distanceToSqr(this.getEyePosition()) <= d0 && this.hasLineOfSight(entity);
    }

    /**
     * A simple way for e.g. Customization specific interactions to be built upon
     *
     * @return the entity's tier.
     */
    @ApiStatus.Internal
    public abstract HeroTier getTier();

    /**
     * All melee overloads end in the four-argument version; the one- and two-argument forms fill
     * in 1.0 for the damage and knockback multipliers and a standard mob-attack damage source.
     */
    public boolean doHurtTarget(@NotNull Entity entity, float damageMultiplier, float knockbackMultiplier) {
        return doHurtTarget(entity, damageMultiplier, knockbackMultiplier, this.damageSources().mobAttack(this));
    }

    public boolean doHurtTarget(Entity entity) {
        return doHurtTarget(entity, 1.0F);
    }

    public boolean doHurtTarget(Entity entity, float multiplier) {
        return doHurtTarget(entity, multiplier, 1.0F);
    }

    @Override
    public SpawnGroupData finalizeSpawn(
        ServerLevelAccessor pLevel,
        DifficultyInstance pDifficulty,
        MobSpawnType pSpawnType,
        @Nullable SpawnGroupData pSpawnGroupData
    ) {
        //No natural spawning
        this.remove(RemovalReason.DISCARDED);
        return super.finalizeSpawn(pLevel, pDifficulty, pSpawnType, pSpawnGroupData);
    }


    public boolean doHurtTarget(@NotNull Entity entity, float damageMultiplier, float knockbackMultiplier, DamageSource source) {
        // Example: attack damage 10, multiplier 1.5 and one Gobwe piece at refinement 1 next to a
        // ShionEntity (modifier 1.006) give 10 × 1.5 × 1.006 = 15.09.
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * damageMultiplier * getYomigaeryDamageModifier();
        boolean hurt = entity.hurt(source, damage);
        if (hurt) {
            // Knockback is applied only after a successful hit and at half strength, pushed along
            // this entity's facing yaw; attribute 1.0 with multiplier 1.0 gives a push of 0.5.
            float knockback = (float) this.getAttributeValue(Attributes.ATTACK_KNOCKBACK) * knockbackMultiplier;
            if (knockback > 0.0F && entity instanceof LivingEntity livingEntity) {
                livingEntity.knockback(knockback * 0.5F, Mth.sin(this.getYRot() * Mth.DEG_TO_RAD), -Mth.cos(this.getYRot() * Mth.DEG_TO_RAD));
            }
            //Signature effect of the held gacha weapon
            if (this.getMainHandItem().getItem() instanceof GachaItem gachaItem && entity instanceof LivingEntity livingEntity) {
                // The held gacha weapon's post-hit effect runs only for living targets that
                // actually took damage.
                gachaItem.postEffect.accept(livingEntity, this.getMainHandItem());
            }
            this.setLastHurtMob(entity);
        }
        return hurt;
    }

    /**
     * Binding order: owner and tame flag first, then the synced contract UUID, then a permanent
     * owner in Tensura's existence storage.
     */
    public void setContractOwner(UUID player, CharacterContract contract) {
        this.setOwnerUUID(player);
        this.setTame(true, false);
        this.entityData.set(CONTRACT_UUID, Optional.of(contract.getUuid()));
        TensuraStorages.getExistenceFrom(this).setPermanentOwner(player); //Contract entities are *permanent object* in ownership

        // Evolution 10 or more adds MAX_EVO_BONUS, +1 resistance degradation; being transient, it
        // is not saved with the entity's attributes.
        if (contract.getEvolution() >= 10) {
            AttributeInstance resistDegredation = getAttribute(TensuraAttributes.RESISTANCE_DEGRADATION);
            if (resistDegredation != null) resistDegredation.addTransientModifier(MAX_EVO_BONUS);
        }
    }

    public double getMaxEP() {
        return maxEpCap;
    }

    public void setMaxEP(double maxEpCap) {
        this.maxEpCap = maxEpCap;
    }

    /**
     * Returns -1 here; subclasses may override it to report a different cap.
     */
    public double getOverridenMaxEPCap() {
        return -1;
    }

    /**
     * Ownership depends only on the owner UUID, so an entity can be owned while having no contract
     * UUID.
     */
    public boolean isOwned() {
        return this.getOwnerUUID() != null;
    }

    public UUID getContractUUID() {
        return this.entityData.get(CONTRACT_UUID).orElse(null);
    }

    /**
     * @return The mob's contract object. Will return NULL in the following cases:
     * 1. No player info instance found for the owner
     * 2. Contract not found in the player's stored contracts.
     */
    @Nullable
    public CharacterContract getContract() {
        // The contract is looked up through the owner's stored player info by this entity's
        // contract UUID; either lookup failing yields null.
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(this.getOwnerUUID());
        if (info == null) return null;
        return info.getContractByUUID(getContractUUID());
    }


    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The UUID is written only when present; on load, a missing key leaves the empty default
        // from defineSynchedData.
        if (entityData.get(CONTRACT_UUID).isPresent()) {
            compound.putUUID("ContractUUID", entityData.get(CONTRACT_UUID).get());
        }

        compound.putBoolean("LimitedTargeting", entityData.get(LIMITED_TARGETING));
        compound.putDouble("MaxEpCap", maxEpCap);
        compound.putString("OutfitName", entityData.get(OUTFIT_NAME));
        if (isBoss) {
            compound.putBoolean("isBoss", isBoss);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.hasUUID("ContractUUID")) {
            entityData.set(CONTRACT_UUID, Optional.of(compound.getUUID("ContractUUID")));
        }

        if (compound.contains("LimitedTargeting")) {
            entityData.set(LIMITED_TARGETING, compound.getBoolean("LimitedTargeting"));
        }

        if (compound.contains("MaxEpCap")) {
            maxEpCap = compound.getDouble("MaxEpCap");
        }

        if (compound.contains("OutfitName")) {
            entityData.set(OUTFIT_NAME, compound.getString("OutfitName"));
        }

        if (compound.contains("isBoss")) {
            isBoss = compound.getBoolean("isBoss");
        }
        // Equipment stats are transient modifiers that are not saved, so they are rebuilt from the
        // loaded gear after each load.
        recalculateEquipmentAttributes();
    }

    public void setBoss() {
        isBoss = true;
    }

    /**
     * Does nothing here; unlike setBoss it does not even set the boss flag.
     */
    public void convertToBoss() {
        //No default boss conversion
    }

    public boolean isBoss() {
        return isBoss;
    }

    public void setEntityOutfitTypeOverride(EntityType<? extends GachaCharacterEntity> entityTypeOverride) {
        this.outfitTypeOverride = entityTypeOverride;
    }

    /**
     * The outfit registry is keyed by the override type's registry name when one is set, otherwise
     * by this entity's own type; an empty outfit name looks up "default".
     */
    public GachaCharacterOutfit getOutfit() {
        ResourceLocation entityTypeLocation = outfitTypeOverride != null
            ? outfitTypeOverride.arch$registryName()
            : getType().arch$registryName();

        if (entityData.get(OUTFIT_NAME).isEmpty()) {
            return GachaCharacterOutfitRegistry.getOutfit(entityTypeLocation, "default");
        }
        return GachaCharacterOutfitRegistry.getOutfit(entityTypeLocation, entityData.get(OUTFIT_NAME));
    }

    public void setOutfit(GachaCharacterOutfit outfit) {
        this.entityData.set(OUTFIT_NAME, outfit.getName());
    }

    public void setOutfit(String outfitName) {
        this.entityData.set(OUTFIT_NAME, outfitName);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CONTRACT_UUID, Optional.empty());
        builder.define(LIMITED_TARGETING, false);
        // Defaults: no contract, unrestricted targeting and the outfit named "default".
        builder.define(OUTFIT_NAME, "default");
    }


    /**
     * Lower bound used by characterAbilityRefesh: an entity whose actual max EP is 300 is
     * refreshed as if it had 1000.
     */
    protected double getInitMaxEP() {
        return 1000;
    }

    @Override
    public void travel(Vec3 travel) {
        // Frozen entities still move while the block under them is air, so an entity stopped in
        // mid-air keeps falling instead of hanging in place.
        if (canMove() || this.getBlockStateOn().isAir()) {
            super.travel(travel);
        }
    }

    public int getAngryTicks() {
        return angryTicks;
    }

    @Override
    public void tick() {
        super.tick();
        tickArmorProcs();

        //Handle angry ticks for targeting animations
        if (isAngry()) angryTicks++;
        else angryTicks = 0;

        // Runs after armor procs and anger counting, and before the animation counter advances, on
        // the tick after a refresh was queued.
        if (shouldAbilityRefresh) characterAbilityRefesh();

        // Both sides record the last tick a triggered animation was playing, but only the server
        // advances the misc-animation counter in animationTick.
        if (miscAnimationController.isPlayingTriggeredAnimation()) {
            lastTriggeredAnimationTick = tickCount;
        }
        animationTick();
    }

    /**
     * Lets the entity step up a full block without jumping.
     */
    public float maxUpStep() {
        return 1.0F;
    }

    public void die(DamageSource source) {
        // A death on the server with an owner records the death into the contract and marks it as
        // no longer deployed before vanilla death handling runs.
        if (!this.level().isClientSide && this.isOwned()) {
            saveStateToContract(true, true);
        }
        super.die(source);
    }


    /**
     * Discards the entity if it is owned (server side only).
     */
    public void recall() {

        // Discarding routes through remove(DISCARDED), which is where the state is written to the
        // contract and the deployed flag is cleared.
        if (!this.level().isClientSide && this.isOwned()) {
            discard();
        }
    }

    @Override
    public void remove(RemovalReason pReason) {
        // Only the DISCARDED reason saves here; a killed entity is saved through die instead, and
        // unloading or other removal reasons are covered by shouldBeSaved and saveAsPassenger.
        if (!level().isClientSide && pReason == RemovalReason.DISCARDED && this.isOwned() && this.getContractUUID() != null) {
            BeyondGachaC.LOGGER.info("Gacha entity discarded, saving back to contract");
            saveStateToContract(false, true);
        }
        super.remove(pReason);
    }

    @Override
    public void setItemSlot(EquipmentSlot pSlot, ItemStack pStack) {
        super.setItemSlot(pSlot, pStack);
        // Every slot change, including the main hand, rebuilds armor stats and re-applies weapon
        // stats.
        recalculateEquipmentAttributes();
    }

    private void removeModifier(AttributeInstance instance, ResourceLocation id) {
        // Tolerates an absent attribute and a modifier that was never added, so clearing can run
        // before anything is equipped.
        if (instance != null && instance.getModifier(id) != null) instance.removeModifier(id);
    }

    public void recalculateEquipmentAttributes() {
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        AttributeInstance toughness = getAttribute(Attributes.ARMOR_TOUGHNESS);
        AttributeInstance kbResist = getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        // Each slot's three modifiers are removed by fixed id before being re-added from the
        // current item, so stats never stack across recalculations and an emptied slot loses its
        // bonus.
        for (GachaArmorSlot slot : GachaArmorSlot.values()) {
            // Rows are picked by the slot's ordinal, so GachaArmorSlot must have at most three
            // constants, in chestplate, leggings, boots order, to line up with MODIFIER_IDS.
            ResourceLocation[] ids = MODIFIER_IDS[slot.ordinal()];
            removeModifier(armor, ids[0]);
            removeModifier(toughness, ids[1]);
            removeModifier(kbResist, ids[2]);
            ItemStack stack = getItemBySlot(slot.getVanillaSlot());
            if (!(stack.getItem() instanceof GachaArmorItem armorItem)) continue;
            // All three values are derived from the item's max EP, so the same piece gives more
            // armor, toughness and knockback resistance as its EP grows.
            double ep = armorItem.getMaxEP(stack);
            armor.addTransientModifier(new AttributeModifier(ids[0], armorItem.getArmorForEP(ep), AttributeModifier.Operation.ADD_VALUE));
            toughness.addTransientModifier(new AttributeModifier(ids[1], armorItem.getToughnessForEP(ep), AttributeModifier.Operation.ADD_VALUE));
            kbResist.addTransientModifier(new AttributeModifier(ids[2], armorItem.getKbResistForEP(ep), AttributeModifier.Operation.ADD_VALUE));
        }

        //Held gacha weapons get their stats for their current EP back
        ItemStack weapon = getMainHandItem();
        // Deactivating before activating removes the weapon's previous stats before applying those
        // for its current EP.
        if (weapon.getItem() instanceof GachaItem gachaItem) {
            gachaItem.deactivate(weapon);
            gachaItem.activate(weapon);
        }
    }

    private static final ResourceLocation GACHA_ARMOR_CHEST_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_armor_chestplate");
    private static final ResourceLocation GACHA_TOUGHNESS_CHEST_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_toughness_chestplate");
    private static final ResourceLocation GACHA_KB_CHEST_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_kb_chestplate");

    private static final ResourceLocation GACHA_ARMOR_LEGS_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_armor_leggings");
    private static final ResourceLocation GACHA_TOUGHNESS_LEGS_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_toughness_leggings");
    private static final ResourceLocation GACHA_KB_LEGS_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_kb_leggings");

    private static final ResourceLocation GACHA_ARMOR_BOOTS_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_armor_boots");
    private static final ResourceLocation GACHA_TOUGHNESS_BOOTS_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_toughness_boots");
    private static final ResourceLocation GACHA_KB_BOOTS_ID = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_kb_boots");

    private static final ResourceLocation[][] MODIFIER_IDS;
    static {
        // Rows are chestplate, leggings and boots; columns are armor, toughness and knockback
        // resistance, matching the ids[0..2] use in recalculateEquipmentAttributes.
        MODIFIER_IDS = new ResourceLocation[3][3];
        MODIFIER_IDS[0] = new ResourceLocation[] { GACHA_ARMOR_CHEST_ID, GACHA_TOUGHNESS_CHEST_ID, GACHA_KB_CHEST_ID };
        MODIFIER_IDS[1] = new ResourceLocation[] { GACHA_ARMOR_LEGS_ID, GACHA_TOUGHNESS_LEGS_ID, GACHA_KB_LEGS_ID };
        MODIFIER_IDS[2] = new ResourceLocation[] { GACHA_ARMOR_BOOTS_ID, GACHA_TOUGHNESS_BOOTS_ID, GACHA_KB_BOOTS_ID };
    }

    /**
     * Flat +100 added to both magicule and aura regeneration multipliers while sleeping.
     */
    private static final AttributeModifier SLEEP_BONUS = new AttributeModifier(BeyondGachaC.rl("sleep_bonus"), 100, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MAX_EVO_BONUS = new AttributeModifier(BeyondGachaC.rl("evo_bonus"), 1.0, AttributeModifier.Operation.ADD_VALUE);

    private void tickArmorProcs() {
        // Drops and effects are rolled only on the server, so clients never spawn items.
        if (level().isClientSide()) return;
        //Drops are rolled every 5 minutes
        boolean dropTick = tickCount % 6000 == 0;
        // Rolls happen per slot, so two pieces tied to the same character roll twice on a drop
        // tick.
        for (GachaArmorSlot slot : GachaArmorSlot.values()) {
            ItemStack stack = getItemBySlot(slot.getVanillaSlot());
            if (!(stack.getItem() instanceof GachaArmorItem armorItem)) continue;
            // A missing refinement component counts as refinement 0.
            int refinement = stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0);
            // Names not listed here get no effect; Vesta, Haruna and Garm roll only on drop ticks,
            // while Akina rolls every tick.
            switch (armorItem.getCharacterName()) {
                case "Vesta" -> { if (dropTick) procVesta(refinement); }
                case "Haruna" -> { if (dropTick) procHaruna(refinement); }
                case "Garm" -> { if (dropTick) procGarm(refinement, slot); }
                case "Akina" -> procAkina(refinement);
                default -> {}
            }
        }
    }

    private void procVesta(int refinement) {
        // Chance per roll is 0.1% plus 0.09% per refinement: refinement 0 gives 0.1%, refinement 5
        // gives 0.001 + 0.0045 = 0.55%.
        if (random.nextFloat() < 0.001 + (0.0009 * refinement)) spawnAtLocation(new ItemStack(TensuraConsumableItems.LOW_POTION.get()));
    }

    /**
     * Each Gobwe or Gobzo piece adds 0.003 × (refinement + 1); pieces at refinement 0 and 2 give 1
     * + 0.003 + 0.009 = 1.012.
     */
    private float getYomigaeryDamageModifier() {
        float modifier = 1.0f;
        for (GachaArmorSlot slot : GachaArmorSlot.values()) {
            ItemStack stack = getItemBySlot(slot.getVanillaSlot());
            if (stack.getItem() instanceof GachaArmorItem armorItem && (armorItem.getCharacterName().equals("Gobwe") || armorItem.getCharacterName().equals("Gobzo"))) {
                modifier += 0.003f * (stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0) + 1);
            }
        }
        // The bonus counts only with a ShionEntity inside this entity's box grown by 16 blocks;
        // the short-circuit skips that entity search entirely when no piece contributed.
        if (modifier == 1.0f || level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(16.0), GachaCharacterEntity::isShionEntity).isEmpty()) return 1.0f;
        return modifier;
    }

    private void procHaruna(int refinement) {
        // Chance per roll is 1% plus 0.9% per refinement, so refinement 10 gives 0.01 + 0.09 =
        // 10%.
        if (random.nextFloat() < 0.01 + (0.009 * refinement)) spawnAtLocation(new ItemStack(Items.COOKED_BEEF));
    }

    private void procGarm(int refinement, GachaArmorSlot slot) {
        // Chance per roll is 0.5% plus 0.45% per refinement; a chestplate drops monster leather
        // and any other slot drops hell moth silk.
        if (random.nextFloat() < 0.005 + (0.0045 * refinement))
            spawnAtLocation(new ItemStack(slot == GachaArmorSlot.CHESTPLATE ? TensuraMaterialItems.MONSTER_LEATHER_D.get() : TensuraMaterialItems.HELL_MOTH_SILK.get()));
    }

    private void procAkina(int refinement) {
        LivingEntity target = getTarget();
        // Rolled every tick while a target exists: 0.1% plus 0.09% per refinement to give that
        // target 200 ticks (ten seconds) of invisibility, credited to this entity.
        if (target != null && random.nextFloat() < 0.001 + (0.0009 * refinement)) {
            target.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200), this);
        }
    }

    @Override
    public boolean shouldBeSaved() {
        // Entities without a contract are saved by the chunk as normal mobs.
        if (this.entityData.get(CONTRACT_UUID).isEmpty()) {
            return super.shouldBeSaved();
        }

        //Saves back into the contract
        saveStateToContract(false, false);
        // Returning false keeps a contract entity out of chunk data, so the contract's stored NBT
        // is the only saved copy; the deployed flag is left untouched here.
        return false;
    }

    @Override
    public boolean saveAsPassenger(CompoundTag compound) {
        // Same rule for riding entities: a contract passenger is written to its contract and left
        // out of its vehicle's saved data.
        if (this.entityData.get(CONTRACT_UUID).isEmpty()) {
            return super.saveAsPassenger(compound);
        }

        //Saves back into the contract
        saveStateToContract(false, false);
        return false;
    }

    /**
     * Ticks regardless of distance to players.
     */
    public boolean isAlwaysTicking() {
        return true;
    }

    /**
     * Saves the mob state back into its contract.
     *
     * @param isDeath        True if the mob entered death state, false otherwise.
     * @param resetDeployed  Whether the deployed state should be reset on save.
     */
    private void saveStateToContract(boolean isDeath, boolean resetDeployed) {
        // Without a resolvable contract nothing is written or saved.
        CharacterContract contract = getContract();
        if (contract == null) return;

        if (!isDeath) {
            // The full entity NBT, minus the type id, becomes the contract's data.
            CompoundTag entityData = new CompoundTag();
            saveWithoutId(entityData);
            contract.setEntityData(entityData);
        } else {
            // On death the stored data is cleared only when removeData is on; otherwise the last
            // saved data remains in the contract.
            if (BASE_CONFIG.targeting.removeData) contract.setEntityData(null);
            // Reconstruction ends 20 × 60 × 60 = 72000 ticks later, one hour at 20 ticks per
            // second.
            contract.setReconstructionEnd(level().getGameTime() + 20 * 60 * 60);
        }
        if (resetDeployed) contract.setDeployed(false);
        // Persists the owner's whole player info, so the contract change is written out right
        // away.
        PlayerInfoStorage.save(getOwnerUUID(), PlayerInfoStorage.getOrLoad(getOwnerUUID()));
    }

    /**
     * Registers a triggerable animation for the controller
     *
     * @param animations One to many animation registration objects.
     */
    public void registerMiscAnimations(RegisterableAnim... animations) {
        for (RegisterableAnim animation : animations) {
            // Each animation's name serves both as its trigger key and as the key of its tick
            // duration.
            miscAnimationController.triggerableAnim(animation.animationName, animation.rawAnimation);
            // A repeated name overwrites the earlier duration.
            animationDurations.put(animation.animationName, animation.animationDuration);
        }
    }

    /**
     * Called when the controller should be registered
     *
     * @param controllerRegistrar The cached {@link software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar} which all controller are registered to.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        //Register this entity's misc animation controller automatically
        controllerRegistrar.add(this.miscAnimationController);
    }

    /**
     * @return The current misc animation state, null if no misc animation currently being played.
     */
    @Nullable
    public String getMiscAnimation() {
        return currentMiscAnimation;
    }

    /**
     * Returns whether or not this mob is currently playing a misc animation
     */
    public boolean isPlayingMiscAnimation() {
        return getMiscAnimation() != null;
    }

    /**
     * Sets this mob's current misc animation state, also triggers whatever animation state we're setting to.
     *
     * @param animationName The animation name to set, null to clear.
     */
    public void setMiscAnimation(String animationName) {
        // Stops whatever is playing on the misc controller and triggers the new one before the
        // bookkeeping fields are updated.
        this.stopTriggeredAnim(miscAnimationController.getName(), null);
        if (animationName != null) triggerAnim(miscAnimationController.getName(), animationName);
        // Compares the old animation's ticks with its registered duration: "slash" registered for
        // 20 ticks and replaced at tick 8 triggers onAnimationCancel("slash"); no animation or an
        // unregistered name gives -1, so nothing is cancelled.
        if (currentAnimationTicks < getMiscAnimationDuration(currentMiscAnimation)) {
            //If this animation isn't complete yet, then we canceled it.
            onAnimationCancel(currentMiscAnimation);
        }
        currentMiscAnimation = animationName;
        currentAnimationTicks = 0;
    }

    private void animationTick() {
        // Timing is server-authoritative; clients only play what was triggered.
        if (this.level().isClientSide()) return;
        String currentAnimation = getMiscAnimation();
        if (currentAnimation == null) return;
        currentAnimationTicks++;
        // The first call receives ticksElapsed 1, never 0.
        processAnimationTicks(currentAnimationTicks, currentAnimation);

        //Animation complete cleanup (also for one-shot animations)
        if (currentAnimationTicks >= getMiscAnimationDuration(currentAnimation)) {
            //End of animation
            setMiscAnimation(null);
            currentAnimationTicks = 0;
            // Runs after the state is cleared, so an animation started inside onAnimationComplete
            // is kept rather than overwritten.
            onAnimationComplete(currentAnimation);
        }
    }

    /**
     * @return The current number of misc animation ticks elapsed.
     * Will be reset on animation stop. (null)
     */
    public int getMiscAnimationTicks() {
        return currentAnimationTicks;
    }

    /**
     * The last tick that this mob played a misc animation
     */
    public int getLastMiscAnimationTick() {
        return lastTriggeredAnimationTick;
    }

    /**
     * Returns the duration of the specified animation, returns -1 if not found.
     *
     * @param animationName The name of the animation to pull.
     */
    public int getMiscAnimationDuration(String animationName) {
        // Unregistered and null names give -1, which animationTick treats as already elapsed, so
        // such an animation ends after one tick.
        if (!animationDurations.containsKey(animationName)) return -1;
        return animationDurations.get(animationName);
    }

    /**
     * Called while this mob is playing a misc animation.
     *
     * @param ticksElapsed         The number of ticks elapsed in the current animation.
     * @param currentAnimationName The name of the current animation the mob is playing.
     */
    public abstract void processAnimationTicks(@Range(from = 1, to = Integer.MAX_VALUE) int ticksElapsed, @NotNull String currentAnimationName);

    /**
     * Called once the animation is canceled, this happens prior to new animation being set.
     *
     * @param canceledAnimation The name of the animation that was canceled when the new animation is set.
     */
    public void onAnimationCancel(String canceledAnimation) {

    }

    /**
     * Called once an animation has played for its full duration.
     */
    public void onAnimationComplete(String animationName) {
        // Subclasses overriding this must call super to keep movement being re-enabled when an
        // animation ends.
        canMove = true;
    }

    /**
     * Refreshes the character's attack options and skills based on its max EP.
     */
    public void characterAbilityRefesh() {
        // Example: actual max EP 250000 is used as is, while 300 is raised to the 1000 floor,
        // before both attack options and skills are rebuilt.
        double maxEP = Math.max(EnergyHelper.getMaxEP(this), getInitMaxEP());
        refreshAttackOptions(maxEP);
        unlockSkills(maxEP);

        // resetting our should ability refresh.
        shouldAbilityRefresh = false;
    }

    /**
     * Override this with action specific to this entity. E.g. dives specific to a shark entity, etc.
     *
     * @param maxEP The max Ep of the mob to filter actions by.
     */
    abstract void refreshAttackOptions(double maxEP);

    public boolean isInvulnerableTo(DamageSource source) {
        // Stacks with isInvulnerable: all damage is ignored for the first 5 ticks, damage caused
        // by the owner is always ignored, and cosmeticCuties makes the entity take no damage at
        // all.
        if (tickCount <= 5) return true;
        if (source.getEntity() != null && this.getOwner() != null && source.getEntity() == this.getOwner())
            return true;
        if (BASE_CONFIG.targeting.cosmeticCuties) return true;
        return super.isInvulnerableTo(source);
    }

    /**
     * Checks if the owner is far enough away to try and teleport to their location.
     *
     * @return true if the owner is at least 32 blocks away while targeting, 16 blocks otherwise
     */
    public boolean shouldTryTeleportToOwner() {
        // Distances are compared squared: 32 × 32 = 1024 while targeting, 16 × 16 = 256 otherwise.
        LivingEntity entity = this.getOwner();
        if (entity == null) return false;
        if (this.getTarget() != null) {
            return distanceToSqr(entity) >= 32 * 32;
        } else {
            return distanceToSqr(entity) >= 16 * 16;
        }
    }

    public boolean shouldStopTarget(Mob subordinate, LivingEntity target) {
        // A target this entity may not attack under canTarget is dropped even when the base rules
        // would keep it.
        return super.shouldStopTarget(subordinate, target) || !canTarget(target);
    }

    public boolean shouldTarget(Mob subordinate, LivingEntity target, Predicate<LivingEntity> predicate) {
        // Non-boss entities combine the base rule with canTarget; bosses use the checks below and
        // ignore canTarget and the config target mode.
        if (!this.isBoss()) return super.shouldTarget(subordinate, target, predicate) && canTarget(target);
        if (!target.isAlive() || target == subordinate) return false;
        if (!canAttackDefault(target)) return false;
        if (subordinate.getAttributeValue(Attributes.FOLLOW_RANGE) <= 0) return false;
        // Behaviour 1 or a sit order keeps a boss from choosing targets.
        if (this.getBehaviour() == 1 || this.isOrderedToSit()) return false;
        if (!subordinate.canAttack(target) || subordinate.isAlliedTo(target)) return false;
        if (subordinate.getBrain() != null) {
            Entity lastHurtBy = BrainUtils.getMemory(subordinate, MemoryModuleType.HURT_BY_ENTITY);
            // A subordinate always keeps retaliating against whatever last hurt it.
            if (lastHurtBy == target) return true;
        }
        if (subordinate.getTarget() == target) return true;
        if (subordinate instanceof NeutralMob neutralMob && neutralMob.isAngryAt(target)) return true;
        // Otherwise a boss targets any player and nothing else.
        return target.getType().equals(EntityType.PLAYER);
    }

    public boolean canTarget(Entity entity) {
        // Checks run in order: cosmeticCuties forbids everything, allies and the entity itself are
        // never targets, mode 2 excludes players and gacha characters, mode 1 allows the rest, and
        // any other mode falls back to the per-entity limited flag.
        if (BASE_CONFIG.targeting.cosmeticCuties) return false;
        if (entity instanceof LivingEntity livingEntity) {
            if(SubordinateHelper.isAlly(this, livingEntity)) return false;
            if(is(entity)) return false;
        }
        if (BASE_CONFIG.targeting.targetMode == 2) {
            return !(entity instanceof Player) && !(entity instanceof GachaCharacterEntity);
        }
        if (BASE_CONFIG.targeting.targetMode == 1) {
            return true;
        }
        // Parsed as !limited || (not a player and not a gacha character); with limited set, a
        // Player target returns false and a zombie returns true.
        return !this.entityData.get(LIMITED_TARGETING) || !(entity instanceof Player) && !(entity instanceof GachaCharacterEntity);
    }

    public boolean isLimitedTargeting() {
        return this.entityData.get(LIMITED_TARGETING);
    }

    public void setLimitedTargeting(boolean limitedTargeting) {
        this.entityData.set(LIMITED_TARGETING, limitedTargeting);
    }

    protected void dontMove() {
        // Zeroes horizontal velocity and keeps only downward vertical speed, so the entity can
        // still fall; hurtMarked makes the server send the new velocity to clients.
        this.stopInPlace();
        BrainUtils.clearMemory(this.brain, MemoryModuleType.WALK_TARGET);
        this.setDeltaMovement(0, Math.min(this.getDeltaMovement().y, 0), 0);
        this.hurtMarked = true;
    }

    protected void canMove(boolean canMove) {
        this.canMove = canMove;
    }

    protected boolean canMove() {
        return this.canMove;
    }

    /**
     * Called when an entity right-clicks this mob with an item, use this to allow the mob to heal.
     */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        // Hipokute and arcane potions take priority over eating and every command handling below.
        if (itemstack.is(TensuraItemTags.HIPOKUTE_POTIONS) || itemstack.is(TensuraItemTags.ARCANE_POTIONS))
            return onHipokuteHeal(player, hand, itemstack);
        else {
            // Feeding is tried next, and any interaction that consumed the click ends processing.
            InteractionResult eating = this.handleEating(player, hand, itemstack);
            if (eating.consumesAction()) return eating;
            if (!level().isClientSide()) {
                // For the owner, the inventory interaction wins when it returns anything but PASS;
                // otherwise the click cycles commands.
                if (this.isTame() && this.isOwnedBy(player)) {
                    InteractionResult inventoryInteraction = this.getInventoryInteraction(player, hand);
                    if(inventoryInteraction != InteractionResult.PASS) return inventoryInteraction;
                    this.cycleCommands(this, player);
                    return InteractionResult.CONSUME;
                } else {
                    return super.mobInteract(player, hand);
                }
            } else {
                // The client only predicts: tame entities claim the click even for players who are
                // not the owner.
                return this.isTame() ? InteractionResult.CONSUME : InteractionResult.PASS;
            }
        }
    }

    @Override
    public void cycleCommands(Mob subordinate, Player player) {
        super.cycleCommands(subordinate, player);
        // Switching to sitting also stops pathing, drops the current target and resets anger, so a
        // seated entity does not keep fighting.
        if (this.isOrderedToSit()) {
            this.navigation.stop();
            this.clearTarget();
            this.forgetCurrentTargetAndRefreshUniversalAnger();
        }
    }

    /**
     * Deferred to the next tick, where characterAbilityRefesh rebuilds attacks and skills.
     */
    public void queueAbilityRefresh() {
        this.shouldAbilityRefresh = true;
    }

    public void unlockSkills(double ep) {
    }

    public void contractAbilityRefresh(int evoRank) {
        contractLevel = evoRank;
        // The alignment is set only upward here; a later call below 2 does not change it back.
        if (evoRank >= 2) TensuraStorages.getExistenceFrom(this).setAlignment(Alignment.MAJIN);
    }

    public void evolveDemonLord() {
        // The skill is granted before the quest task is triggered.
        ExtendedSkillUtils.grantSkill(this, ExtraSkills.DEMON_LORD_HAKI.get());
        SubordinateTdlTask.trigger(this);
    }

    /**
     * Simple method for using skills.
     *
     * @param skill The skill we want to use.
     */
    public boolean useSkill(ManasSkill skill, int keyNumber, int skillMode) {
        // Returns false without side effects when this entity has not learned the skill; otherwise
        // the press is forwarded with the given key and mode.
        ManasSkillInstance skillInstance = SkillUtils.getSkillOrNull(this, skill);
        if (skillInstance != null) {
            skillInstance.onPressed(this, keyNumber, skillMode);
            return true;
        }
        return false;
    }

    public void wakeUp() {
    }

    /**
     * Pairs a trigger name with a duration in ticks that animationTick counts on its own,
     * independent of the clip's real length; the name is also the animation name inside the
     * model's animation file.
     */
    public static class RegisterableAnim {
        public final String animationName;
        public final int animationDuration;
        public final RawAnimation rawAnimation;


        RegisterableAnim(String animationName, int animationDuration, RawAnimation rawAnimation) {
            this.animationName = animationName;
            this.animationDuration = animationDuration;
            this.rawAnimation = rawAnimation;
        }

        /**
         * Plays once; once the registered duration elapses, animationTick ends the misc animation
         * state.
         */
        public static RegisterableAnim simple(String animationName, int animationDuration) {
            return new RegisterableAnim(
                animationName,
                animationDuration,
                RawAnimation.begin().then(animationName, Animation.LoopType.PLAY_ONCE));
        }

        /**
         * Loops on the client until the registered duration elapses and setMiscAnimation(null)
         * stops it.
         */
        public static RegisterableAnim simpleLoop(String animationName, int animationDuration) {
            return new RegisterableAnim(
                animationName,
                animationDuration,
                RawAnimation.begin().thenLoop(animationName)
            );
        }
    }

    /**
     * createGachaMobAttributes checks only CATASTROPHE and S_CLASS, so A_CLASS gets the lowest
     * stats.
     */
    public enum HeroTier {
        CATASTROPHE,
        S_CLASS,
        A_CLASS,
    }

    //Checks whether the entity is a Shion entity.
    private static boolean isShionEntity(Entity e) {
        // Used as the entity-search filter in getYomigaeryDamageModifier.
        return e instanceof ShionEntity;
    }
}
