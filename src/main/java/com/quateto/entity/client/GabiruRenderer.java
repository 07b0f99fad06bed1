/*
 * Draws Gabiru entities through GeckoLib, giving each renderer its own new GabiruModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GabiruEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GabiruRenderer extends GeoEntityRenderer<GabiruEntity> {
    public GabiruRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GabiruModel());
        this.shadowRadius = 0.5f;
    }
}
