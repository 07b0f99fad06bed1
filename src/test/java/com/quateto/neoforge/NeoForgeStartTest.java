/*
 * Starts the mod through the NeoForge path and checks two things it sets up: a renderer provider
 * for the benimaru entity type and an anvil listener. Combining two gobzo whips is expected to
 * give a whip at cost 5. Two cooked beef keep the anvil's own empty output.
 */
package com.quateto.neoforge;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
    @Test
    void neoForgeStartRegistersRenderersAndTheAnvilEvent() throws Exception {
        var renderers = ExampleHost.loadNeoForge();
        assertTrue(renderers.getProviders().containsKey(BuiltInRegistries.ENTITY_TYPE.get(rl("benimaru"))));

        ItemStack whip = new ItemStack(BuiltInRegistries.ITEM.get(rl("gobzo_whip")));
        // post returns the same event after the listeners have run, so its output and cost can be
        // read back.
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(whip, whip.copy(), "", 0, null));
        assertEquals(whip.getItem(), event.getOutput().getItem());
        assertEquals(5, event.getCost());

        ItemStack beef = new ItemStack(Items.COOKED_BEEF);
        AnvilUpdateEvent other = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(beef, beef.copy(), "", 0, null));
        assertTrue(other.getOutput().isEmpty(), "other items keep the anvil's own result");
    }
}
