/*
 * Draws Rimuru entities through GeckoLib, giving each renderer its own new RimuruModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.RimuruEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RimuruRenderer extends GeoEntityRenderer<RimuruEntity> {
    public RimuruRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RimuruModel());
        this.shadowRadius = 0.5f;
    }
}
