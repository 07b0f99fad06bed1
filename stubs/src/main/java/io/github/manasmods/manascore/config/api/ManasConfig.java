// Stand-in for io.github.manasmods.manascore.config.api.ManasConfig.
package io.github.manasmods.manascore.config.api;

public abstract class ManasConfig {
    public abstract String getFileName();
}
