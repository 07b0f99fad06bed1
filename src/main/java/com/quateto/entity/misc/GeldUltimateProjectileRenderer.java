package com.quateto.entity.misc;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class GeldUltimateProjectileRenderer extends EntityRenderer<GeldUltimateProjectile> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/geld_jr/geld_ultimate_projectile.png");

    public GeldUltimateProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(GeldUltimateProjectile entity) {
        return TEXTURE;
    }
}
