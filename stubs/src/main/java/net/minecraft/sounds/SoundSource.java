// Stand-in for net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

/**
 * Only MASTER exists here; Minecraft defines more sound categories.
 */
public enum SoundSource {
    MASTER
}
