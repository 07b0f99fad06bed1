/*
 * Draws Souei entities through GeckoLib, giving each renderer its own new SoueiModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.SoueiEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SoueiRenderer extends GeoEntityRenderer<SoueiEntity> {
    public SoueiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SoueiModel());
        this.shadowRadius = 0.5f;
    }
}
