// Stand-in for io.github.manasmods.tensura.enchantment.EngravingHelper.
package io.github.manasmods.tensura.enchantment;

import java.util.ArrayList;
import java.util.List;

public class EngravingHelper {
    public static final Config CONFIG = new Config();

    public static class Config {
        public List<String> commonEngraving = new ArrayList<>(List.of(
                "tensura:heavy_strike", "tensura:swift_blow", "tensura:sturdy"));
    }
}
