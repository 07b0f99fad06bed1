/*
 * Draws Momiji entities through GeckoLib, giving each renderer its own new MomijiModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.MomijiEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MomijiRenderer extends GeoEntityRenderer<MomijiEntity> {
    public MomijiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MomijiModel());
        this.shadowRadius = 0.5f;
    }
}
