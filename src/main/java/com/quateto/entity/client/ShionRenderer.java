/*
 * Draws Shion entities through GeckoLib, giving each renderer its own new ShionModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.ShionEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShionRenderer extends GeoEntityRenderer<ShionEntity> {
    public ShionRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShionModel());
        this.shadowRadius = 0.5f;
    }
}
