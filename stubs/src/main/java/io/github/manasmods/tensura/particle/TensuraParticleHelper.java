// Stand-in for io.github.manasmods.tensura.particle.TensuraParticleHelper (SKELETON: not yet written).
package io.github.manasmods.tensura.particle;

public class TensuraParticleHelper {
}
