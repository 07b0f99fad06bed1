// Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType (SKELETON: not yet written).
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
