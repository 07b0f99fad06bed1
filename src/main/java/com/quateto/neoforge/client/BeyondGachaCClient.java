/*
 * Client-only listener on the mod event bus that hands the entity renderer registration event to
 * the shared client registry. Its registerEntityRenderer method is passed as a callback, so each
 * renderer that registry names is registered through this one event.
 */
package com.quateto.neoforge.client;

import com.quateto.registry.entity.BeyondGachaEntityClientRegistries;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(
        modid = "beyond_gacha_c",
        bus = EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public final class BeyondGachaCClient {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        BeyondGachaEntityClientRegistries.registerEntityRenderers(
                event::registerEntityRenderer
        );
    }

}
