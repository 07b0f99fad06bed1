/*
 * Overrides the anvil result for two gacha items or gacha armour pieces of the same item, after
 * the vanilla result is computed. A copy of the input with the higher max EP becomes the output,
 * with its refinement level set to the sum of both levels plus one. When that sum reaches 10 the
 * output is cleared instead. The cost is then set to 1 and the changes are broadcast.
 */
package com.quateto.mixin.tensura.handler;

import com.quateto.item.GachaArmorItem;
import com.quateto.item.GachaItem;
import com.quateto.registry.components.BeyondGachaComponents;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public class MixinAnvilMenu {
    @Shadow
    private DataSlot cost;

    @Inject(method = "createResult()V", at = @At("RETURN"))
    private void gachaItemRefinement(CallbackInfo ci) {
        AnvilMenu anvilMenu = (AnvilMenu) (Object) this;
        ItemStack stack1 = anvilMenu.getSlot(0).getItem();
        ItemStack stack2 = anvilMenu.getSlot(1).getItem();

        if (stack1.isEmpty() || stack2.isEmpty() || stack1.getItem() != stack2.getItem())
            return;

        if (!(stack1.getItem() instanceof GachaItem) && !(stack1.getItem() instanceof GachaArmorItem))
            return;

        // On equal max EP the first slot's stack is chosen.
        ItemStack result = stack1.get(TensuraDataComponents.MAX_EP.get()) >= stack2.get(TensuraDataComponents.MAX_EP.get()) ? stack1 : stack2;

        // Copying leaves the chosen input stack in its slot unchanged when the new level is
        // written.
        result = result.copy();

        int level1 = stack1.get(BeyondGachaComponents.REFINEMENT_LEVEL.get());
        int level2 = stack2.get(BeyondGachaComponents.REFINEMENT_LEVEL.get());

        // Example: levels 4 and 5 sum to 9, under the limit, so the output gets level 10; levels 5
        // and 5 sum to 10 and clear the output.
        if (level1 + level2 < 10) {
            result.set(BeyondGachaComponents.REFINEMENT_LEVEL.get(), level1 + level2 + 1);
            anvilMenu.getSlot(2).set(result);
        } else {
            anvilMenu.getSlot(2).set(ItemStack.EMPTY);
        }

        // The cost is set to 1 even when the output has just been cleared.
        this.cost.set(1);
        anvilMenu.broadcastChanges();
    }
}
