/*
 * Draws Ranga entities through GeckoLib, giving each renderer its own new RangaModel and a ground
 * shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.RangaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RangaRenderer extends GeoEntityRenderer<RangaEntity> {
    public RangaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RangaModel());
        this.shadowRadius = 0.5f;
    }
}
