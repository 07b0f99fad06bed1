/*
 * Runs the mod's registration steps in a fixed sequence and skips the client-only steps unless
 * Platform reports the client distribution. injectInit is a separate entry point for utility arts
 * and unique skills.
 */
package com.quateto.registry;

import com.quateto.gui.component.gif.BeyondGachaGifTextureManager;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.network.NetworkHandler;
import com.quateto.registry.battlewill.BeyondGachaUtilityArts;
import com.quateto.registry.components.BeyondGachaComponents;
import com.quateto.registry.entity.BeyondGachaEntityAttributes;
import com.quateto.registry.entity.BeyondGachaEntityOutfits;
import com.quateto.registry.entity.BeyondGachaEntityTypes;
import com.quateto.registry.item.BeyondGachaItems;
import com.quateto.registry.keys.BeyondGachaKeys;
import com.quateto.registry.skill.BeyondGachaUniqueSkills;
import com.quateto.sounds.BeyondGachaSounds;

import dev.architectury.platform.Platform;

import net.neoforged.api.distmarker.Dist;

public class BeyondGachaRegistry {
    public static void register() {
        BeyondGachaEntityTypes.init();
        BeyondGachaEntityAttributes.init();
        BeyondGachaComponents.init();
        BeyondGachaEntityOutfits.init();
        BeyondGachaItems.init();
        NetworkHandler.init();
        // These two steps run only when the environment is the client, between the item and
        // network setup and the sounds.
        if(Platform.getEnv() == Dist.CLIENT) {
            BeyondGachaKeys.init();
            BeyondGachaGifs.init();
        }
        BeyondGachaSounds.init();
        BeyondGachaQuests.init();
        // The GIF texture manager is initialized last, after quest registration and after
        // BeyondGachaGifs.init in the first client block.
        if(Platform.getEnv() == Dist.CLIENT) {
            BeyondGachaGifTextureManager.init();
        }
    }

    public static void injectInit() {
        BeyondGachaUtilityArts.init();
        BeyondGachaUniqueSkills.init();
    }
}
