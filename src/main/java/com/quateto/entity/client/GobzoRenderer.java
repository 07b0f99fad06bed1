/*
 * Draws Gobzo entities through GeckoLib, giving each renderer its own new GobzoModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GobzoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GobzoRenderer extends GeoEntityRenderer<GobzoEntity> {
    public GobzoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GobzoModel());
        this.shadowRadius = 0.5f;
    }
}
