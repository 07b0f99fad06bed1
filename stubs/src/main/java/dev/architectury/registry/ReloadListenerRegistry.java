// Stand-in for dev.architectury.registry.ReloadListenerRegistry.
package dev.architectury.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class ReloadListenerRegistry {
    private static final Map<PackType, List<PreparableReloadListener>> LISTENERS = new EnumMap<>(PackType.class);

    private ReloadListenerRegistry() {
    }

    public static void register(PackType type, PreparableReloadListener listener) {
        LISTENERS.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    // Read by the server stand-in when it (re)loads resources of the given pack type.
    public static List<PreparableReloadListener> getListeners(PackType type) {
        return Collections.unmodifiableList(LISTENERS.getOrDefault(type, List.of()));
    }
}
