/*
 * Shows a confirmation dialog on top of another screen before a purchase. The constructor stores
 * the contract id, the amount and the screen to return to, and builds the label. The background
 * pass draws the stored screen and then an inset panel, and the render pass draws the wrapped
 * label over it. Of the two buttons, one sends a TryBuyC2SPacket with contractId and amount and
 * then returns. The other only returns.
 */
package com.quateto.gui.gacha;

import com.google.common.base.Preconditions;
import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.network.packets.c2s.TryBuyC2SPacket;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.jetbrains.annotations.NotNull;

public class ConfirmScreen extends class_437 {

    /**
     * Screen that method_25419 switches back to; it is also drawn underneath this one in
     * method_57736.
     */
    private final class_437 mainScreen;
    private final class_2960 contractId;
    private final int amount;
    private final class_2561 label;
    private static final class_2960 YES = BeyondGachaC.rl("textures/gui/components/gacha/confirm/yes");
    private static final class_2960 NO = BeyondGachaC.rl("textures/gui/components/gacha/confirm/no");
    private static final class_2960 BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/confirm/background.png");

    public ConfirmScreen(class_2960 gacha, int amount, class_437 mainGui) {
        super(class_2561.method_43473());
        this.mainScreen = mainGui;
        this.contractId = gacha;
        this.amount = amount;
        // The shown figure is 150 per unit, so an amount of 10 puts "1500" into the translated
        // label.
        this.label = class_2561.method_43469("beyond_gacha_c.gui.confirm_label", class_2561.method_43470(Integer.toString(150 * this.amount)).method_27692(class_124.field_1078)).method_27694(style -> style.method_27704(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
    }

    @Override
    protected void method_25426() {
        // The packet is sent before method_25419 switches screens, so the request goes out even
        // though this screen is then replaced.
        this.method_37063(MainGuiButton.builder(button -> {
                    TryBuyC2SPacket.send(this.contractId, this.amount);
                    this.method_25419();
                }).pos(
                        MainGuiScreen.getWidthPer(this, 55),
                        MainGuiScreen.getHeightPer(this, 60)
                ).size(
                        MainGuiScreen.getWidthPer(this, 13.5f),
                        MainGuiScreen.getHeightPer(this, 5.4f)
                ).setUVSize(68, 20)
                .setTextureXYSize(128, 32)
                .setTextures(new MainGuiButton.ButtonTexture(
                        YES.method_48331(".png"),
                        YES.method_48331("_selected.png")
                )).build());
        // The second button sits at 33% of the width and the first at 55%, both 13.5% wide. They
        // occupy 33–46.5% and 55–68.5%, leaving a gap between them.
        this.method_37063(MainGuiButton.builder(button -> {
                    this.method_25419();
                }).pos(
                        MainGuiScreen.getWidthPer(this, 33),
                        MainGuiScreen.getHeightPer(this, 60)
                ).size(
                        MainGuiScreen.getWidthPer(this, 13.5f),
                        MainGuiScreen.getHeightPer(this, 5.4f)
                ).setUVSize(68, 20)
                .setTextureXYSize(128, 32)
                .setTextures(new MainGuiButton.ButtonTexture(
                        NO.method_48331(".png"),
                        NO.method_48331("_selected.png")
                )).build());
    }

    @Override
    public void method_25394(@NotNull class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        class_4587 poseStack = guiGraphics.method_51448();
        // The push and the pop at the end keep the translate and the 0.8 scale from leaking into
        // later drawing.
        poseStack.method_22903();
        poseStack.method_46416(MainGuiScreen.getWidthPer(this, 50), MainGuiScreen.getHeightPer(this, 40),0);
        poseStack.method_22905(.8f, .8f, .8f);
        drawCenteredWordWrap(guiGraphics, this.field_22787.field_1772, label, 0, 0, MainGuiScreen.getWidthPer(this, 50), 0xffffffff);
        poseStack.method_22909();
    }

    @Override
    protected void method_57736(@NotNull class_332 guiGraphics, int x, int y, int w, int h) {
        // The stored screen is drawn first, with a partial tick of 0, so the panel drawn after it
        // overlaps it.
        this.mainScreen.method_25394(guiGraphics, x, y, 0);
        super.method_57736(guiGraphics, x, y, w, h);
        // The panel is inset by 1% of the width and height on each side, so its size is the full
        // size minus twice that margin. It stretches the whole 512x256 texture.
        guiGraphics.method_25293(BACKGROUND, MainGuiScreen.getWidthPer(this, 1), MainGuiScreen.getHeightPer(this, 1), this.field_22789 - MainGuiScreen.getWidthPer(this, 1) * 2, this.field_22790 - MainGuiScreen.getHeightPer(this, 1) * 2, 0, 0, 512, 256, 512, 256);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(mainScreen);
    }

    // Draws the text wrapped to lineWidth, each line centred on left, scaled relative to a 500x400 layout.
    private void drawCenteredWordWrap(class_332 guiGraphics, @NotNull class_327 font, class_5348 text, int left, int top, int lineWidth, int color) {
        Preconditions.checkNotNull(font);
        guiGraphics.method_51448().method_22903();
        // With a width of 1000 the x scale is 1000/500*2 = 4.
        guiGraphics.method_51448().method_22905((float)this.field_22789 / 500.0F * 2.0F, (float)this.field_22790 / 400.0F * 2.0F, 1.0F);

        // The wrap width is lineWidth converted back into scaled units. For example, lineWidth 500
        // at width 1000 gives 500/2*500/1000 = 125.
        for(class_5481 formattedcharsequence : font.method_1728(text, (int)((float)lineWidth / 2.0F * 500.0F / (float)this.field_22789))) {
            // Subtracting half the line's width centres it on left/2. With left 0, each line is
            // centred on the origin set by the caller's translate.
            guiGraphics.method_51430(font, formattedcharsequence, left / 2 - font.method_30880(formattedcharsequence) / 2, top / 2,  color, false);
            // top is halved when drawn, so lines end up 14 scaled units apart.
            top += 28;
        }
        guiGraphics.method_51448().method_22909();
    }
}
