// Stand-in for net.fabricmc.api.ModInitializer.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
