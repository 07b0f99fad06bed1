/*
 * Registers the movement-fix command class with ManasCore's command registry when init runs.
 */
package com.quateto.command;

import io.github.manasmods.manascore.command.api.CommandRegistry;

public class BeyondGachaCommands {
    public static void init() {
        CommandRegistry.registerCommand(GachaLingeringEffectFixCommand.class);
    }
}
