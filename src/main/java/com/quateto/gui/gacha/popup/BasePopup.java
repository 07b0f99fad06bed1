/*
 * Shared base for the gacha popups: a screen drawn over the screen it was opened from, with a
 * wrapped label and icon buttons. Subclasses set label and, if wanted, onYes in their
 * constructors. That must happen before init and render run, because init reads onYes to decide
 * whether a Yes button exists and render draws label. The background pass redraws the main screen,
 * applies the standard menu background, then stretches a panel texture on top. Closing, by No or
 * Escape, returns to that same main screen.
 */
package com.quateto.gui.gacha.popup;

import com.google.common.base.Preconditions;
import com.mojang.blaze3d.vertex.PoseStack;
import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.MainGuiScreen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

/**
 * 基礎彈窗類：處理按鈕渲染與位置計算
 */
public class BasePopup extends Screen {
    // 定義選中與非選中的圖標路徑
    private static final ResourceLocation YES = BeyondGachaC.rl("textures/gui/components/gacha/confirm/yes");
    private static final ResourceLocation NO = BeyondGachaC.rl("textures/gui/components/gacha/confirm/no");
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/confirm/background.png");
    /**
     * Drawn underneath the popup on every frame and restored by onClose; it is only assigned in
     * the constructor.
     */
    private final Screen mainScreen;
    protected Component label;
    protected Button.OnPress onYes;

    public BasePopup(Screen mainGui) {
        super(Component.empty());
        this.mainScreen = mainGui;
    }

    /**
     * The Yes button exists only when onYes is set. With it, No sits at 33 and Yes at 55; without
     * it, No alone moves to 43. Both use a 68 by 20 region of a 128 by 32 texture, each paired
     * with a _selected variant.
     */
    @Override
    protected void init() {
        // 1. 初始化 "Yes" 按鈕
        if (onYes != null) {
            // 使用 MainGuiButton 的 Builder 模式來設定這個複雜的圖標按鈕
            this.addRenderableWidget(MainGuiButton.builder(onYes)
                    .pos(MainGuiScreen.getWidthPer(this, 55), MainGuiScreen.getHeightPer(this, 60))
                    .size(MainGuiScreen.getWidthPer(this, 13.5f), MainGuiScreen.getHeightPer(this, 5.4f)) // 大小需要讓兩個按鈕正好貼合
                    .setUVSize(68, 20)
                    .setTextureXYSize(128, 32)
                    .setTextures(new MainGuiButton.ButtonTexture(YES.withSuffix(".png"), YES.withSuffix("_selected.png")))
                    .build());
        }

        // 2. 初始化 "No" 按鈕
        this.addRenderableWidget(MainGuiButton.builder(button -> this.onClose())
                .pos(MainGuiScreen.getWidthPer(this, onYes != null ? 33 : 43), MainGuiScreen.getHeightPer(this, 60))
                .size(MainGuiScreen.getWidthPer(this, 13.5f), MainGuiScreen.getHeightPer(this, 5.4f)) // 大小需要讓兩個按鈕正好貼合
                .setUVSize(68, 20)
                .setTextureXYSize(128, 32)
                .setTextures(new MainGuiButton.ButtonTexture(NO.withSuffix(".png"), NO.withSuffix("_selected.png")))
                .build());
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and buttons first, so the label ends up on top of
        // them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        // Moves the origin to the label anchor and scales by 0.8, so drawCenteredWordWrap gets x
        // and y of 0 and a wrap width measured before this scale.
        pose.translate(MainGuiScreen.getWidthPer(this, 50), MainGuiScreen.getHeightPer(this, 40), 0);
        pose.scale(0.8f, 0.8f, 0.8f);
        // 繪製提示文字
        this.drawCenteredWordWrap(guiGraphics, this.minecraft.font, this.label, 0, 0, MainGuiScreen.getWidthPer(this, 50), -1);
        pose.popPose();
    }

    /**
     * 重寫背景渲染：先繪製主畫面，再疊加灰色半透明層與自定義背景圖
     */
    @Override
    protected void renderMenuBackground(@NotNull GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // The main screen is drawn with partial tick 0 as a static backdrop; the overlay and panel
        // must come after it to cover it.
        this.mainScreen.render(guiGraphics, x, y, 0);
        super.renderMenuBackground(guiGraphics, x, y, width, height);
        // The full 512 by 256 texture is stretched to the screen minus a
        // getWidthPer/getHeightPer(this, 1) margin on every side.
        guiGraphics.blit(BACKGROUND, MainGuiScreen.getWidthPer(this, 1), MainGuiScreen.getHeightPer(this, 1),
                this.width - MainGuiScreen.getWidthPer(this, 1) * 2, this.height - MainGuiScreen.getHeightPer(this, 1) * 2, 0.0F, 0.0F, 512, 256, 512, 256);
    }

    @Override
    public void onClose() {
        // 返回主畫面
        this.minecraft.setScreen(mainScreen);
    }

    /**
     * 私有繪製工具方法：繪製居中的換行文字
     *
     * @param font      字體渲染器
     * @param text      要繪製的格式化文本
     * @param x         中心點 X 座標
     * @param y         起始 Y 座標
     * @param lineWidth 換行的最大像素寬度
     * @param color     文字顏色 (ARGB)
     */
    private void drawCenteredWordWrap(GuiGraphics guiGraphics, @NotNull Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        // Text is laid out in a space scaled by width/500*2 and height/400*2, so the wrap width is
        // converted into that space. For example, lineWidth 500 on a 1000-wide screen gives scale
        // 4 and wraps at 500/2*500/1000 = 125 units, which is 500 pixels again. Each line is
        // centred on x/2 and moves down 28 scaled units.
        Preconditions.checkNotNull(font); // 確保字體渲染器不為空

        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(this.width / 500f * 2, this.height / 400f * 2, 1);
        // 將文本拆分成符合寬度的多行
        for (FormattedCharSequence line : font.split(text, (int) (lineWidth / 2f * 500f / this.width))) {
            // 繪製文字，x 座標計算為中心點減去文字寬度的一半，確保居中
            // 最後一個參數 'false' 表示不使用陰影 (shadow)
            guiGraphics.drawString(font, line, x / 2 - font.width(line) / 2, y / 2, color, false);
            // 自動遞增 Y 座標以處理換行
            y += 28;
        }
        guiGraphics.pose().popPose();
    }
}
