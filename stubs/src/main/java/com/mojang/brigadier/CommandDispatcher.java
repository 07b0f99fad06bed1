// Stand-in for com.mojang.brigadier.CommandDispatcher (SKELETON: not yet written).
package com.mojang.brigadier;

public class CommandDispatcher<T0> {
}
