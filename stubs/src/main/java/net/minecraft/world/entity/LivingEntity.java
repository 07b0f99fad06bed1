// Stand-in for net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import dev.architectury.event.events.common.EntityEvent;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain;
    /**
     * Health is a plain field here rather than Minecraft's synched entity data, so data syncing
     * never carries a change to it to clients.
     */
    private float health;
    protected boolean dead;
    public int hurtTime;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private DamageSource lastDamageSource;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
        this.brain = brainProvider().makeBrain();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.SCALE)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY)
                .add(Attributes.ATTACK_KNOCKBACK)
                .add(TensuraAttributes.MAX_MAGICULE) // Tensura adds its EP attributes to every living entity
                .add(TensuraAttributes.MAX_AURA);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        // Unlike Minecraft, this tick never runs aiStep, so movement input, jumping and travel are
        // not applied each tick.
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (!level().isClientSide()) {
            tickEffects();
            detectEquipmentUpdates();
        }
        if (isDeadOrDying()) {
            deathTime++;
            // Removal also happens on the client here; Minecraft removes only on the server and
            // first broadcasts the death-effect entity event.
            if (deathTime >= 20 && !isRemoved()) {
                remove(RemovalReason.KILLED);
            }
        }
    }

    // Brain

    protected Brain.Provider<?> brainProvider() {
        return Brain.provider(java.util.List.of(), java.util.List.of());
    }

    public Brain<?> getBrain() {
        return brain;
    }

    // Attributes

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.getInstance(attribute);
        if (instance != null && instance.tensura$getOwner() == null) {
            instance.tensura$setOwner(this);
        }
        return instance;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getScale() {
        return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0F;
    }

    // Health and damage

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) {
            return false;
        }
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) {
            return false;
        }
        Changeable<Float> changeable = Changeable.of(amount);
        if (SkillEvents.SKILL_DAMAGE_PRE_CALCULATION.invoker().calculate(SkillAPI.getSkillsFrom(this), this, source, changeable).isFalse()) {
            return false;
        }
        amount = changeable.get();
        if (isSleeping()) {
            stopSleeping();
        }
        // Any hit in the first 10 ticks of cooldown is refused here, while Minecraft lets a larger
        // hit through for its excess over the last damage and skips the cooldown for damage tagged
        // to bypass it.
        if (invulnerableTime > 10) {
            return false;
        }
        invulnerableTime = 20;
        hurtTime = 10;
        actuallyHurt(source, amount);
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
            living.setLastHurtMob(this);
        }
        lastDamageSource = source;
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source)) {
            // Damage comes straight off health here, with none of Minecraft's armor, effect,
            // enchantment or absorption reduction.
            setHealth(getHealth() - amount);
        }
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) {
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel serverLevel && shouldDropLoot()) {
            dropCustomDeathLoot(serverLevel, source, lastHurtByMob instanceof net.minecraft.world.entity.player.Player);
            dropEquipment();
        }
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    protected void dropEquipment() {
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    public void skipDropExperience() {
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity entity) {
        lastHurtByMob = entity;
        lastHurtByMobTimestamp = tickCount;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
        } else {
            lastHurtMob = null;
        }
        lastHurtMobTimestamp = tickCount;
    }

    // Pushed away from (x, z), less by the knockback resistance.
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength > 0.0) {
            Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
            // Vertical speed is kept here; Minecraft also lifts an entity on the ground by up to
            // 0.4 and picks a small random direction when x and z are both near zero.
            setDeltaMovement(getDeltaMovement().x / 2.0 - push.x, getDeltaMovement().y, getDeltaMovement().z / 2.0 - push.z);
        }
    }

    public boolean canAttack(LivingEntity target) {
        return target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && isAlive();
    }

    // Effects

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public final boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            return true;
        }
        // The merged instance keeps the attribute modifiers added at the old amplifier, whereas
        // Minecraft removes and reapplies them after an update.
        return current.update(instance);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        if (activeEffects.remove(effect) == null) return false;
        effect.value().removeAttributeModifiers(attributes);
        return true;
    }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.tick()) {
                it.remove();
                instance.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    // Equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    // A changed stack in a slot swaps its item attribute modifiers for that slot.
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            if (ItemStack.matches(last, current)) continue;
            forEachModifier(last, slot, (attribute, modifier) -> attribute.removeModifier(modifier.id()));
            forEachModifier(current, slot, AttributeInstance::addTransientModifier);
            lastEquipment.put(slot, current.copy());
        }
    }

    private void forEachModifier(ItemStack stack, EquipmentSlot slot, BiConsumer<AttributeInstance, AttributeModifier> action) {
        for (ItemAttributeModifiers.Entry entry : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
            AttributeInstance instance = getAttribute(entry.attribute());
            // Only the group exactly matching this slot counts here; Minecraft's group test also
            // accepts groups that span several slots.
            if (entry.slot() == EquipmentSlotGroup.bySlot(slot) && instance != null) action.accept(instance, entry.modifier());
        }
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // Sleeping

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        if (isPassenger()) {
            stopRiding();
        }
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        // Only the bed position is cleared; Minecraft also frees the bed, stands the entity beside
        // it and resets its pose.
        sleepingPos = null;
    }

    // Movement and looking (plain)

    public void travel(Vec3 travelVector) {
        // The travel vector is ignored and no gravity or friction is applied; the entity just
        // moves by its current delta movement.
        move(MoverType.SELF, getDeltaMovement());
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean isBlocking() {
        return false;
    }

    public boolean hasLineOfSight(Entity entity) {
        return entity.level() == level() && distanceToSqr(entity) < 128.0 * 128.0;
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x;
        double dy = target.y - from.y;
        double dz = target.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        setXRot((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        setYHeadRot(getYRot());
        xRotO = getXRot();
        yRotO = getYRot();
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    // Saving

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("Health", getHealth());
        tag.putInt("HurtTime", hurtTime);
        tag.putInt("DeathTime", deathTime);
        tag.put("attributes", attributes.save());
        if (sleepingPos != null) {
            tag.putInt("SleepingX", sleepingPos.getX());
            tag.putInt("SleepingY", sleepingPos.getY());
            tag.putInt("SleepingZ", sleepingPos.getZ());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            // Health is clamped before the saved attributes load, whereas Minecraft loads
            // attributes first, so a saved health above the unmodified max is cut down to it here.
            setHealth(tag.getFloat("Health"));
        }
        hurtTime = tag.getInt("HurtTime");
        deathTime = tag.getInt("DeathTime");
        attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        if (tag.contains("SleepingX")) {
            sleepingPos = new BlockPos(tag.getInt("SleepingX"), tag.getInt("SleepingY"), tag.getInt("SleepingZ"));
        }
    }
}
