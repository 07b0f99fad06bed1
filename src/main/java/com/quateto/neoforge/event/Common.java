/*
 * Makes the anvil accept two stacks of the same IGachaItem. It outputs an unchanged copy of the
 * left stack, costing 5 levels and one item from the right slot.
 */
package com.quateto.neoforge.event;

import com.quateto.item.IGachaItem;
import com.quateto.utils.DebugUtils;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "beyond_gacha_c", bus = EventBusSubscriber.Bus.GAME)
public final class Common {

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        DebugUtils.log("working");

        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        // 条件：两个都是同一个抽卡物品
        if (left.getItem() == right.getItem() && left.getItem() instanceof IGachaItem && !left.isEmpty() && !right.isEmpty()) {
            // The copy leaves the left slot's stack untouched until the player takes the output.
            ItemStack result = left.copy();

            long cost = 5L; // 消耗经验

            event.setCost(cost);
            // Only one item is taken from the right slot, so any extra items in that stack stay
            // there.
            event.setMaterialCost(1); // 消耗1个材料
            event.setOutput(result); // 设置输出物品
        }
    }
}
