package com.quateto.entity.client;

import com.quateto.entity.GachaCharacterEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * A GeoEntityRenderer for gacha characters with a fixed 0.5 shadow radius. It either takes a model
 * or builds the generic character model from a name.
 */
public class GachaCharacterRenderer<T extends GachaCharacterEntity> extends GeoEntityRenderer<T> {

    public GachaCharacterRenderer(EntityRendererProvider.Context renderManager, String name) {
        // With only a name, the renderer uses the generic model, which has no per-character bone
        // logic.
        this(renderManager, new GachaCharacterModel<>(name));
    }

    public GachaCharacterRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager, model);
        this.shadowRadius = 0.5F;
    }
}
