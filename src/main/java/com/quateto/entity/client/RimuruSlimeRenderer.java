/*
 * Draws RimuruSlime entities through GeckoLib, giving each renderer its own new RimuruSlimeModel
 * and a ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.RimuruSlimeEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RimuruSlimeRenderer extends GeoEntityRenderer<RimuruSlimeEntity> {
    public RimuruSlimeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RimuruSlimeModel());
        this.shadowRadius = 0.5f;
    }
}
