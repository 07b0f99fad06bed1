/*
 * A textured button with no label that swaps between two textures on hover, plays its own press
 * sound and can be lifted along the z axis. Its constructor is private, so instances come only
 * from Builder. Builder keeps its own copies of position, size, tooltip and narration, and build()
 * passes them into the constructor and then applies the tooltip. At draw time renderWidget
 * stretches a chosen region of the current texture over the widget bounds, and playDownSound
 * replaces the default click with the configured sound.
 */
package com.quateto.gui.component;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.sounds.BeyondGachaSounds;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MainGuiButton extends Button {
    private final ButtonTexture textures;
    /**
     * Width and height of the texture region read from u=0, v=0, which blit stretches to the
     * widget's width and height.
     */
    private final int uSize;
    private final int vSize;

    /**
     * Full pixel size of the texture file, which blit needs to turn region sizes into texture
     * fractions.
     */
    private final int textureXSize;
    private final int textureYSize;

    /**
     * Z offset applied while drawing, used to place the button above or below other GUI layers.
     */
    private final int zValue;

    /**
     * Resolved on every press, so the sound event is looked up only when it plays.
     */
    private final Supplier<SoundEvent> sound;

    private MainGuiButton(int x, int y, int width, int height, int uSize, int vSize, int textureXSize, int textureYSize, int zValue, ButtonTexture textures, OnPress onPress, Supplier<SoundEvent> sound, CreateNarration createNarration) {
        // The message is always empty, and renderWidget draws no text.
        super(x, y, width, height, Component.empty(), onPress, createNarration);

        this.textures = textures;

        this.uSize = uSize;
        this.vSize = vSize;

        this.textureXSize = textureXSize;
        this.textureYSize = textureYSize;

        this.zValue = zValue;

        this.sound = sound;
    }

    @NotNull
    public static MainGuiButton.Builder builder(OnPress onPress) {
        return new Builder(onPress);
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Blend is enabled for transparent texture pixels, and depth test lets the z translation
        // take effect. Blend is turned off afterwards, while depth test stays enabled.
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();

        guiGraphics.pose().pushPose();
        // The translation sits inside push and pop so the z offset does not leak to widgets drawn
        // later.
        guiGraphics.pose().translate(0, 0, zValue);
        // Example: a 40x20 button with uSize 80, vSize 40 and a 128x128 texture draws the top-left
        // 80x40 region shrunk to half size.
        guiGraphics.blit(textures.getTexture(isHovered), getX(), getY(), getWidth(), getHeight(), 0, 0, uSize, vSize, textureXSize, textureYSize);
        guiGraphics.pose().popPose();

        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    @Override
    public void playDownSound(@NotNull SoundManager handler) {
        // Pitch 1.0.
        handler.play(SimpleSoundInstance.forUI(sound.get(), 1.0F));
    }

    public static class Builder extends Button.Builder {
        private final Component message = Component.empty();
        private final OnPress onPress;
        /**
         * Passed to the button in build even when it is null.
         */
        @Nullable
        private Tooltip tooltip;
        private int x;
        private int y;
        private int width = 150;
        /**
         * A button that is only given a position gets a 150x20 size.
         */
        private int height = 20;

        private int zValue = 0;

        /**
         * The UV sizes, the texture sizes and the textures default to 0 and null. setTextures must
         * be called before the button renders, because renderWidget calls getTexture on it.
         */
        private int uSize;

        private int vSize;

        private int textureXSize;
        private int textureYSize;

        private ButtonTexture textures;

        private Supplier<SoundEvent> sound = BeyondGachaSounds.GUI_BUTTON_PRESS;
        private CreateNarration createNarration = DEFAULT_NARRATION;

        public Builder(OnPress onPress) {
            super(Component.empty(), onPress);

            this.onPress = onPress;
        }

        /**
         * These overrides write to this class's fields rather than the parent's, because build
         * reads only these copies.
         */
        @NotNull
        @Override
        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        @NotNull
        @Override
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        @NotNull
        @Override
        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        @NotNull
        @Override
        public Builder bounds(int x, int y, int width, int height) {
            // Delegates, so bounds sets the same four fields as pos and size.
            return this.pos(x, y).size(width, height);
        }

        @NotNull
        public Builder setUVSize(int uSize, int vSize) {
            this.uSize = uSize;
            this.vSize = vSize;
            return this;
        }

        @NotNull
        public Builder setTextureXYSize(int textureXSize, int textureYSize) {
            this.textureXSize = textureXSize;
            this.textureYSize = textureYSize;
            return this;
        }

        @NotNull
        public Builder setTextures(ButtonTexture textures) {
            this.textures = textures;
            return this;
        }

        @NotNull
        @Override
        public Builder tooltip(@Nullable Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        @NotNull
        @Override
        public Builder createNarration(CreateNarration createNarration) {
            this.createNarration = createNarration;
            return this;
        }

        @NotNull
        public Builder sound(Supplier<SoundEvent> sound) {
            this.sound = sound;
            return this;
        }

        @NotNull
        public Builder setZValue(int zValue) {
            this.zValue = zValue;
            return this;
        }

        @NotNull
        @Override
        public MainGuiButton build() {
            MainGuiButton button = new MainGuiButton(x, y, width, height, uSize, vSize, textureXSize, textureYSize, zValue, textures, onPress, sound, createNarration);
            // Set after construction because the constructor takes no tooltip.
            button.setTooltip(tooltip);
            return button;
        }
    }

    public record ButtonTexture(ResourceLocation normal, ResourceLocation selected) {
        public ResourceLocation getTexture(boolean isHovered) {
            // The selected texture is shown while hovered, and the normal one otherwise.
            return isHovered ? selected : normal;
        }
    }
}
