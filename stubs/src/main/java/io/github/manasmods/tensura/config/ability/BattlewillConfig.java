// Stand-in for io.github.manasmods.tensura.config.ability.BattlewillConfig.
package io.github.manasmods.tensura.config.ability;

import io.github.manasmods.manascore.config.api.ManasConfig;
import io.github.manasmods.manascore.config.api.ManasSubConfig;

public class BattlewillConfig extends ManasConfig {
    public OgreFlame OgreFlame = new OgreFlame();

    @Override
    public String getFileName() {
        return "tensura/battlewill";
    }

    public static class OgreFlame extends ManasSubConfig {
        public double auraCost = 1000.0;
        public float flameDamage = 20.0F;
        public float flameRadius = 3.0F;
        public int castTime = 20;
    }
}
