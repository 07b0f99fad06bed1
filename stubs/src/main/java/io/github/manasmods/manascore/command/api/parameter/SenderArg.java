// Stand-in for io.github.manasmods.manascore.command.api.parameter.SenderArg (SKELETON: not yet written).
package io.github.manasmods.manascore.command.api.parameter;

public @interface SenderArg {
}
