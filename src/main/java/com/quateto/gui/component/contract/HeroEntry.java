/*
 * A card widget for a received hero that starts face down at 180 degrees. After flip() or a click,
 * it turns toward face up by 5 degrees per frame. Each frame draws a quality background, a soul
 * overlay for SOULS heroes, the hero image and a mirrored back side, each rotated about the card's
 * vertical center line. Once the card is face up, clicking a hero whose quality is not SOULS adds
 * an action to the screen's queue that opens FullScreenHero, then runs what the queue yields. The
 * press sound comes from the hero's quality.
 */
package com.quateto.gui.component.contract;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.gui.gacha.FullScreenHero;
import com.quateto.gui.gacha.ReceiveScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Widget that represents a hero in {@link ReceiveScreen}
 */
public class HeroEntry extends AbstractWidget {
    private static final ResourceLocation BACK_SIDE = BeyondGachaC.rl("textures/gui/hero/card_background.png");
    /**
     * Bob amplitude in pixels for the back side while hovered.
     */
    private static final int MAX_HEIGHT_MOVE = 5;
    private final ReceiveScreen screen;
    private final Hero clientHero;
    private boolean mustRotate = false;
    /**
     * Rotation in degrees about the Y axis: 180 shows the back, and flipping lowers it to 0.
     */
    private float angle = 180;

    public HeroEntry(ReceiveScreen screen, int x, int y, int width, int height, @NotNull Hero clientHero) {
        super(x, y, width, height, Component.empty());

        this.screen = screen;
        this.clientHero = clientHero;
    }

    public Hero getHero() {
        return clientHero;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.clientHero == null) return;


        if (mustRotate) {
            // Advances once per render call, so a full flip takes 36 frames. Clamping to 0 and
            // clearing mustRotate is what makes flipped() become true.
            this.angle -= 5;
            if (this.angle <= 0) {
                this.angle = 0;
                mustRotate = false;
            }
        }

        PoseStack poseStack = guiGraphics.pose();

        int halfW = getWidth() / 2;
        //Background
        poseStack.pushPose();
        // The card is translated to its horizontal center, so the Y rotation pivots around the
        // card's middle.
        poseStack.translate(getX() + halfW, getY(), 200);
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        // Reads a 65x100 region of a 128x128 texture.
        guiGraphics.blit(BeyondGachaGifs.getQualityBackgroundByQuality(clientHero.quality()), -halfW, 0, width, height, 0, 0, 65, 100, 128, 128);
        poseStack.popPose();

        if (this.clientHero.quality() == Hero.Quality.SOULS){
            poseStack.pushPose();
            poseStack.translate(getX() + halfW, getY(), 400);
            poseStack.mulPose(Axis.YP.rotationDegrees(angle));
            // Offsets are scaled from an 84x97 card. At that size the soul is drawn 50x50 at x
            // -28, y 60.
            guiGraphics.blit(BeyondGachaC.rl("textures/gui/hero/soul.png"), -halfW + (14 * width / 84), (60 * height / 97), 0, 0, (50 * width / 84), (50 * height / 97), (50 * width / 84), (50 * height / 97));
            poseStack.popPose();
        }

        //Hero image
        poseStack.pushPose();
        poseStack.translate(getX() + halfW, getY(), 400);
        // The scale follows the translation, so the image shrinks toward the top center of the
        // card.
        poseStack.scale(0.9f, 0.9f, 0.9f);
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        // The texture size scales with the card. At 84x97 this draws an 84x97 region of a 128x128
        // texture at 1:1, shifted 8 pixels right.
        guiGraphics.blit(BeyondGachaGifs.getHeroImageByHero(clientHero), -halfW + 8 * width / 84, -1, 0, 0, width, height, 128 * width / 84, 128 * height / 97);
        poseStack.popPose();

        poseStack.pushPose();
        poseStack.translate(getX() + halfW, getY(), 200);
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        //Back side
        if (isHovered()) {
            long time = System.currentTimeMillis();
            // One bob cycle lasts 1080 ms, because time/3 advances one degree every 3 ms. The
            // offset swings between -5 and +5 pixels.
            float heightOffset = Mth.sin((time / 3) % 360 * Mth.DEG_TO_RAD) * MAX_HEIGHT_MOVE;

            poseStack.translate(0, heightOffset, 0);
        }
        // The negative width draws from halfW back to -halfW. This mirrors the image so it reads
        // correctly when turned 180 degrees.
        guiGraphics.blit(BACK_SIDE, halfW, 0, -width, height, 0, 0, 66, 97, 128, 128);
        poseStack.popPose();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }

    public void flip() {
        this.mustRotate = true;
    }

    public boolean flipped() {
        // True only once the rotation has finished at 0.
        return !mustRotate && angle == 0;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        if (flipped()) {
            // SOULS cards ignore clicks once face up.
            if (this.getHero().quality() == Hero.Quality.SOULS) return;

            // The action is added to the screen's queue, and whatever poll returns runs at once.
            screen.getFullScreenHero().add(() -> Minecraft.getInstance().setScreen(new FullScreenHero(this.getHero(), screen)));
            if (!screen.getFullScreenHero().isEmpty()) {
                screen.getFullScreenHero().poll().run();
            }
        } else {
            // A face-down or still-turning card starts, or keeps, rotating.
            this.mustRotate = true;
        }
    }

    @Override
    public void playDownSound(@NotNull SoundManager handler) {
        if (this.clientHero != null) {
            // getSound returns a supplier, which is resolved at each press.
            handler.play(SimpleSoundInstance.forUI(clientHero.quality().getSound().get(), 1.0F));
        }
    }
}
