/*
 * Draws Gobwa entities through GeckoLib, giving each renderer its own new GobwaModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GobwaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GobwaRenderer extends GeoEntityRenderer<GobwaEntity> {
    public GobwaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GobwaModel());
        this.shadowRadius = 0.5f;
    }
}
