/*
 * Hides a GachaCharacterEntity with Formhide while it is low on magicule or health, and has it
 * drink a potion partway through. It starts when magicule is under 30% of maximum or health is
 * under half, the parent skill checks pass and the inventory holds a matching potion. The skill is
 * activated on start and released on stop. At 100 ticks into a run it drinks one potion and keeps
 * the empty bottle or drops it. Runs last up to 200 ticks, followed by a 400-tick cooldown.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;
import com.quateto.entity.GachaCharacterEntity;

import io.github.manasmods.tensura.data.TensuraItemTags;
import io.github.manasmods.tensura.item.consumable.ManaPotionItem;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.item.TensuraConsumableItems;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class FormhideRecoveryTask<E extends GachaCharacterEntity> extends SkillUseTask<E> {
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    /**
     * Ticks since start; the potion is used once, exactly when this reaches 100.
     */
    private int activeTicks = 0;

    public FormhideRecoveryTask() {
        super(false);
        this.skillToBeUsed = UtilityArts.FORMHIDE.get();
        this.mode = 0;
        this.runFor((e) -> 200);
        this.cooldownFor((e) -> 400);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        // Either low value is enough: 250 magicule of 1000 qualifies, as does 9 health of 20, but
        // a matching potion must also be present.
        return (existence.getMagicule()<EnergyHelper.getMaxMagicule(entity)*0.3 || entity.getHealth()<0.5*entity.getMaxHealth())
                && super.checkExtraStartConditions(level, entity) && !this.getApplicablePotion(entity).isEmpty();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return this.isUsingSkill(entity);
    }

    @Override
    protected void start(E entity) {
        this.skillActivate(entity);
        this.activeTicks = 0;
    }

    @Override
    protected void stop(E entity) {
        this.skillRelease(entity);
    }

    public ItemStack getApplicablePotion(E entity) {
        // Returns the first stack, in inventory order, that is a HIPOKUTE potion, or an ARCANE
        // potion while magicule is under 30%; otherwise it returns ItemStack.EMPTY.
        for (ItemStack stack: entity.inventory.getItems()) {
            IExistence existence = TensuraStorages.getExistenceFrom(entity);
            if (stack.is(TensuraItemTags.HIPOKUTE_POTIONS) ||
                    (stack.is(TensuraItemTags.ARCANE_POTIONS) && existence.getMagicule()<EnergyHelper.getMaxMagicule(entity)*0.3)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    protected void tick(E entity) {
        super.tick(entity);
        ++this.activeTicks;

        // Uses == rather than >=, so at most one potion is used per run.
        if (this.activeTicks == 100) {
            ItemStack stack = this.getApplicablePotion(entity);
            // The stack is searched again here; if the first match is not a ManaPotionItem,
            // nothing is drunk this run.
            if (!stack.isEmpty() && stack.getItem() instanceof ManaPotionItem) {
                ManaPotionItem magicPotion = (ManaPotionItem)stack.getItem();
                magicPotion.applyEffect(entity, 1.0F);
                // One potion is used up and a magic bottle is added to the inventory; any part
                // that does not fit is dropped at eye height.
                stack.shrink(1);
                ItemStack bottleStack = entity.inventory.addItem(new ItemStack(TensuraConsumableItems.MAGIC_BOTTLE.get()));
                if (!bottleStack.isEmpty()) {
                    entity.level().addFreshEntity(new ItemEntity(entity.level(), entity.getX(), entity.getEyeY(), entity.getZ(), bottleStack));
                }
            }
        }
    }
}
