/*
 * Draws Rigurd entities through GeckoLib, giving each renderer its own new RigurdModel and a
 * ground shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.RigurdEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RigurdRenderer extends GeoEntityRenderer<RigurdEntity> {
    public RigurdRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new RigurdModel());
        this.shadowRadius = 0.5f;
    }
}
