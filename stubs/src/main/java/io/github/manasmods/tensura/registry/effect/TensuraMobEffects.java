// Stand-in for io.github.manasmods.tensura.registry.effect.TensuraMobEffects (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.effect;

public class TensuraMobEffects {
}
