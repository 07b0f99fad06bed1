// Stand-in for io.github.manasmods.tensura.client.screen.widgets.SimpleButton.
package io.github.manasmods.tensura.client.screen.widgets;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class SimpleButton extends Button {
    @Nullable
    private final ResourceLocation texture;
    @Nullable
    private final ResourceLocation hoveredTexture;

    public SimpleButton(int x, int y, int width, int height, @Nullable ResourceLocation texture,
                        @Nullable ResourceLocation hoveredTexture, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.texture = texture;
        this.hoveredTexture = hoveredTexture;
    }
}
