/*
 * Holds the mod id, the shared logger and server reference, the start-up sequence and a helper for
 * building namespaced resource locations. init wires up config, storages, the capability
 * subscription, registries, commands and listeners in one fixed order. rl maps a path under the
 * mod's namespace.
 */
package com.quateto;

import com.google.common.base.Preconditions;
import com.quateto.capability.CompanionQuestCapability;
import com.quateto.command.BeyondGachaCommands;
import com.quateto.config.BeyondGachaConfig;
import com.quateto.database.contracts.ContractStorage;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.database.playerInfo.ServerDataTicker;
import com.quateto.handler.BeyondGachaListeners;
import com.quateto.quest.runtime.QuestStorage;
import com.quateto.registry.BeyondGachaRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BeyondGachaC {
    public static final String MOD_ID = "beyond_gacha_c";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * 서버 인스턴스 참조를 저장하는 변수.
     */
    public static MinecraftServer serverInstance = null;

    /**
     * Config is loaded first so the later storages, registries and listeners it precedes can rely
     * on it. Registration runs before injectInit, and listeners are hooked last.
     */
    public static void init() {
        LOGGER.info("Initializing BeyondGachaC");

        BeyondGachaConfig.init();

        HeroStorage.init();
        ContractStorage.init();
        PlayerInfoStorage.init();
        ServerDataTicker.init();
        CompanionQuestCapability.subscribe();
        QuestStorage.init();

        BeyondGachaRegistry.register();
        BeyondGachaRegistry.injectInit();

        BeyondGachaCommands.init();

        BeyondGachaListeners.init();
    }

    @SuppressWarnings("SameParameterValue")
    @NotNull
    public static ResourceLocation rl(String path) {
        // A null path fails fast here with a NullPointerException instead of producing a malformed
        // location.
        Preconditions.checkNotNull(path);

        // Blank or whitespace-only paths, such as "  ", map to beyond_gacha_c:blank rather than an
        // empty path.
        if (path.isBlank())
            return ResourceLocation.fromNamespaceAndPath(MOD_ID, "blank");

        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
