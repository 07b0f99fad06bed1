/*
 * GeckoLib renderer that draws NPCEntity with an NPCModel and a shadow of radius 0.5.
 */
package com.quateto.entity.client;

import com.quateto.entity.NPCEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NPCRenderer extends GeoEntityRenderer<NPCEntity> {
    public NPCRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new NPCModel());
        this.shadowRadius = 0.5f;
    }
}
