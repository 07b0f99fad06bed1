/*
 * Fabric entry point that delegates common mod setup to the shared init routine.
 */
package com.quateto.fabric;

import net.fabricmc.api.ModInitializer;

public final class BeyondGachaC implements ModInitializer {
    @Override
    public void onInitialize() {
        com.quateto.BeyondGachaC.init();
    }
}
