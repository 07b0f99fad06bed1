/*
 * Draws Gobwe entities through GeckoLib, giving each renderer its own new GobweModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GobweEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GobweRenderer extends GeoEntityRenderer<GobweEntity> {
    public GobweRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GobweModel());
        this.shadowRadius = 0.5f;
    }
}
