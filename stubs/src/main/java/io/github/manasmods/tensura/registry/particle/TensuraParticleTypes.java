// Stand-in for io.github.manasmods.tensura.registry.particle.TensuraParticleTypes (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.particle;

public class TensuraParticleTypes {
}
