/*
 * Registers the gacha entity config with ManasCore when init is called.
 */
package com.quateto.config;

import io.github.manasmods.manascore.config.ConfigRegistry;

public class BeyondGachaConfig {
    public static void init() {
        ConfigRegistry.registerConfig(new GachaEntityConfig());
    }
}
