// Stand-in for io.github.manasmods.tensura.entity.template.TensuraTamableEntity.
package io.github.manasmods.tensura.entity.template;

import io.github.manasmods.tensura.entity.template.subclass.ISubordinate;
import io.github.manasmods.tensura.util.SubordinateHelper;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class TensuraTamableEntity extends TamableAnimal implements ISubordinate, NeutralMob {
    // Combat stance: 0 = neutral, 1 = passive, 2 = aggressive.
    private int behaviour;
    private boolean wandering;
    @Nullable
    private BlockPos wanderPos;
    private int angerTime;
    @Nullable
    private UUID angerTarget;

    protected TensuraTamableEntity(EntityType<? extends TensuraTamableEntity> type, Level level) {
        super(type, level);
    }

    public int getBehaviour() {
        return behaviour;
    }

    // Owner commands: 0 = follow, 1 = stay, 2 = wander, 3 = guard (follow and defend).
    public void setOwnerCommand(int command) {
        this.setOrderedToSit(command == 1);
        this.setWandering(command == 2);
    }

    public boolean isWandering() {
        return wandering;
    }

    public void setWandering(boolean wandering) {
        this.wandering = wandering;
    }

    public void setWanderPos(@Nullable BlockPos wanderPos) {
        this.wanderPos = wanderPos;
    }

    public void setSleeping(boolean sleeping) {
        if (sleeping) this.startSleeping(this.blockPosition());
        else this.stopSleeping();
    }

    // Follow -> wander -> stay -> follow.
    @Override
    public void cycleCommands(Mob subordinate, Player player) {
        if (this.isOrderedToSit()) {
            this.setOwnerCommand(0);
        } else if (this.isWandering()) {
            this.setOwnerCommand(1);
            SubordinateHelper.removeTarget(this);
        } else {
            this.setOwnerCommand(2);
            this.setWanderPos(player.blockPosition());
            SubordinateHelper.removeTarget(this);
        }
    }

    @Override
    public boolean shouldTarget(Mob subordinate, LivingEntity target, Predicate<LivingEntity> predicate) {
        if (!target.isAlive() || target == subordinate || subordinate.isAlliedTo(target)) return false;
        if (SubordinateHelper.isAlly(subordinate, target)) return false;
        LivingEntity owner = SubordinateHelper.getSubordinateOwner(subordinate);
        if (owner != null && (owner.getLastHurtByMob() == target || owner.getLastHurtMob() == target)) return true;
        return subordinate.getTarget() == target || predicate.test(target);
    }

    @Override
    public boolean shouldStopTarget(Mob subordinate, LivingEntity target) {
        return !target.isAlive() || SubordinateHelper.isAlly(subordinate, target);
    }

    public boolean canAttackDefault(LivingEntity target) {
        return this.canAttack(target) && !SubordinateHelper.isAlly(this, target);
    }

    public void clearTarget() {
        this.setTarget(null);
    }

    public boolean shouldHeal() {
        return this.getHealth() < this.getMaxHealth();
    }

    public InteractionResult handleEating(Player player, InteractionHand hand, ItemStack stack) {
        return InteractionResult.PASS;
    }

    // Hipokute potions fully heal the subordinate.
    public InteractionResult onHipokuteHeal(Player player, InteractionHand hand, ItemStack stack) {
        if (!this.shouldHeal()) return InteractionResult.PASS;
        this.heal(this.getMaxHealth());
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    public void onShadowStorageSpawned() {
    }

    @Override
    public int getRemainingPersistentAngerTime() {
        return angerTime;
    }

    @Override
    public void setRemainingPersistentAngerTime(int time) {
        this.angerTime = time;
    }

    @Override
    @Nullable
    public UUID getPersistentAngerTarget() {
        return angerTarget;
    }

    @Override
    public void setPersistentAngerTarget(@Nullable UUID target) {
        this.angerTarget = target;
    }

    @Override
    public void startPersistentAngerTimer() {
        this.angerTime = 400 + this.getRandom().nextInt(400);
    }

    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Behaviour", behaviour);
        tag.putBoolean("Wandering", wandering);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.behaviour = tag.getInt("Behaviour");
        this.wandering = tag.getBoolean("Wandering");
    }
}
