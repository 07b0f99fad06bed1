// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException (SKELETON: not yet written).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
