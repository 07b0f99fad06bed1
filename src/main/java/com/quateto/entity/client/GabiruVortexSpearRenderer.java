package com.quateto.entity.client;

import com.quateto.entity.misc.GabiruVortexSpear;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class GabiruVortexSpearRenderer extends EntityRenderer<GabiruVortexSpear> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gabiru/gabiru_vortex_spear.png");

    public GabiruVortexSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(GabiruVortexSpear entity) {
        return TEXTURE;
    }
}
