/*
 * Draws Hakuro entities through GeckoLib, giving each renderer its own new HakuroModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.HakuroEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HakuroRenderer extends GeoEntityRenderer<HakuroEntity> {
    public HakuroRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HakuroModel());
        this.shadowRadius = 0.5f;
    }
}
