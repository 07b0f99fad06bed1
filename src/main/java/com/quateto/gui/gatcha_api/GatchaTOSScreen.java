/*
 * Shows a centered terms-of-service prompt: a title, a bordered box holding a fixed agreement
 * sentence, and three buttons. Read TOS opens a fixed address in the system browser, Accept sets a
 * yellow pending status and calls GatchaAcceptTOSC2SPacket.send(), and Deny only closes the
 * screen. The status field is the only mutable state; handlers set it and render draws it under
 * the text box. init and render each derive the box position from the same constants and the
 * current screen size.
 */
package com.quateto.gui.gatcha_api;

import com.quateto.network.packets.c2s.GatchaAcceptTOSC2SPacket;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class GatchaTOSScreen extends Screen {
    /**
     * With these sizes the inner width is 296, so Accept and Deny are each (296 - 6) / 2 = 145
     * wide; Deny starts 151 in and ends flush at 296.
     */
    private static final int BOX_WIDTH = 320;
    private static final int BOX_HEIGHT = 210;
    private static final int PADDING = 12;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 6;
    private static final int TEXT_BOX_HEIGHT = 80;
    private static final int LINE_GAP = 2;

    /**
     * Parsed into a URI on every click; a syntax failure is reported in status.
     */
    private static final String TOS_LINK = "https://gacha-tos.example/gacha-player-tos";

    private static final Component BODY_TEXT = Component.literal(
            "By selecting Accept, you confirm that you have read, understand, and agree to the Gacha Terms of Service."
    );

    /**
     * Blank until a button sets it; render then draws it once, centered below the text box.
     */
    private Component status = Component.empty();

    public GatchaTOSScreen() {
        super(Component.literal("Gacha Terms of Service"));
    }

    @Override
    protected void init() {
        int boxLeft = (width - BOX_WIDTH) / 2;
        int boxTop = (height - BOX_HEIGHT) / 2;

        int innerWidth = BOX_WIDTH - (PADDING * 2);
        int halfButtonWidth = (innerWidth - BUTTON_GAP) / 2;

        // Read TOS sits at boxTop + 152 and Accept/Deny at boxTop + 178, leaving the same 6-pixel
        // gap between the rows.
        int row1Y = boxTop + BOX_HEIGHT - PADDING - (BUTTON_HEIGHT * 2) - BUTTON_GAP;
        int row2Y = boxTop + BOX_HEIGHT - PADDING - BUTTON_HEIGHT;

        addRenderableWidget(Button.builder(Component.literal("Read TOS in Browser"), b -> openLink())
                .bounds(boxLeft + PADDING, row1Y, innerWidth, BUTTON_HEIGHT)
                .build());

        addRenderableWidget(Button.builder(Component.literal("Accept"), b -> accept())
                .bounds(boxLeft + PADDING, row2Y, halfButtonWidth, BUTTON_HEIGHT)
                .build());

        addRenderableWidget(Button.builder(Component.literal("Deny"), b -> onClose())
                .bounds(boxLeft + PADDING + halfButtonWidth + BUTTON_GAP, row2Y, halfButtonWidth, BUTTON_HEIGHT)
                .build());
    }

    private void openLink() {
        try {
            Util.getPlatform().openUri(new URI(TOS_LINK));
        } catch (URISyntaxException e) {
            status = Component.literal("Invalid TOS link.").withStyle(ChatFormatting.RED);
        }
    }

    /**
     * Nothing here waits for a reply, so the pending text stays until something replaces it or the
     * screen closes, and each further click calls send() again.
     */
    private void accept() {
        status = Component.literal("Submitting acceptance...").withStyle(ChatFormatting.YELLOW);
        GatchaAcceptTOSC2SPacket.send();
    }

    /**
     * Left empty because render calls super.renderBackground itself first; this keeps super.render
     * at the end from painting the background again over the dialog.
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

        int colorBg = 0xD0000000;
        int colorBorder = 0xFFFFFFFF;
        int colorTextBoxBg = 0x30000000;

        guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBg);
        guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + 1, colorBorder);
        guiGraphics.fill(boxLeft, boxTop + BOX_HEIGHT - 1, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBorder);

        int contentLeft = boxLeft + PADDING;
        int contentRight = boxLeft + BOX_WIDTH - PADDING;

        // The text box starts 8 pixels below the title line and is a fixed 80 pixels tall, so the
        // status line at textBoxBottom + 8 stays above the first button row.
        int textBoxTop = boxTop + PADDING + this.font.lineHeight + 8;
        int textBoxBottom = textBoxTop + TEXT_BOX_HEIGHT;
        int textInset = 8;

        guiGraphics.drawCenteredString(this.font, this.title, centerX, boxTop + PADDING, 0xFFFFFF);

        guiGraphics.fill(contentLeft, textBoxTop, contentRight, textBoxBottom, colorTextBoxBg);
        guiGraphics.fill(contentLeft, textBoxTop, contentRight, textBoxTop + 1, colorBorder);
        guiGraphics.fill(contentLeft, textBoxBottom - 1, contentRight, textBoxBottom, colorBorder);

        // An 8-pixel inset on every side leaves 296 - 16 = 280 pixels of width and 64 pixels of
        // height for the wrapped body text.
        drawWrappedText(
                guiGraphics,
                BODY_TEXT,
                contentLeft + textInset,
                textBoxTop + textInset,
                (contentRight - contentLeft) - (textInset * 2),
                textBoxBottom - textInset,
                0xFFFFFF
        );

        if (!status.getString().isBlank()) {
            int statusY = textBoxBottom + 8;
            guiGraphics.drawCenteredString(this.font, status, centerX, statusY, 0xFFFFFF);
        }

        // Called last so the buttons draw on top of the box.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Wraps to maxWidth and stops before any line whose bottom would pass bottomLimit; further
     * lines are dropped with no ellipsis. With a 9-pixel line height and 2-pixel gap, lines start
     * at 0, 11, ..., 55 within the 64-pixel area, so six lines fit.
     */
    private void drawWrappedText(GuiGraphics guiGraphics, Component text, int x, int y, int maxWidth, int bottomLimit, int color) {
        List<FormattedCharSequence> lines = this.font.split(text, maxWidth);
        for (FormattedCharSequence line : lines) {
            if (y + this.font.lineHeight > bottomLimit) {
                break;
            }
            guiGraphics.drawString(this.font, line, x, y, color, false);
            y += this.font.lineHeight + LINE_GAP;
        }
    }
}
