// Stand-in for io.github.manasmods.manascore.config.api.ManasSubConfig.
package io.github.manasmods.manascore.config.api;

public abstract class ManasSubConfig {
}
