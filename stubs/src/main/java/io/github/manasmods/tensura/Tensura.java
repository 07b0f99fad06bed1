// Stand-in for io.github.manasmods.tensura.Tensura: the mod's common init, which the loader runs before the mods depending on it.
package io.github.manasmods.tensura;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.tensura.config.ability.BattlewillConfig;
import io.github.manasmods.tensura.storage.TensuraStorages;

public class Tensura {
    public static void init() {
        ConfigRegistry.registerConfig(new BattlewillConfig());
        TensuraStorages.init();
    }
}
