// Stand-in for com.mojang.brigadier.arguments.BoolArgumentType (SKELETON: not yet written).
package com.mojang.brigadier.arguments;

public class BoolArgumentType {
}
