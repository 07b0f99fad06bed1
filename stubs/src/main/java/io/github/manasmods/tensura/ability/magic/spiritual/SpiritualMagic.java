// Stand-in for io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.
package io.github.manasmods.tensura.ability.magic.spiritual;

import io.github.manasmods.tensura.ability.magic.Magic;

public class SpiritualMagic extends Magic {
    public SpiritualMagic(int castingTime) {
        super(castingTime);
    }

    public enum SpiritLevel {
        LESSER,
        MEDIUM,
        GREATER,
        LORD
    }
}
