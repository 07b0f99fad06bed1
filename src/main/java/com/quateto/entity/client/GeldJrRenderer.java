/*
 * Draws GeldJr entities through GeckoLib, giving each renderer its own new GeldJrModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GeldJrEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GeldJrRenderer extends GeoEntityRenderer<GeldJrEntity> {
    public GeldJrRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GeldJrModel());
        this.shadowRadius = 0.5f;
    }
}
