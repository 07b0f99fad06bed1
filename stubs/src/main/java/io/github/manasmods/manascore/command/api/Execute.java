// Stand-in for io.github.manasmods.manascore.command.api.Execute (SKELETON: not yet written).
package io.github.manasmods.manascore.command.api;

public @interface Execute {
}
