/*
 * Draws Souka entities through GeckoLib, giving each renderer its own new SoukaModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.SoukaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SoukaRenderer extends GeoEntityRenderer<SoukaEntity> {
    public SoukaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SoukaModel());
        this.shadowRadius = 0.5f;
    }
}
