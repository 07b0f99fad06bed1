// Stand-in for io.github.manasmods.tensura.world.TensuraGameRules.
package io.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;

public class TensuraGameRules {
    public static final GameRules.Key<GameRules.IntegerValue> MAX_MP_GAIN = GameRules.register("tensura:maxMpGain",
            GameRules.Category.PLAYER, GameRules.IntegerValue.create(1000000));
    public static final GameRules.Key<GameRules.IntegerValue> MAX_AP_GAIN = GameRules.register("tensura:maxApGain",
            GameRules.Category.PLAYER, GameRules.IntegerValue.create(1000000));
}
