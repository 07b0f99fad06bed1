/*
 * A fighting companion mob with three animation-driven attacks on top of the same SmartBrainLib
 * layout as its sibling: sensors, owner-aware core tasks, idle wandering and a sleep schedule. Its
 * fight tasks chase the target, may start beast transformation when low on health or magicules,
 * and end with an AttackOptionTask. Each attack option carries a condition that reads distance to
 * the target and a cooldown. While a misc animation plays the brain is paused, and
 * processAnimationTicks fires the hit or projectile at fixed ticks. onAnimationComplete then
 * starts the cooldowns that tick counts down. EP thresholds unlock skills cumulatively, and an
 * active beast transformation effect swaps wind projectiles for flame ones.
 */
package com.quateto.entity;

import com.quateto.entity.ai.AttackOptionTask;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.ai.TransformationSkillTask;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.entity.misc.FlameBladeProjectile;

import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;
import io.github.manasmods.tensura.entity.projectile.TensuraFlyingProjectile;
import io.github.manasmods.tensura.entity.projectile.magic.FlameSphereProjectile;
import io.github.manasmods.tensura.entity.projectile.magic.WindBladeProjectile;
import io.github.manasmods.tensura.entity.projectile.magic.WindSphereProjectile;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.skill.CommonSkills;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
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

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MomijiEntity extends GachaCharacterEntity implements SmartBrainOwner<MomijiEntity>, AttackSelector<MomijiEntity> {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Looping sleep animation the walk controller plays while the mob is asleep.
     */
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("misc.sleep");
    public static final RegisterableAnim MELEE = RegisterableAnim.simple("attack.melee_attack", 42);
    public static final RegisterableAnim FAN_ATTACK_NORMAL = RegisterableAnim.simple("attack.fan_attack_normal", 40);
    public static final RegisterableAnim LARGE_ATTACK = RegisterableAnim.simple("attack.big_fan_attack", 140);
    /**
     * The three attack animations, handed to the parent constructor.
     */
    public static final RegisterableAnim[] miscAnims = new RegisterableAnim[] { MELEE, FAN_ATTACK_NORMAL, LARGE_ATTACK };

    @Override
    public List<AttackOption<MomijiEntity>> getPossibleAttackOptions(){
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP){
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    private SimpleWeightedRandomList<AttackOption<MomijiEntity>> attackOptions;
    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<MomijiEntity>> options){
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<MomijiEntity>> getAvailableAttackOptions(){
        return this.attackOptions;
    }

    @Override
    public void unlockSkills(double currentEP) {
        super.unlockSkills(currentEP);
        // The checks are independent and cumulative. For example, at 350000 EP the mob gets
        // regeneration, beast transformation, godwolf sense and wind manipulation, but not flame
        // manipulation. Beast transformation is only granted, not enabled.
        if(currentEP >= 10000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, CommonSkills.SELF_REGENERATION.get());
        }
        if(currentEP >= 50000){
            ExtendedSkillUtils.grantSkill(this, IntrinsicSkills.BEAST_TRANSFORMATION.get());
        }
        if(currentEP >= 100000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.GODWOLF_SENSE.get());
        }
        if(currentEP >= 300000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.WIND_MANIPULATION.get());
        }
        if(currentEP >= 400000) {
            ExtendedSkillUtils.grantAndEnableSkill(this, ExtraSkills.FLAME_MANIPULATION.get());
        }
    }

    @Override
    public void convertToBoss() {
        super.convertToBoss();
        // Puts beast transformation into ability slot 1 with a value of 0 once the mob becomes a
        // boss.
        TensuraStorages.getAbilityFrom(this).setAbilitySlot(1, IntrinsicSkills.BEAST_TRANSFORMATION.get(), 0);
    }

    /**
     * The lambdas receive the entity as e and may read its private cooldown fields because they
     * are declared inside this class.
     */
    public static final List<AttackOption<MomijiEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(MELEE.animationName, 0d, 5,
                    (e) -> {
                        // Melee is chosen only when the target is within melee reach 2, the same
                        // check processAnimationTicks repeats at the moment of the hit.
                        return e.isWithinMeleeAttackRange(e.getTarget(), 2);
                    }),
            new AttackOption<>(FAN_ATTACK_NORMAL.animationName, 20000d, 3,
                    (e) -> {
                        if(e.rangedCooldown > 0){
                            return false;
                        }
                        double distance = e.distanceToSqr(e.getTarget());
                        // The comparison uses squared distance, so 64 to 256 means strictly
                        // between 8 and 16 blocks, and only while rangedCooldown is at 0.
                        return distance > 64 && distance < 256;
                    }),
            new AttackOption<>(LARGE_ATTACK.animationName, 100000d, 3,
                    (e) -> {
                        if(e.ultimateCooldown > 0){
                            return false;
                        }
                        double distance = e.distanceToSqr(e.getTarget());
                        // Squared bounds 100 and 576 mean strictly between 10 and 24 blocks, and
                        // the option is only eligible while ultimateCooldown is at 0.
                        return distance > 100 && distance < 576;
                    })
    );

    public static final HeroTier heroTier = HeroTier.S_CLASS;
    private SmartBrainSchedule schedule;

    public MomijiEntity(EntityType<? extends GachaCharacterEntity> entityType, Level level) {
        super(entityType, level, miscAnims);
    }

    /**
     * Both cooldowns are tick counts that onAnimationComplete sets and tick() counts down.
     */
    private int rangedCooldown = 0;
    private int ultimateCooldown = 0;


    public static AttributeSupplier.Builder createAttributes() {
        return GachaCharacterEntity.createGachaMobAttributes(heroTier)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    public boolean shouldSwim() {
        // Always reports that the mob should not swim.
        return false;
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    /**
     * The 4-tick transition smooths changes between walk, run and sleep. The controller stops
     * whenever the misc controller is playing a triggered animation, so locomotion never overlaps
     * an attack.
     */
    AnimationController<MomijiEntity> walkController = new AnimationController<>(this, "walkController", 4, state -> {
        if(state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) return PlayState.STOP;
        if(this.isSleeping()) return state.setAndContinue(SLEEP);
        if(state.isMoving()){
            // It runs instead of walking while angry, and with no movement and no sleep the
            // controller stops.
            return state.getAnimatable().isAngry() ? state.setAndContinue(DefaultAnimations.RUN) : state.setAndContinue(DefaultAnimations.WALK);
        }
        return PlayState.STOP;
    });

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(this.walkController);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Both cooldowns drop by one per tick and clamp at 0. For example, a rangedCooldown of 40
        // makes the fan attack eligible again 40 ticks later.
        rangedCooldown = rangedCooldown > 0 ? rangedCooldown-1 : 0;
        ultimateCooldown = ultimateCooldown > 0 ? ultimateCooldown-1 : 0;
    }

    @Override
    public List<ExtendedSensor<MomijiEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    @Override
    public BrainActivityGroup<MomijiEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<MomijiEntity>().startCondition(MomijiEntity::stopSleepIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    @Override
    public BrainActivityGroup<MomijiEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<MomijiEntity>(
                        new SetRandomWalkTarget<MomijiEntity>().startCondition(MomijiEntity::idleNotSitting),
                        new Idle<MomijiEntity>().runFor(MomijiEntity::idleRandomInterval)
                ).startCondition(MomijiEntity::idleNotHealing));
    }

    @Override
    public BrainActivityGroup<MomijiEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<MomijiEntity>().speedMod(MomijiEntity::chaseSpeed),
                new TransformationSkillTask<MomijiEntity>(IntrinsicSkills.BEAST_TRANSFORMATION.get(), 0, false).startCondition(MomijiEntity::fightCanBeastTransform),
                new AttackOptionTask<>());
    }

    @Override
    public Map<Activity, BrainActivityGroup<? extends MomijiEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this)));
    }

    @Override
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null)
            this.schedule = new SmartBrainSchedule()
                    .activityAt(10, Activity.IDLE)
                    .activityAt(13000, Activity.REST);
        return this.schedule;
    }

    @Override
    public @NotNull Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
        LivingEntity target = getTarget();
        // Without a target nothing fires, which also keeps jumpAway and the projectile methods
        // from reading a missing target.
        if (target == null) return;
        // Facing the target's eyes on every animation tick is what aims the projectiles, since
        // they are shot along the look angle.
        this.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
        if (currentMiscAnimation.equals(MELEE.animationName)) {
            // The melee hit lands at tick 20 only if the target is still in reach, and the leap
            // back follows at tick 30 whether or not it hit.
            if (currentAnimationTicks == 20 && isWithinMeleeAttackRange(target, 2)) doHurtTarget(target);
            if (currentAnimationTicks == 30) jumpAway();
        }
        if (currentMiscAnimation.equals(FAN_ATTACK_NORMAL.animationName) && currentAnimationTicks == 20) windAttack();
        // The large attack releases at tick 70, much later in its animation than the fan attack's
        // tick 20.
        if (currentMiscAnimation.equals(LARGE_ATTACK.animationName) && currentAnimationTicks == 70) largeAttack();
    }

    @Override
    public void onAnimationComplete(String animationName) {
        super.onAnimationComplete(animationName);
        // Cooldowns start only when the animation finishes: 40 ticks for the fan attack and 200
        // for the large attack.
        if(animationName.equals(FAN_ATTACK_NORMAL.animationName)) this.rangedCooldown = 40;
        if(animationName.equals(LARGE_ATTACK.animationName)) this.ultimateCooldown = 200;
    }

    // Leaps backwards, away from the current target.
    public void jumpAway(){
        // The direction is normalized before its vertical part is zeroed, so a height difference
        // shortens the horizontal push. With a target level and due east, the result is (-0.8,
        // 0.6, 0).
        Vec3 jump = position().subtract(getTarget().position()).normalize().multiply(0.8, 0, 0.8).add(0, 0.6, 0);
        this.setDeltaMovement(jump);
        this.setJumping(true);
        this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP);
    }

    public void windAttack(){
        // The beast transformation effect turns the wind blade into a flame blade; all other
        // settings stay the same.
        TensuraFlyingProjectile projectile = this.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.BEAST_TRANSFORMATION)) ? new FlameBladeProjectile(this.level(), this) : new WindBladeProjectile(this.level(), this);
        float rot = Mth.DEG_TO_RAD * this.yBodyRot;
        // sin(π + rot) equals -sin(rot), so (xOffset, zOffset) is one block along the body's
        // facing. At yaw 0 the spawn point moves one block toward +z, and at yaw 90 one block
        // toward -x.
        double xOffset = Mth.sin((float) (Math.PI + rot));
        double zOffset = Mth.cos(rot);
        projectile.moveTo(this.getX() + xOffset, this.getEyeY() - 0.5, this.getZ() + zOffset, this.getYRot(), this.getXRot());
        // Damage scales with the mob's own attack damage attribute: 1.5 times it, so 20 attack
        // damage gives 30.
        projectile.setDamage((float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5f);
        projectile.setSpeed(5f);
        projectile.setNoGravity(true);
        projectile.shootFromRot(getLookAngle());
        this.level().addFreshEntity(projectile);
        this.playSound(TensuraSoundEvents.CAST_WIND.get());
    }

    public void largeAttack(){
        // Same spawn and aim as windAttack, but with a sphere projectile that deals 2 times attack
        // damage and flies slower at speed 3.
        TensuraFlyingProjectile projectile = this.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.BEAST_TRANSFORMATION)) ? new FlameSphereProjectile(this.level(), this) : new WindSphereProjectile(this.level(), this);
        float rot = Mth.DEG_TO_RAD * this.yBodyRot;
        double xOffset = Mth.sin((float) (Math.PI + rot));
        double zOffset = Mth.cos(rot);
        projectile.moveTo(this.getX() + xOffset, this.getEyeY() - 0.5, this.getZ() + zOffset, this.getYRot(), this.getXRot());
        projectile.setDamage((float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 2f);
        projectile.setSpeed(3f);
        projectile.setNoGravity(true);
        projectile.shootFromRot(getLookAngle());
        this.level().addFreshEntity(projectile);
        this.playSound(TensuraSoundEvents.SPIRIT_WIND_AMBIENT.get());
        this.playSound(SoundEvents.TRIDENT_THROW.value());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    private static boolean fightCanBeastTransform(Mob entity) {
        // True only when the transformation effect is absent and either health is below 30% of max
        // or magicules are below 30% of max. For example, 25 of 100 health qualifies even with
        // full magicules.
        return !entity.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.BEAST_TRANSFORMATION))
                && (entity.getHealth() < entity.getMaxHealth() * 0.3
                || TensuraStorages.getExistenceFrom(entity).getMagicule() < EnergyHelper.getMaxMagicule(entity) * 0.3);
    }

    private static Float chaseSpeed(Mob owner, LivingEntity target) {
        return 2f;
    }

    private static boolean idleNotSitting(MomijiEntity entity) {
        return !entity.isOrderedToSit();
    }

    private static Integer idleRandomInterval(LivingEntity entity) {
        return entity.getRandom().nextInt(30, 60);
    }

    private static boolean idleNotHealing(MomijiEntity entity) {
        return !entity.shouldHeal();
    }

    private static boolean stopSleepIfUnable(MomijiEntity entity) {
        // Used as a start condition, so it returns true exactly when it has just had to stop
        // sleeping.
        if (!TensuraBehaviourHelper.canContinueToSleep(entity)) {
            entity.stopSleeping();
            return true;
        }
        return false;
    }
}
