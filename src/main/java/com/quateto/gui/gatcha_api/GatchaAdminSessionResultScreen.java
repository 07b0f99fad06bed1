/*
 * Shows the result of creating an admin session in a centered dialog: the session link, its expiry
 * text and a one-time password, with buttons to open the link in the system browser, copy the
 * password to the clipboard, or close. init places the three buttons from the box constants, and
 * render draws the box and text above them, using the top of openLinkBtn as the lower edge for
 * text. The two action handlers only change the shared status message, which the next render draws
 * just above the buttons.
 */
package com.quateto.gui.gatcha_api;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class GatchaAdminSessionResultScreen extends Screen {
    /**
     * Dialog size in GUI pixels; init and render each recompute the centered box from these same
     * constants, so buttons and text stay aligned after a resize.
     */
    private static final int BOX_WIDTH = 260;
    private static final int BOX_HEIGHT = 180;
    private static final int PADDING = 12;
    private static final int LINE_GAP = 2;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 4;

    private final String link;
    private final String expiresAt;
    private final String oneTimePassword;

    /**
     * Feedback from the last button press; while its string is blank, render draws no status line.
     */
    private Component status = Component.empty();

    /**
     * Kept so render can read the top of the first button row; render falls back to the box bottom
     * while it is still null.
     */
    private Button openLinkBtn;
    private Button copyOtpBtn;
    private Button doneBtn;

    /**
     * Null arguments are stored as empty strings, so the later isBlank, replace and literal calls
     * never see null.
     */
    public GatchaAdminSessionResultScreen(String link, String expiresAt, String oneTimePassword) {
        super(Component.literal("Admin Session Ready"));
        this.link = link == null ? "" : link;
        this.expiresAt = expiresAt == null ? "" : expiresAt;
        this.oneTimePassword = oneTimePassword == null ? "" : oneTimePassword;
    }

    @Override
    protected void init() {
        int boxLeft = (width - BOX_WIDTH) / 2;
        int boxTop = (height - BOX_HEIGHT) / 2;

        // Two button rows stacked up from the bottom padding; with a 240-pixel-high screen, boxTop
        // is 30, row1Y is 30 + 180 - 12 - 40 - 4 = 154 and row2Y is 178.
        int row1Y = boxTop + BOX_HEIGHT - PADDING - (BUTTON_HEIGHT * 2) - BUTTON_GAP;
        int row2Y = row1Y + BUTTON_HEIGHT + BUTTON_GAP;

        int innerWidth = BOX_WIDTH - (PADDING * 2);
        // Inner width is 236, so each half button is (236 - 4) / 2 = 116 wide; Copy OTP starts 120
        // in and ends flush at 236, and Done spans the full 236.
        int halfWidth = (innerWidth - BUTTON_GAP) / 2;

        int rowX = boxLeft + PADDING;

        openLinkBtn = addRenderableWidget(Button.builder(Component.literal("Open Link"), b -> openLink())
                .bounds(rowX, row1Y, halfWidth, BUTTON_HEIGHT)
                .build());

        copyOtpBtn = addRenderableWidget(Button.builder(Component.literal("Copy OTP"), b -> copyPassword())
                .bounds(rowX + halfWidth + BUTTON_GAP, row1Y, halfWidth, BUTTON_HEIGHT)
                .build());

        doneBtn = addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(rowX, row2Y, innerWidth, BUTTON_HEIGHT)
                .build());
    }

    /**
     * A blank link only sets an error; a string that is not valid URI syntax is caught, so the
     * click reports it in status instead of throwing.
     */
    private void openLink() {
        if (link.isBlank()) {
            status = Component.literal("Session link is empty.").withStyle(ChatFormatting.RED);
            return;
        }

        try {
            Util.getPlatform().openUri(new URI(link));
            status = Component.literal("Opened session link.").withStyle(ChatFormatting.GREEN);
        } catch (URISyntaxException ignored) {
            status = Component.literal("Invalid session link.").withStyle(ChatFormatting.RED);
        }
    }

    /**
     * A blank password leaves the clipboard unchanged and only sets an error status.
     */
    private void copyPassword() {
        if (oneTimePassword.isBlank()) {
            status = Component.literal("OTP is empty.").withStyle(ChatFormatting.RED);
            return;
        }

        Minecraft.getInstance().keyboardHandler.setClipboard(oneTimePassword);
        status = Component.literal("OTP copied to clipboard.").withStyle(ChatFormatting.GREEN);
    }

    /**
     * Left empty because render calls super.renderBackground itself first; this keeps super.render
     * at the end from painting the background again over the box.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int boxLeft = (width - BOX_WIDTH) / 2;
        int boxTop = (height - BOX_HEIGHT) / 2;
        int centerX = width / 2;

        int colorBg = 0x90000000;
        int colorBorder = 0xFFFFFFFF;
        int colorTitle = 0xFFFFFF;
        int colorLabel = 0xAFAFAF;
        int colorLink = 0x55FFFF;

        guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBg);
        guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + 1, colorBorder);
        guiGraphics.fill(boxLeft, boxTop + BOX_HEIGHT - 1, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBorder);

        int textLeft = boxLeft + PADDING;
        int textRight = boxLeft + BOX_WIDTH - PADDING;
        int maxTextWidth = textRight - textLeft;

        // Text must end 10 pixels above the first button row, so long content is cut rather than
        // drawn under the buttons.
        int buttonsTopY = openLinkBtn != null ? openLinkBtn.getY() : (boxTop + BOX_HEIGHT);
        int contentBottomLimitY = buttonsTopY - 10;

        int y = boxTop + PADDING;

        guiGraphics.drawCenteredString(this.font, this.title, centerX, y, colorTitle);
        y += this.font.lineHeight + 6;

        guiGraphics.drawString(this.font, Component.literal("Link:"), textLeft, y, colorLabel, false);
        y += this.font.lineHeight + LINE_GAP;

        // The link gets at most two wrapped lines and may stop earlier if it would cross the
        // limit; y comes back just below the last line drawn.
        y = drawWrappedClamped(guiGraphics, Component.literal(link), textLeft, y, maxTextWidth, colorLink, 2, contentBottomLimitY);
        y += 6;

        // Expiry label and value are drawn only if both lines fit above the limit; otherwise they
        // are skipped as a pair.
        if (y + (this.font.lineHeight * 2) < contentBottomLimitY) {
            guiGraphics.drawString(this.font, Component.literal("Expires At:"), textLeft, y, colorLabel, false);
            y += this.font.lineHeight + LINE_GAP;

            // Every "T" becomes a space, and everything from the first "." onward is dropped,
            // leaving a plain date and time without fractional seconds.
            String cleanDate = expiresAt.replace("T", " ");
            if (cleanDate.contains(".")) cleanDate = cleanDate.split("\\.")[0];

            guiGraphics.drawString(this.font, Component.literal(cleanDate), textLeft, y, 0xFFFFFF, false);
            y += this.font.lineHeight + 6;
        }

        // The OTP line is drawn only if one more line fits; the password itself is yellow after a
        // white label.
        if (y + this.font.lineHeight < contentBottomLimitY) {
            Component otpText = Component.literal("OTP: ")
                    .append(Component.literal(oneTimePassword).withStyle(ChatFormatting.YELLOW));
            guiGraphics.drawString(this.font, otpText, textLeft, y, 0xFFFFFF, false);
            y += this.font.lineHeight + 6;
        }

        if (!status.getString().isBlank()) {
            // Once the buttons exist, contentBottomLimitY is row1Y - 10, so the min picks that
            // value less one line height and the status sits just above the buttons.
            int statusY = Math.min(contentBottomLimitY - this.font.lineHeight, boxTop + BOX_HEIGHT - PADDING - (BUTTON_HEIGHT * 2) - BUTTON_GAP - this.font.lineHeight);
            guiGraphics.drawCenteredString(this.font, status, centerX, statusY, 0xFFFFFF);
        }

        // Called last so the buttons draw on top of the box.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns the y below the last line drawn. Blank text draws a gray "(empty)" placeholder and
     * advances one line. Otherwise the text is wrapped to maxWidth, at most maxLines lines are
     * drawn, and the loop stops before any line whose bottom would pass bottomLimitY.
     */
    private int drawWrappedClamped(GuiGraphics gg, Component text, int x, int y, int maxWidth, int color, int maxLines, int bottomLimitY) {
        if (text.getString().isBlank()) {
            gg.drawString(this.font, Component.literal("(empty)"), x, y, 0x777777, false);
            return y + this.font.lineHeight + LINE_GAP;
        }

        List<FormattedCharSequence> lines = this.font.split(text, maxWidth);
        int lineCount = Math.min(lines.size(), maxLines);

        for (int i = 0; i < lineCount; i++) {
            if (y + this.font.lineHeight > bottomLimitY) break;
            FormattedCharSequence line = lines.get(i);
            // When wrapping yields more than maxLines, the last allowed line is replaced by an
            // aqua string cut with plainSubstrByWidth so it plus "..." fits maxWidth; Math.max
            // keeps that width from going negative.
            if (i == lineCount - 1 && lines.size() > maxLines) {
                String raw = text.getString();
                String ellipsed = this.font.plainSubstrByWidth(raw, Math.max(0, maxWidth - this.font.width("..."))) + "...";
                line = FormattedCharSequence.forward(ellipsed, Style.EMPTY.applyFormat(ChatFormatting.AQUA));
            }
            gg.drawString(this.font, line, x, y, color, false);
            y += this.font.lineHeight + LINE_GAP;
        }

        return y;
    }
}
