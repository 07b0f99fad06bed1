/*
 * Client-only Fabric entry point that registers entity renderers when the client initializes.
 */
package com.quateto.fabric.client;

import com.quateto.registry.entity.BeyondGachaEntityClientRegistries;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class BeyondGachaCClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Fabric's registry method is passed in as the callback that receives each entity renderer
        // binding.
        BeyondGachaEntityClientRegistries.registerEntityRenderers(EntityRendererRegistry::register);
    }
}
