/*
 * A generic model for gacha characters that resolves asset paths from a name given at
 * construction. The entity's outfit can override those paths. It also turns the "Head" bone to
 * follow where the entity looks.
 */
package com.quateto.entity.client;

import com.quateto.entity.GachaCharacterEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class GachaCharacterModel<T extends GachaCharacterEntity> extends GeoModel<T> {

    /**
     * This is the asset name used in every default path, for example "gobzo" gives
     * geo/entity/gobzo.geo.json.
     */
    protected String name;

    public GachaCharacterModel(String nameIn){
        name = nameIn;
    }

    @Override
    public ResourceLocation getModelResource(T gachaCharacter) {
        // If the entity has an outfit, its model path wins. All three resource methods follow the
        // same rule, so an outfit should provide all three files.
        if(gachaCharacter.getOutfit() != null) {
            return gachaCharacter.getOutfit().getModel();
        }
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("geo/entity/%s.geo.json", name));
    }

    @Override
    public ResourceLocation getTextureResource(T gachaCharacter) {
        if(gachaCharacter.getOutfit() != null) {
            return gachaCharacter.getOutfit().getTexture();
        }
        // The name is used twice, so "gobzo" resolves to textures/entity/gobzo/gobzo.png.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("textures/entity/%s/%s.png", name, name));
    }

    @Override
    public ResourceLocation getAnimationResource(T gachaCharacter) {
        if(gachaCharacter.getOutfit() != null) {
            return gachaCharacter.getOutfit().getAnimationFile();
        }
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("animations/entity/%s.animation.json", name));
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // Head tracking is skipped during misc animations and sleep, so those keyframes keep
        // control of the head.
        if(!animatable.isPlayingMiscAnimation() && !animatable.isSleeping()) {
            EntityModelData extraData = (EntityModelData) animationState.getExtraData().get(DataTickets.ENTITY_MODEL_DATA);
            GeoBone head = getAnimationProcessor().getBone("Head");
            if (head != null) {
                head.setRotX(extraData.headPitch() * Mth.DEG_TO_RAD);
                head.setRotY(extraData.netHeadYaw() * Mth.DEG_TO_RAD);
            }
        }
    }
}
