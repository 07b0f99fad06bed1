// Stand-in for io.github.manasmods.manascore.command.api.Command (SKELETON: not yet written).
package io.github.manasmods.manascore.command.api;

public @interface Command {
}
