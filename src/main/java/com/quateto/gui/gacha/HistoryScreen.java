/*
 * Shows the player's contract purchase history five entries per page, over a background with two
 * animated flame images. The constructor fixes the page count from the history size. The buttons
 * added in init change the page index, and renderMenuBackground reads that index on every frame to
 * choose which entries to draw. Closing returns to the screen passed to the constructor.
 */
package com.quateto.gui.gacha;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.component.contract.BoughtContractInfo;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.gui.component.gif.GifTexture;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public class HistoryScreen extends Screen {
    public static final ResourceLocation FLAME_GIF = BeyondGachaC.rl("textures/gui/components/gacha/history/flame.gif");

    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/history/background.png");
    /**
     * Base paths without an extension; init appends ".png" and "_selected.png" to build each
     * button's plain and selected textures.
     */
    private static final ResourceLocation NEXT = BeyondGachaC.rl("textures/gui/components/gacha/history/next");
    private static final ResourceLocation PREV = BeyondGachaC.rl("textures/gui/components/gacha/history/prev");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl("textures/gui/components/gacha/history/exit");
    /**
     * Purchase times are shown as day.month.year with 24-hour time, in the system's default time
     * zone.
     */
    private static final DateTimeFormatter DTF = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    private final Screen mainScreen;
    private final PlayerGachaInfo info;
    private int page = 0;
    /**
     * Always at least 1, so the modulo in the next button never divides by zero: 12 entries give
     * (12 + 4) / 5 = 3 pages, and an empty history still gives 1. It is computed once, when the
     * screen is built.
     */
    private final int maxPage;

    private GifTexture flame;

    public HistoryScreen(final Screen mainGui, final PlayerGachaInfo playerInfo) {
        super(Component.empty());
        this.mainScreen = mainGui;
        this.info = playerInfo;
        // 5 entries per page, rounded up so a partial last page is reachable
        this.maxPage = Math.clamp((this.info.getBuyHistory().size() + 4) / 5, 1, Integer.MAX_VALUE);
    }

    @Override
    protected void init() {
        // Fetched and started here, so the field is set before the first render draws it.
        this.flame = BeyondGachaGifs.get(FLAME_GIF);
        this.flame.play();

        // Advances one page and wraps from the last page back to page 0; with 3 pages the index
        // goes 0, 1, 2, 0.
        this.addRenderableWidget(MainGuiButton.builder(button -> {
            this.page++;
            this.page %= this.maxPage;
        }).pos(MainGuiScreen.getWidthPer(this, 79.0F), MainGuiScreen.getHeightPer(this, 75.0F))
                .size(MainGuiScreen.getWidthPer(this, 5.0F), MainGuiScreen.getHeightPer(this, 8.0F))
                .setUVSize(16, 16).setTextureXYSize(16, 16)
                .setTextures(new MainGuiButton.ButtonTexture(NEXT.withSuffix(".png"), NEXT.withSuffix("_selected.png")))
                .build());

        // Steps back one page, wrapping from page 0 to the last page, maxPage - 1.
        this.addRenderableWidget(MainGuiButton.builder(button -> {
            this.page--;
            if (this.page < 0) {
                this.page = this.maxPage - 1;
            }
        }).pos(MainGuiScreen.getWidthPer(this, 14.0F), MainGuiScreen.getHeightPer(this, 75.0F))
                .size(MainGuiScreen.getWidthPer(this, 5.0F), MainGuiScreen.getHeightPer(this, 8.0F))
                .setUVSize(16, 16).setTextureXYSize(16, 16)
                .setTextures(new MainGuiButton.ButtonTexture(PREV.withSuffix(".png"), PREV.withSuffix("_selected.png")))
                .build());

        this.addRenderableWidget(MainGuiButton.builder(button -> this.onClose())
                .pos(MainGuiScreen.getWidthPer(this, 83.0F), MainGuiScreen.getHeightPer(this, 17.0F))
                .size(MainGuiScreen.getWidthPer(this, 6.25F), MainGuiScreen.getHeightPer(this, 6.25F))
                .setUVSize(32, 16).setTextureXYSize(32, 16)
                .setTextures(new MainGuiButton.ButtonTexture(CLOSE.withSuffix(".png"), CLOSE.withSuffix("_selected.png")))
                .build());
    }

    @Override
    protected void renderMenuBackground(GuiGraphics graphics, int x, int y, int width, int height) {
        super.renderMenuBackground(graphics, x, y, width, height);

        // Stretches the whole 512x256 background texture over the screen, leaving a 1% margin on
        // each side.
        graphics.blit(BACKGROUND, MainGuiScreen.getWidthPer(this, 1.0F), MainGuiScreen.getHeightPer(this, 1.0F),
                this.width - MainGuiScreen.getWidthPer(this, 1.0F) * 2, this.height - MainGuiScreen.getHeightPer(this, 1.0F) * 2,
                0.0F, 0.0F, 512, 256, 512, 256);

        // Draws in a virtual 500x400 space scaled to the window, so the 32x32 flames grow with the
        // screen. Positions are taken in screen pixels and multiplied by 500/width and 400/height
        // to undo the scale, which places them at 1.5% and 93.3% across and 37.2% down.
        graphics.pose().pushPose();
        graphics.pose().scale(width / 500.0F, height / 400.0F, 1.0F);
        graphics.blit(this.flame.getTextureLocation(), (int) (MainGuiScreen.getWidthPer(this, 1.5F) * 500.0F / width),
                (int) (MainGuiScreen.getHeightPer(this, 37.2F) * 400.0F / height),
                0.0F, 0.0F, 32, 32, 32, 32);
        graphics.blit(this.flame.getTextureLocation(), (int) (MainGuiScreen.getWidthPer(this, 93.3F) * 500.0F / width),
                (int) (MainGuiScreen.getHeightPer(this, 37.2F) * 400.0F / height),
                0.0F, 0.0F, 32, 32, 32, 32);
        graphics.pose().popPose();

        // With no purchases, only the background and the flames are drawn.
        if (this.info.getBuyHistory().isEmpty()) {
            return;
        }

        // A page shows entries page*5 to page*5+4, and the loop stops at the first index past the
        // end. With 12 entries, page 2 draws only entries 10 and 11.
        for (int q = 0; q < 5; q++) {
            final int index = this.page * 5 + q;
            if (!this.validateIndex(index)) {
                break;
            }
            final BoughtContractInfo contractInfo = this.info.getBuyHistory().get(index);
            // Rows are numbered from 1 and show the hero id's path with underscores turned into
            // spaces, tinted with the colour of the hero's quality.
            final Component text = Component.literal((index + 1) + ". " + contractInfo.hero().id().getPath().replace('_', ' '))
                    .withColor(contractInfo.hero().quality().getColor())
                    .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));

            graphics.pose().pushPose();
            // Text is drawn 1.5 times larger than the virtual 500x400 space, so both coordinates
            // are divided by that full scale. Rows start at 36.2% of the height and are 8.2%
            // apart.
            graphics.pose().scale(width / 500.0F * 1.5F, height / 400.0F * 1.5F, 1.0F);
            graphics.drawString(this.font, text, (int) (MainGuiScreen.getWidthPer(this, 11.0F) * 500.0F / width / 1.5F),
                    (int) (MainGuiScreen.getHeightPer(this, 36.2F + q * 8.2F) * 400.0F / height / 1.5F), -1, false);

            // The purchase time uses the row's scaled pose and colour but sits at 53% of the
            // width.
            graphics.drawString(this.font, Component.literal(DTF.format(contractInfo.time()))
                            .withColor(contractInfo.hero().quality().getColor())
                            .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)),
                    (int) (MainGuiScreen.getWidthPer(this, 53.0F) * 500.0F / width / 1.5F),
                    (int) (MainGuiScreen.getHeightPer(this, 36.2F + q * 8.2F) * 400.0F / height / 1.5F), -1, false);
            graphics.pose().popPose();
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one.
        this.minecraft.setScreen(this.mainScreen);
    }

    private boolean validateIndex(final int index) {
        return index >= 0 && index < this.info.getBuyHistory().size();
    }
}
