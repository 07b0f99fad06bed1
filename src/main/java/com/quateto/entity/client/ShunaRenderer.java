/*
 * Draws Shuna entities through GeckoLib, giving each renderer its own new ShunaModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.ShunaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShunaRenderer extends GeoEntityRenderer<ShunaEntity> {
    public ShunaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShunaModel());
        this.shadowRadius = 0.5f;
    }
}
