/*
 * Draws Glenda entities through GeckoLib, giving each renderer its own new GlendaModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.GlendaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GlendaRenderer extends GeoEntityRenderer<GlendaEntity> {
    public GlendaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GlendaModel());
        this.shadowRadius = 0.5f;
    }
}
