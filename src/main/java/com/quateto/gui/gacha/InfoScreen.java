/*
 * Shows a two-page, book-style text screen. The text comes either from a bundled resource or from
 * a caller's string, and the constructor parses it once into styled lines. Each init wraps and
 * paginates those lines to fit the current window size. The navigation buttons move the page index
 * by two, and renderMenuBackground draws that page on the left and the next one on the right.
 */
package com.quateto.gui.gacha;

import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class InfoScreen extends Screen {
    private static final ResourceLocation INFO = BeyondGachaC.rl("textures/gui/components/gacha/info/");
    private static final ResourceLocation TEXT = BeyondGachaC.rl("info_text/text.txt");

    private static final ResourceLocation NEXT = BeyondGachaC.rl("textures/gui/components/gacha/buttons/next");
    private static final ResourceLocation PREV = BeyondGachaC.rl("textures/gui/components/gacha/buttons/prev");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl("textures/gui/components/gacha/buttons/close");
    /**
     * Horizontal centres of the two pages, the top of the text, and the width and height of the
     * text area, all as percentages of the screen.
     */
    private static final float LEFT_PAGE_CENTER_PERCENT = 27.5F;
    private static final float RIGHT_PAGE_CENTER_PERCENT = 73.5F;
    private static final float PAGE_TOP_PERCENT = 11.0F;
    private static final float PAGE_TEXT_WIDTH_PERCENT = 34.0F;
    private static final float PAGE_TEXT_HEIGHT_PERCENT = 76.0F;

    private final Screen mainScreen;
    /**
     * True only for the default resource text, which is shown in lower case; a caller's string is
     * shown as written.
     */
    private final boolean lowerCaseContents;
    private int page = 0;
    private int maxPagesAmount = 1;

    private enum LineStyle {
        NORMAL,
        HEADER_LARGE,
        HEADER,
        SMALL,
        PAGE_BREAK
    }

    private record Line(String contents, LineStyle style) {}

    /**
     * rawContents holds the parsed source lines and is filled once. contents holds pages of
     * wrapped lines and is rebuilt on every init.
     */
    private final List<Line> rawContents = new ArrayList<>();
    private final List<List<Line>> contents = new ArrayList<>();

    public InfoScreen(Screen mainGui) {
        this(mainGui, readDefaultText(), true);
    }

    public InfoScreen(Screen mainGui, String text) {
        this(mainGui, text, false);
    }

    /**
     * A null text is treated as empty, which gives a single empty page.
     */
    private InfoScreen(Screen mainGui, String text, boolean lowerCaseContents) {
        super(Component.empty());
        this.mainScreen = mainGui;
        this.lowerCaseContents = lowerCaseContents;
        this.parseText(text == null ? "" : text);
    }

    /**
     * Joins the resource's lines with newlines. A missing resource or a read error both yield an
     * empty string.
     */
    private static String readDefaultText() {
        final Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(TEXT);
        if (resource.isEmpty()) {
            return "";
        }

        try (BufferedReader reader = resource.get().openAsReader()) {
            return String.join("\n", reader.lines().toList());
        } catch (IOException ignored) {
            return "";
        }
    }

    /**
     * The exact line "/pagebreak" ends a page, "##" marks a large header, "#" a header and "-#"
     * small text; any other line stays normal and untrimmed. "##" must be tested before "#",
     * because a "##" line also starts with "#". For example, "## Rules " becomes HEADER_LARGE
     * "Rules".
     */
    private void parseText(String text) {
        for (final String line : text.lines().toList()) {
            if (line.equals("/pagebreak")) {
                this.rawContents.add(new Line("", LineStyle.PAGE_BREAK));
                continue;
            }

            if (line.startsWith("##")) {
                this.rawContents.add(new Line(line.substring(2).trim(), LineStyle.HEADER_LARGE));
                continue;
            }

            if (line.startsWith("#")) {
                this.rawContents.add(new Line(line.substring(1).trim(), LineStyle.HEADER));
                continue;
            }

            if (line.startsWith("-#")) {
                this.rawContents.add(new Line(line.substring(2).trim(), LineStyle.SMALL));
                continue;
            }

            this.rawContents.add(new Line(line, LineStyle.NORMAL));
        }
    }

    @Override
    protected void init() {
        // Pages depend on the screen size and the font, so they are rebuilt on every init, before
        // the buttons are added.
        this.rebuildPages();

        this.addRenderableWidget(MainGuiButton.builder(button -> {
            // Pages are shown in pairs, so the index moves by two and wraps modulo the page count
            // rounded up to an even number. With 5 pages the modulus is 6, and the index goes 0,
            // 2, 4, 0.
            this.page += 2;
            this.page %= this.maxPagesAmount + this.maxPagesAmount % 2;
        }).pos(MainGuiScreen.getWidthPer(this, 85.0F), MainGuiScreen.getHeightPer(this, 89.2F))
                .size(MainGuiScreen.getWidthPer(this, 3.5F), MainGuiScreen.getHeightPer(this, 5.0F))
                .setUVSize(16, 16).setTextureXYSize(16, 16)
                .setTextures(new MainGuiButton.ButtonTexture(NEXT.withSuffix(".png"), NEXT.withSuffix("_selected.png")))
                .build());

        this.addRenderableWidget(MainGuiButton.builder(button -> {
            // Going back from the first pair wraps to the last one; with 5 pages, 0 - 2 = -2
            // becomes -2 + 6 = 4.
            this.page -= 2;
            if (this.page < 0) {
                this.page += this.maxPagesAmount + this.maxPagesAmount % 2;
            }
        }).pos(MainGuiScreen.getWidthPer(this, 10.0F), MainGuiScreen.getHeightPer(this, 89.2F))
                .size(MainGuiScreen.getWidthPer(this, 3.5F), MainGuiScreen.getHeightPer(this, 5.0F))
                .setUVSize(16, 16).setTextureXYSize(16, 16)
                .setTextures(new MainGuiButton.ButtonTexture(PREV.withSuffix(".png"), PREV.withSuffix("_selected.png")))
                .build());

        this.addRenderableWidget(MainGuiButton.builder(button -> this.onClose())
                .pos(MainGuiScreen.getWidthPer(this, 90.1F), MainGuiScreen.getHeightPer(this, 11.0F))
                .size(MainGuiScreen.getWidthPer(this, 4.0F), MainGuiScreen.getHeightPer(this, 6.1F))
                .setUVSize(46, 29).setTextureXYSize(64, 32)
                .setTextures(new MainGuiButton.ButtonTexture(CLOSE.withSuffix(".png"), CLOSE.withSuffix("_selected.png")))
                .build());
    }

    /**
     * Wrapped lines fill a page until their summed heights would pass 76% of the screen height. A
     * page break always closes the current page, even an empty one, so "/pagebreak" as the first
     * line leaves page 0 blank.
     */
    private void rebuildPages() {
        this.contents.clear();

        ArrayList<Line> currentPage = new ArrayList<>();
        int usedHeight = 0;
        final int maxPageHeight = MainGuiScreen.getHeightPer(this, PAGE_TEXT_HEIGHT_PERCENT);

        for (final Line rawLine : this.rawContents) {
            if (rawLine.style == LineStyle.PAGE_BREAK) {
                this.addPage(currentPage);
                currentPage = new ArrayList<>();
                usedHeight = 0;
                continue;
            }

            for (final Line wrappedLine : this.wrapLine(rawLine)) {
                final int lineHeight = this.getLineHeight(wrappedLine);
                // Because of the non-empty check, a line taller than the whole page still gets a
                // page of its own rather than leaving empty pages behind.
                if (!currentPage.isEmpty() && usedHeight + lineHeight > maxPageHeight) {
                    this.addPage(currentPage);
                    currentPage = new ArrayList<>();
                    usedHeight = 0;
                }

                currentPage.add(wrappedLine);
                usedHeight += lineHeight;
            }
        }

        // The last page is always added, even when empty, so contents holds at least one page.
        this.addPage(currentPage);
        if (this.contents.isEmpty()) {
            this.contents.add(new ArrayList<>());
        }
        this.maxPagesAmount = this.contents.size();
        // Keeps the index in range when a resize produces fewer pages.
        this.page = Math.min(this.page, this.maxPagesAmount - 1);
    }

    private void addPage(ArrayList<Line> pageLines) {
        this.contents.add(pageLines);
    }

    /**
     * Greedy word wrap: words are joined with single spaces while the styled text fits the width,
     * and a word that would overflow starts a new line. A word wider than the limit stays whole on
     * its own line. Blank lines pass through unchanged, so they still take up one line of height.
     */
    private List<Line> wrapLine(Line line) {
        if (line.contents.isBlank()) {
            return List.of(line);
        }

        final int maxUnscaledWidth = this.getMaxUnscaledLineWidth(line);
        final ArrayList<Line> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        for (final String word : line.contents.split(" ")) {
            final String candidate = current.isEmpty() ? word : current + " " + word;
            if (this.font.width(this.toComponent(candidate, line.style)) > maxUnscaledWidth && !current.isEmpty()) {
                lines.add(new Line(current.toString(), line.style));
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(candidate);
            }
        }

        if (!current.isEmpty()) {
            lines.add(new Line(current.toString(), line.style));
        }

        return lines;
    }

    private int getMaxUnscaledLineWidth(Line line) {
        final float scale = this.getLineScale(line);
        // Text is drawn scaled, so the page width in screen pixels is divided by the draw scale
        // before it is compared with font.width. For example, at width 1024 a NORMAL line has
        // scale 1024 / 512 * 1.25 = 2.5. The result is at least 1.
        return Math.max(1, Math.round(MainGuiScreen.getWidthPer(this, PAGE_TEXT_WIDTH_PERCENT) / scale));
    }

    private int getLineHeight(Line line) {
        // Matches the step that drawPage adds after each line, so pagination and drawing agree on
        // how much height a line takes.
        return MainGuiScreen.getHeightPer(this, 3.0F * this.getLineMultiplier(line.style));
    }

    private float getLineScale(Line line) {
        return this.width / 512.0F * this.getLineMultiplier(line.style);
    }

    /**
     * SMALL and PAGE_BREAK both fall through to 0.9.
     */
    private float getLineMultiplier(LineStyle style) {
        return style == LineStyle.HEADER_LARGE ? 1.95F : style == LineStyle.HEADER ? 1.625F :
                style == LineStyle.NORMAL ? 1.25F : 0.9F;
    }

    @Override
    protected void renderMenuBackground(GuiGraphics graphics, int x, int y, int width, int height) {
        super.renderMenuBackground(graphics, x, y, width, height);

        graphics.blit(INFO.withSuffix("blank.png"), MainGuiScreen.getWidthPer(this, 1.0F), MainGuiScreen.getHeightPer(this, 1.0F),
                this.width - MainGuiScreen.getWidthPer(this, 1.0F) * 2, this.height - MainGuiScreen.getHeightPer(this, 1.0F) * 2,
                0.0F, 0.0F, 512, 256, 512, 256);

        this.drawPage(graphics, this.page, LEFT_PAGE_CENTER_PERCENT);
        // The right page is drawn only when it exists, so an odd page count leaves the right side
        // of the last pair empty.
        if (this.page + 1 < this.maxPagesAmount) {
            this.drawPage(graphics, this.page + 1, RIGHT_PAGE_CENTER_PERCENT);
        }
    }

    private void drawPage(GuiGraphics graphics, final int page, final float wPercent) {
        if (page < 0 || page >= this.contents.size()) {
            return;
        }

        // yLine tracks each line's top in screen pixels and is divided by the vertical scale when
        // drawn, because the pose is rescaled for each line.
        int yLine = MainGuiScreen.getHeightPer(this, PAGE_TOP_PERCENT);
        for (Line line : this.contents.get(page)) {
            graphics.pose().pushPose();

            final float multiplier = this.getLineMultiplier(line.style);
            final float wScale = this.width / 512.0F * multiplier;
            // The horizontal scale uses a base of 512 pixels of width and the vertical one 276 of
            // height, each multiplied by the style multiplier.
            final float hScale = this.height / 276.0F * multiplier;
            graphics.pose().scale(wScale, hScale, 1.0F);

            Component component = this.toComponent(line.contents, line.style);
            // Centres the text: the page centre is moved into the scaled space by dividing its
            // percentage by wScale, then half of the unscaled text width is subtracted.
            graphics.drawString(this.font, component, MainGuiScreen.getWidthPer(this, wPercent / wScale) - this.font.width(component) / 2,
                    (int) (yLine / hScale), 0xffffff, false);

            yLine += MainGuiScreen.getHeightPer(this, 3.0F * multiplier);
            graphics.pose().popPose();
        }
    }

    private Component toComponent(final String contents, final LineStyle style) {
        ResourceLocation fontColor = MainGuiScreen.FONT_TENSURA_LIGHT_GRAY;
        // Both header styles use the blue font; every other style uses the light gray font.
        if (style == LineStyle.HEADER || style == LineStyle.HEADER_LARGE) {
            fontColor = MainGuiScreen.FONT_TENSURA_BLUE;
        }

        // Locale.ROOT keeps lower-casing independent of the JVM's default locale.
        final String text = this.lowerCaseContents ? contents.toLowerCase(Locale.ROOT) : contents;
        return Component.literal(text).withStyle(Style.EMPTY.withFont(fontColor));
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.mainScreen);
    }
}
