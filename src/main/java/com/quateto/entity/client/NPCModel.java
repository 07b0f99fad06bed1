/*
 * Resolves an NPC's assets from two fields on the entity. The type field selects the geometry and
 * animation files, and the name field selects the texture, so several NPCs can share one rig with
 * different skins. The "Head" bone follows the view angles unless the entity is sleeping or
 * playing a triggered misc animation.
 */
package com.quateto.entity.client;

import com.quateto.entity.NPCEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class NPCModel extends GeoModel<NPCEntity> {

    @Override
    public ResourceLocation getModelResource(NPCEntity object) {
        // For example, a type of "x" resolves to geo/entity/npc/x.geo.json. The animation path
        // below uses the same field, so the two files must share the name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("geo/entity/npc/%s.geo.json", object.type));
    }

    @Override
    public ResourceLocation getTextureResource(NPCEntity object) {
        // The texture comes from the name field rather than the type field, giving a flat path
        // such as textures/entity/npc/<name>.png.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("textures/entity/npc/%s.png", object.name));
    }

    @Override
    public ResourceLocation getAnimationResource(NPCEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("animations/entity/npc/%s.animation.json", animatable.type));
    }

    @Override
    public void setCustomAnimations(NPCEntity animatable, long instanceId, AnimationState<NPCEntity> animationState) {
        if(!animatable.isSleeping() && !animatable.miscAnimationController.isPlayingTriggeredAnimation()) {
            EntityModelData extraData = (EntityModelData) animationState.getExtraData().get(DataTickets.ENTITY_MODEL_DATA);
            GeoBone head = getAnimationProcessor().getBone("Head");
            if (head != null) {
                // The degree angles are converted to radians for the bone.
                head.setRotX(extraData.headPitch() * Mth.DEG_TO_RAD);
                head.setRotY(extraData.netHeadYaw() * Mth.DEG_TO_RAD);
            }
        }
    }
}
