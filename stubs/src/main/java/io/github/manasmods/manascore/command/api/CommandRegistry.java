// Stand-in for io.github.manasmods.manascore.command.api.CommandRegistry (SKELETON: not yet written).
package io.github.manasmods.manascore.command.api;

public class CommandRegistry {
}
