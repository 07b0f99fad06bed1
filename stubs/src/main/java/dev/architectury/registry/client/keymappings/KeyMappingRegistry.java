// Stand-in for dev.architectury.registry.client.keymappings.KeyMappingRegistry.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingRegistry {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {
    }

    public static void register(KeyMapping mapping) {
        // This only adds the mapping to a list, while Architectury registers it with the game's
        // key options.
        MAPPINGS.add(mapping);
    }
}
