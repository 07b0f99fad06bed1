/*
 * Draws Gobta entities through GeckoLib, giving each renderer its own new GobtaModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GobtaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GobtaRenderer extends GeoEntityRenderer<GobtaEntity> {
    public GobtaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GobtaModel());
        this.shadowRadius = 0.5f;
    }
}
