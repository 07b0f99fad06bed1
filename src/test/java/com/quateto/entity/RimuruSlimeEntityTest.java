/*
 * Checks that feeding a gacha item to the Rimuru slime takes one item from a stack of two, adds 4
 * souls to info() and sends a message saying so.
 */
package com.quateto.entity;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class RimuruSlimeEntityTest extends HostTest {
    @Test
    void feedingTheSlimeAGachaItemGivesSouls() {
        RimuruSlimeEntity slime = BeyondGachaEntityTypes.RIMURU_SLIME.get().create(host.server.overworld());
        host.server.overworld().addFreshEntity(slime);
        host.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.ITEM.get(rl("gobzo_whip")), 2));
        int souls = info().getSoulsAmount();
        // Called once before the interaction, so the test can read the feeding message as the
        // first entry of the next call.
        host.told();

        slime.mobInteract(host.player, InteractionHand.MAIN_HAND);

        // One whip is worth 4 souls; only one of the two is eaten, so one stays in hand.
        assertEquals(souls + 4, info().getSoulsAmount());
        assertEquals(1, host.player.getMainHandItem().getCount());
        assertTrue(host.told().getFirst().endsWith("You got 4 souls!"));
    }
}
