/*
 * Defines a persistent gacha character mob that cannot be damaged and also acts as an interaction
 * point. A server-side main-hand click can remove it with a command block, turn a held gacha item
 * into souls stored for the player, or open the gacha screen. Its SmartBrainLib brain is built
 * from the sensor, task-group and schedule methods, and is ticked from customServerAiStep unless a
 * misc animation is playing. Empty despawn hooks and a true persistence flag keep it in the world.
 * Attack options pass through a field via the AttackSelector setter and getter.
 */
package com.quateto.entity;

import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.ai.OwnerPrioritizeTarget;
import com.quateto.entity.misc.AttackSelector;
import com.quateto.item.GachaItem;
import com.quateto.item.IGachaItem;
import com.quateto.network.packets.c2s.OpenGachaGuiC2SPacket;

import io.github.manasmods.tensura.entity.ai.behaviour.TensuraBehaviourHelper;
import io.github.manasmods.tensura.entity.ai.behaviour.path.SubordinateFollowOwner;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.Items;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class RimuruSlimeEntity extends GachaCharacterEntity implements SmartBrainOwner<RimuruSlimeEntity>, AttackSelector<RimuruSlimeEntity> {
    /**
     * Each entity's own GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Shared by all instances and returned by getTier, which reads this static field through the
     * instance.
     */
    public static final HeroTier heroTier = HeroTier.CATASTROPHE;
    /**
     * Created lazily by getSchedule and kept for later calls.
     */
    private SmartBrainSchedule schedule;
    /**
     * Stays null until setAttackOptions is called.
     */
    private SimpleWeightedRandomList<AttackSelector.AttackOption<RimuruSlimeEntity>> attackOptions;

    /**
     * Fixed base attributes for the entity type: 10000 health, 1000 armour, 15 attack damage, 40
     * follow range and 0.25 movement speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 5.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.ATTACK_DAMAGE, 15)
                .add(Attributes.MAX_HEALTH, 10000)
                .add(Attributes.ARMOR, 1000)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    public HeroTier getTier() {
        return this.heroTier;
    }

    /**
     * Takes an EntityType of exactly this class. After the superclass constructor has run, it sets
     * maximum EP to 100,000,000.
     */
    public RimuruSlimeEntity(EntityType<RimuruSlimeEntity> entityType, Level level) {
        super(entityType, level);
        this.setMaxEP(100_000_000);
    }

    /**
     * The brain ticks only after the superclass AI step, and only when no misc animation is
     * playing, so behaviours cannot interrupt a triggered animation.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!this.isPlayingMiscAnimation()) {
            this.tickBrain(this);
        }
    }

    /**
     * Supply the nearby living entity and last attacker memories that targeting and fight
     * behaviours read.
     */
    public List<ExtendedSensor<RimuruSlimeEntity>> getSensors() {
        return ObjectArrayList.of(new NearbyLivingEntitySensor<>(), new HurtBySensor<>());
    }

    /**
     * MoveToWalkTarget is gated by stopSleepingIfUnable. It stays blocked while the entity may
     * keep sleeping, and wakes the entity before movement once sleep must end.
     */
    public BrainActivityGroup<RimuruSlimeEntity> getCoreTasks() {
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget<RimuruSlimeEntity>().startCondition(RimuruSlimeEntity::stopSleepingIfUnable), new OwnerPrioritizeTarget<>(this));
    }

    /**
     * Owner following runs alongside a random choice between wandering, which is refused while
     * ordered to sit, and idling for 30 to 59 ticks. That choice starts only while shouldHeal is
     * false.
     */
    public BrainActivityGroup<RimuruSlimeEntity> getIdleTasks() {
        return BrainActivityGroup.idleTasks(
                new SubordinateFollowOwner<>(),
                new OneRandomBehaviour<RimuruSlimeEntity>(
                        new SetRandomWalkTarget<RimuruSlimeEntity>().startCondition(RimuruSlimeEntity::isNotOrderedToSit),
                        new Idle<RimuruSlimeEntity>().runFor(RimuruSlimeEntity::randomIdleDelay)
                ).startCondition(RimuruSlimeEntity::isNotHealing));
    }

    /**
     * Clears an invalid attack target, then chases a valid one at a speed modifier of 2.
     */
    public BrainActivityGroup<RimuruSlimeEntity> getFightTasks() {
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new SetWalkTargetToAttackTarget<RimuruSlimeEntity>().speedMod(RimuruSlimeEntity::chaseSpeed));
    }

    /**
     * Adds the REST activity from the Tensura humanoid sleep group, which the schedule enables at
     * day time 13000.
     */
    public Map<Activity, BrainActivityGroup<? extends RimuruSlimeEntity>> getAdditionalTasks() {
        return Util.make(new Object2ObjectOpenHashMap<>(), map -> {
            map.put(Activity.REST, TensuraBehaviourHelper.getHumanoidSleepActivityGroup(this));
        });
    }

    /**
     * Day time 10 to 12999 is IDLE and 13000 onward is REST. For example, tick 20000 falls in REST
     * until the day wraps and passes tick 10.
     */
    public SmartBrainSchedule getSchedule() {
        if (this.schedule == null) {
            this.schedule = new SmartBrainSchedule().activityAt(10, Activity.IDLE).activityAt(13000, Activity.REST);
        }

        return this.schedule;
    }

    /**
     * Lets SmartBrainLib build the brain from this owner's sensors, activity groups and schedule.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public Brain.Provider<?> brainProvider() {
        return new SmartBrainProvider<>(this, true);
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void processAnimationTicks(int animationTick, String animationName) {
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Right-click handling happens only on the server. The first matching branch returns, so a
     * command block wins over a gacha item, and a gacha item wins over opening the screen.
     */
    @Override
    @NotNull
    public InteractionResult mobInteract(Player player, @NotNull InteractionHand hand) {
        // Only a ServerPlayer using the main hand reaches the custom branches. Client-side calls
        // and off-hand clicks go straight to the superclass.
        if(player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
            // A command block in the main hand removes this entity after a chat notice. discard
            // removes it without the death handling a kill would run.
            if(!player.level().isClientSide() && player.getMainHandItem().getItem() == Items.COMMAND_BLOCK) {
                serverPlayer.sendSystemMessage(Component.literal("Pooof!").withStyle(Style.EMPTY.withItalic(true).withColor(ChatFormatting.AQUA)));
                this.discard();
                // On the server sidedSuccess(false) returns CONSUME, which ends the interaction
                // there.
                return InteractionResult.sidedSuccess(player.level().isClientSide());
            }
            // Any item implementing IGachaItem is exchanged for souls recorded against the
            // player's UUID in PlayerInfoStorage.
            if(!player.level().isClientSide() && player.getMainHandItem().getItem() instanceof IGachaItem item) {
                PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
                // Class A gives 1 soul, class S gives 4, and any other class gives 20. For
                // example, a class S item adds 4.
                int soulsAmount = item.getItemClass() == GachaItem.Class.A ? 1 : item.getItemClass() == GachaItem.Class.S ? 4 : 20;

                // The held stack shrinks by one only after the future from addSouls completes. The
                // chat reply below is sent without waiting for it.
                info.addSouls(soulsAmount).thenRun(() -> player.getMainHandItem().shrink(1));
                String[] cuteMessages = {"Slurp!", "Chomp!", "Nom!", "Yum!"};
                // Picks one of the four words uniformly using the player's random source.
                int id = player.getRandom().nextInt(cuteMessages.length);
                // The suffix handles the plural. With 1 the text ends "You got 1 soul!", and with
                // 20 it ends "You got 20 souls!".
                serverPlayer.sendSystemMessage(Component.literal(cuteMessages[id]).append(" You got " +soulsAmount+" soul" + (soulsAmount == 1 ? "!" : "s!")).withStyle(Style.EMPTY.withItalic(true).withColor(ChatFormatting.AQUA)));
                return InteractionResult.sidedSuccess(player.level().isClientSide());
            }
            // Any openUIMode other than 2 opens the gacha screen on a plain interaction. With mode
            // 2 the call falls through to the superclass.
            if(BASE_CONFIG.general.openUIMode != 2) {
                OpenGachaGuiC2SPacket.openGachaGUI(serverPlayer);
                return InteractionResult.sidedSuccess(player.level().isClientSide());
            }
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Empty, so the regular despawn check never removes this entity.
     */
    @Override
    public void checkDespawn() {
    }

    /**
     * Returning false keeps the entity when the world difficulty is peaceful.
     */
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    /**
     * Returning true marks the entity as one the game must keep, so it is not treated as
     * despawnable.
     */
    @Override
    public boolean isPersistenceRequired() {
        return true;
    }

    /**
     * Invulnerability, a hurt that returns false, and an empty actuallyHurt together leave health
     * untouched by any damage passed to these methods.
     */
    @Override
    public boolean isInvulnerable() {
        return true;
    }

    /**
     * Returns before any superclass damage handling, so no knockback or hurt reaction runs.
     */
    @Override
    public boolean hurt(DamageSource damageSource, float amount) {
        return false;
    }

    @Override
    protected void actuallyHurt(DamageSource damageSource, float amount) {

    }

    /**
     * Returns an immutable empty list.
     */
    @Override
    public List<AttackOption<RimuruSlimeEntity>> getPossibleAttackOptions() {
        return List.of();
    }

    @Override
    public void refreshAttackOptions(double maxEp) {
        AttackSelector.super.refreshAttackOptions(maxEp);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<RimuruSlimeEntity>> attackOptions) {
        this.attackOptions = attackOptions;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<RimuruSlimeEntity>> getAvailableAttackOptions() {
        return this.attackOptions;
    }

    /**
     * A constant chase modifier of 2 whatever the mob and target are.
     */
    private static Float chaseSpeed(Mob mob, LivingEntity target) {
        return 2F;
    }

    private static boolean isNotOrderedToSit(RimuruSlimeEntity rimuruSlimeEntity) {
        return !rimuruSlimeEntity.isOrderedToSit();
    }

    /**
     * The upper bound is exclusive, giving an idle length of 30 to 59 ticks.
     */
    private static Integer randomIdleDelay(LivingEntity rimuruSlimeEntity) {
        return rimuruSlimeEntity.getRandom().nextInt(30, 60);
    }

    private static boolean isNotHealing(RimuruSlimeEntity rimuruSlimeEntity) {
        return !rimuruSlimeEntity.shouldHeal();
    }

    /**
     * Returns true only after waking an entity whose sleep the Tensura helper says cannot
     * continue. While sleep can continue it returns false, so the walk task does not start.
     */
    private static boolean stopSleepingIfUnable(RimuruSlimeEntity rimuruSlimeEntity) {
        if (!TensuraBehaviourHelper.canContinueToSleep(rimuruSlimeEntity)) {
            rimuruSlimeEntity.stopSleeping();
            return true;
        } else {
            return false;
        }
    }
}
