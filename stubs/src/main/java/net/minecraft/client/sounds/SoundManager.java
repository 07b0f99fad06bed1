// Stand-in for net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.Nullable;

// Plays nothing; remembers which sounds are "playing" until stopped.
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public void stop(@Nullable ResourceLocation id, @Nullable SoundSource category) {
        playing.removeIf(sound -> (id == null || Objects.equals(sound.getLocation(), id))
                && (category == null || sound.getSource() == category));
    }
}
