/*
 * Declares client key bindings and registers them with Architectury. Each binding field is built
 * through getKey, which adds the new KeyMapping to the TO_REG queue during class initialization.
 * init registers every queued mapping, empties the queue, and then installs the tick handler that
 * reacts to presses.
 */
package com.quateto.registry.keys;

import com.mojang.blaze3d.platform.InputConstants;
import com.quateto.BeyondGachaC;
import com.quateto.registry.keys.events.BeyondGachaKeysEvents;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;

import org.jetbrains.annotations.NotNull;

public class BeyondGachaKeys {
    /**
     * This field must stay above the KeyMapping fields, because static initializers run in textual
     * order and getKey adds to this set while those fields are being initialized.
     */
    private static final Set<KeyMapping> TO_REG = new HashSet<>();

    public static class Categories {
        public static final String MAIN = getCategory("main");
    }

    public static final KeyMapping OPEN_GACHA_GUI =
            getKey("open_gui", Categories.MAIN,
                    InputConstants.Type.KEYSYM,
                    93);

    public static void init() {
        for (var key : TO_REG) {
            KeyMappingRegistry.register(key);
        }

        // Clearing the queue means a repeated call registers no mapping twice.
        TO_REG.clear();

        BeyondGachaKeysEvents.init();
    }


    @NotNull
    private static String getTranslationKey(String str) {
        // "open_gui" becomes a location whose path is prefixed with "key.", giving a language key
        // of the form key.<namespace>.open_gui.
        return BeyondGachaC.rl(str).withPrefix("key.").toLanguageKey();
    }

    @NotNull
    private static String getCategory(String str) {
        return BeyondGachaC.rl(str).withPrefix("category.").toLanguageKey();
    }

    @NotNull
    private static KeyMapping getKey(@NotNull String name,
                                     @NotNull String category,
                                     @NotNull InputConstants.Type type,
                                     int key) {
        KeyMapping mapping = new KeyMapping(getTranslationKey(name),
                type, key, category);
        TO_REG.add(mapping);

        return mapping;
    }
}
