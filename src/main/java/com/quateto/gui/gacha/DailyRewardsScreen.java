/*
 * Shows a daily reward calendar of up to 21 slots over a background image that is stretched to
 * nearly fill the screen. It also has buttons to other GUIs, a toggle for the join popup, and
 * click-to-claim on the current day. Every layout position is written in the 512x256 space of the
 * background image and mapped to screen pixels by guiX/guiY/guiW/guiH, so drawing and hit-testing
 * use the same geometry. The state of each slot comes from PlayerGachaInfo, using the API fields
 * when isApiDailyRewards is set and curToClaim otherwise. Heroes given to showGrantedCharacters
 * take over the whole screen until they are dismissed one at a time.
 */
package com.quateto.gui.gacha;

import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.tensura.IPlayerInfoGUI;
import com.quateto.network.packets.c2s.ClaimDailyRewardC2SPacket;
import com.quateto.network.packets.c2s.OpenContractsGuiC2SPacket;
import com.quateto.network.packets.c2s.OpenGachaGuiC2SPacket;
import com.quateto.network.packets.c2s.ToggleDailyPopupC2SPacket;
import com.quateto.quest.DailyReward;
import com.quateto.quest.DailyRewardsRepository;
import com.quateto.quest.reward.CharacterReward;
import com.quateto.quest.reward.CoinsReward;
import com.quateto.quest.reward.SoulsReward;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.utils.FormatingUtils;

import java.time.Instant;
import java.util.List;
import java.util.Stack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public class DailyRewardsScreen extends Screen implements IPlayerInfoGUI {

    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/rewards/rewards.png");
    private static final ResourceLocation DEPLOY = BeyondGachaC.rl("textures/gui/components/rewards/deploy");
    private static final ResourceLocation SUMMON = BeyondGachaC.rl("textures/gui/components/rewards/summon");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl("textures/gui/components/gacha/buttons/close");
    private static final ResourceLocation REWARD_HAVER = BeyondGachaC.rl("textures/gui/components/rewards/reward_haver.png");
    private static final ResourceLocation REWARD_HAVER_BIG = BeyondGachaC.rl("textures/gui/components/rewards/reward_haver_big.png");
    private static final ResourceLocation POPUP_TOGGLE = BeyondGachaC.rl("textures/gui/components/rewards/popup_toggle.png");

    private final Screen mainScreen;
    private PlayerGachaInfo info;
    /**
     * Zero-based slot index used when not in API mode, e.g. getCurDailyToClaim 5 gives 4. Slots 0
     * to 3 then count as claimed, slot 4 is claimable and slot 5 and later are locked.
     */
    private int curToClaim;
    /**
     * Fullscreen hero textures waiting to be shown. While this stack is non-empty, render, click
     * and Escape only show or pop its top image.
     */
    private Stack<ResourceLocation> characters = new Stack<>();

    /**
     * Cached in render because renderMenuBackground gets no mouse position, yet the slot and
     * toggle hover effects need one.
     */
    private int lastMouseX;
    private int lastMouseY;

    public DailyRewardsScreen(Screen mainGui, PlayerGachaInfo info) {
        super(Component.empty());
        this.mainScreen = mainGui;
        this.info = info;
        // Turns the 1-based day into an index, and the clamp keeps day 0 from giving -1.
        this.curToClaim = Math.max(0, info.getCurDailyToClaim() - 1);
    }

    @Override
    protected void init() {
        // Deploy and Summon are placed in image coordinates so they follow the background scaling,
        // and their clicks only send packets asking to open the other GUIs.
        this.addRenderableWidget(MainGuiButton.builder(button -> OpenContractsGuiC2SPacket.send())
            .pos(guiX(19f), guiY(67f))
            .size(guiW(107f), guiH(21f))
            .setUVSize(107, 21)
            .setTextureXYSize(107, 21)
            .setTextures(new MainGuiButton.ButtonTexture(
                DEPLOY.withSuffix(".png"),
                DEPLOY.withSuffix("_selected.png")
            ))
            .build());

            this.addRenderableWidget(MainGuiButton.builder(button -> OpenGachaGuiC2SPacket.send())
            .pos(guiX(19f), guiY(90f))
            .size(guiW(107f), guiH(21f))
            .setUVSize(107, 21)
            .setTextureXYSize(107, 21)
            .setTextures(new MainGuiButton.ButtonTexture(
                SUMMON.withSuffix(".png"),
                SUMMON.withSuffix("_selected.png")
            ))
            .build());

        // The close button is placed by screen percentages rather than image coordinates, with a
        // 46x29 region taken from a 64x32 texture.
        this.addRenderableWidget(MainGuiButton.builder(button -> this.onClose())
            .pos(MainGuiScreen.getWidthPer(this, 95.1f), MainGuiScreen.getHeightPer(this, 2.5f))
            .size(MainGuiScreen.getWidthPer(this, 4f), MainGuiScreen.getHeightPer(this, 6.1f))
            .setUVSize(46, 29)
            .setTextureXYSize(64, 32)
            .setTextures(new MainGuiButton.ButtonTexture(
                CLOSE.withSuffix(".png"), CLOSE.withSuffix("_selected.png")))
            .build());
    }

    @Override
    protected void renderMenuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // While heroes are pending, only the top hero is drawn, taking a 910x512 region of a
        // 1024x512 texture and stretching it over the background area, and the calendar is
        // skipped.
        if (!characters.empty()) {
            guiGraphics.blit(characters.peek(), bgX(), bgY(), bgW(), bgH(), 0, 0, 910, 512, 1024, 512);
            return;
        }

        super.renderMenuBackground(guiGraphics, x, y, width, height);

        // The translate and scale let later blits use 512x256 image coordinates, and each draw
        // helper below repeats this push/scale/pop for its own drawing.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(bgX(), bgY(), 0);
        guiGraphics.pose().scale(bgScaleX(), bgScaleY(), 1.0f);
        guiGraphics.blit(BACKGROUND, 0, 0, 512, 256, 0, 0, 512, 256, 512, 256);
        guiGraphics.pose().popPose();

        drawDailyRewardsHeader(guiGraphics);
        drawPopupToggle(guiGraphics);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 7; col++) {
                // Days are numbered row by row, e.g. row 1, col 2 gives 1*7+2+1 = 10. Days with no
                // entry in the repository are skipped, leaving that slot empty.
                int day = row * 7 + col + 1;
                DailyReward reward = DailyRewardsRepository.getRewards().get(day);
                if (reward == null) {
                    continue;
                }

                // Coins and souls get their own icons, legendary characters a gold card, and every
                // other character or unknown reward type a purple card.
                ResourceLocation texture = BeyondGachaC.rl(switch (reward.reward()) {
                    case CoinsReward _coinsReward -> "textures/gui/components/rewards/coin.png";
                    case SoulsReward _soulReward -> "textures/gui/components/rewards/soul.png";
                    case CharacterReward characterReward -> {
                        if (characterReward.getQuality() == Hero.Quality.LEGENDARY) {
                            yield "textures/gui/components/rewards/goldcard.png";
                        }
                        yield "textures/gui/components/rewards/purplecard.png";
                    }
                    default -> "textures/gui/components/rewards/purplecard.png";
                });

                // Unknown reward types show an amount of 1.
                int amount = switch (reward.reward()) {
                    case CoinsReward coinsReward -> coinsReward.getAmount();
                    case SoulsReward soulsReward -> soulsReward.getAmount();
                    case CharacterReward characterReward -> characterReward.getAmount();
                    default -> 1;
                };

                drawRewardSlot(guiGraphics, day, texture, amount);
            }
        }
    }

    private void drawDailyRewardsHeader(GuiGraphics guiGraphics) {
        drawCenteredTextAtImagePos(
            guiGraphics,
            Component.literal("time left: ")
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                .append(getTimeLeftText()),
            72f, 46f, 1.2f
        );

        if (info.isApiDailyRewards()) {
            drawCenteredTextAtImagePos(guiGraphics, getApiStatusText(), 72f, 57f, 1.2f);
        }
    }

    private void drawPopupToggle(GuiGraphics guiGraphics) {
        RewardRect rect = getPopupToggleRect();
        boolean hovered = rect.contains(lastMouseX, lastMouseY);
        // Frames 0 and 1 mean the popup is enabled and frames 2 and 3 mean it is disabled, with
        // odd frames used while hovered. Each frame is 13 px tall in a 38x52 sheet, so frame 3
        // starts at v=39.
        int frame = info.getDailyPopup() ? (hovered ? 1 : 0) : (hovered ? 3 : 2);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(bgX(), bgY(), 0);
        guiGraphics.pose().scale(bgScaleX(), bgScaleY(), 1.0f);
        guiGraphics.blit(POPUP_TOGGLE, 10, 233, 0, frame * 13, 38, 13, 38, 52);
        guiGraphics.pose().popPose();
    }

    /**
     * API mode counts down to a server end time given in epoch seconds. The seconds are turned
     * into ticks (x20) for FormatingUtils, using a day/hour format from one day up and
     * hours:minutes:seconds below that. E.g. 90,000 s gives 1,800,000 ticks in DH format.
     */
    private Component getTimeLeftText() {
        if (info.isApiDailyRewards()) {
            if (!info.isDailyRewardsActive()) {
                return Component.literal("inactive")
                    .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
            }

            long endsAtTimecode = info.getDailyRewardEndsAtTimecode();
            // An end time of zero or less is treated as not known.
            if (endsAtTimecode <= 0) {
                return Component.literal("unknown")
                    .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
            }

            // Clamped so an end time that has passed shows zero instead of a negative time.
            long secondsLeft = Math.max(0, endsAtTimecode - Instant.now().getEpochSecond());
            long ticksLeft = secondsLeft * 20L;
            return secondsLeft >= 86_400
                ? FormatingUtils.getTimeFormattedDH(ticksLeft)
                : FormatingUtils.getTimeFormattedHMS(ticksLeft);
        }

        // Outside API mode the countdown needs the client level's game time, so it cannot be
        // computed without a level.
        if (minecraft == null || minecraft.level == null) {
            return Component.literal("unknown")
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
        }

        // Counts to the end of day 45, with each remaining day worth 24*60*60*20 = 1,728,000
        // ticks. E.g. current day 44 leaves 2 days, or 3,456,000 ticks, shifted by the difference
        // between the update tick and the current game time.
        long timeLeft = (ClientQuestStorage.getUpdatedAt() - minecraft.level.getGameTime())
            + ((45 - ClientQuestStorage.getCurrentDay() + 1) * 24L * 60L * 60L * 20L);
        return FormatingUtils.getTimeFormattedDH(timeLeft);
    }

    /**
     * Builds "day N" followed by inactive, ready or claimed today, with ready shown in the blue
     * font.
     */
    private MutableComponent getApiStatusText() {
        MutableComponent status = Component.literal("day ")
            .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
            .append(Component.literal(String.valueOf(info.getCurDailyToClaim()))
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)));

        if (!info.isDailyRewardsActive()) {
            return status.append(Component.literal(" inactive")
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));
        }

        return status.append(Component.literal(info.canClaimDailyToday() ? " ready" : " claimed today")
            .withStyle(Style.EMPTY.withFont(info.canClaimDailyToday()
                ? MainGuiScreen.FONT_TENSURA_BLUE : MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));
    }

    /**
     * Draws one slot in image space: a hover highlight, then the icon, then at most one overlay.
     * The overlay is a check mark if the day is claimed, a dark fill and lock if it is locked, or
     * a gold border if it is claimable.
     */
    private void drawRewardSlot(GuiGraphics guiGraphics, int day, ResourceLocation texture, int amount) {
        int index = day - 1;
        RewardRect rect = getRewardRect(day);
        RewardRectImage imageRect = getRewardImageRect(day);
        boolean isHovered = rect.contains(lastMouseX, lastMouseY);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(bgX(), bgY(), 0);
        guiGraphics.pose().scale(bgScaleX(), bgScaleY(), 1.0f);

        if (isHovered) {
            // Day 21 is the larger slot, so it has its own hover texture, icon size and offsets.
            ResourceLocation hoverTex = day == 21 ? REWARD_HAVER_BIG : REWARD_HAVER;
            guiGraphics.blit(hoverTex, imageRect.x(), imageRect.y(), 0, 0, imageRect.w(), imageRect.h(), imageRect.w(), imageRect.h());
        }

        int iconX = day == 21 ? imageRect.x() + 17 : imageRect.x() + 14;
        int iconY = day == 21 ? imageRect.y() + 13 : imageRect.y() + 10;
        int iconW = getIconImageW(day);
        int iconH = getIconImageH(day);
        int checkX = day == 21 ? imageRect.x() + 38 : imageRect.x() + 31;
        int checkY = day == 21 ? imageRect.y() + 32 : imageRect.y() + 26;

        guiGraphics.blit(texture, iconX, iconY, 0, 0, iconW, iconH, iconW, iconH);

        // Claimed is checked first because in API mode an inactive event makes isRewardLocked true
        // for every day. This order keeps the check mark on days already claimed.
        if (isRewardClaimed(day, index)) {
            guiGraphics.blit(BeyondGachaC.rl("textures/gui/components/rewards/yes_icon.png"), checkX, checkY, 0, 0, iconW, iconH, iconW, iconH);
        } else if (isRewardLocked(day, index)) {
            guiGraphics.fill(imageRect.x(), imageRect.y(), imageRect.x() + imageRect.w(), imageRect.y() + imageRect.h(), 0x90000000);
            guiGraphics.blit(BeyondGachaC.rl("textures/gui/components/rewards/lock.png"), checkX, checkY, 0, 0, iconW, iconH, iconW, iconH);
        } else if (isRewardClaimable(day, index)) {
            // The border is drawn in image space, so its 1-unit lines grow with the background
            // scale.
            drawSlotBorder(guiGraphics, imageRect.x(), imageRect.y(), imageRect.x() + imageRect.w(), imageRect.y() + imageRect.h(), 0xb0ffd24a);
        }

        guiGraphics.pose().popPose();

        // Drawn after popPose because drawCenteredTextAtImagePos sets its own scale from screen
        // coordinates.
        drawAmount(guiGraphics, day, amount);
    }

    private void drawAmount(GuiGraphics guiGraphics, int day, int amount) {
        Component text = Component.literal(String.valueOf(amount))
            .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
        RewardRectImage imageRect = getRewardImageRect(day);
        // The centre is in image coordinates, e.g. day 1 with x=168 and w=42 gives 189.
        float centerX = imageRect.x() + imageRect.w() / 2f;
        float y = imageRect.y() + (day == 21 ? 33 : 24);
        float scale = day == 21 ? .9f : .8f;
        drawCenteredTextAtImagePos(guiGraphics, text, centerX, y, scale);
    }

    /**
     * API mode counts a day as claimed if it is at or before the last claimed day or is in the
     * per-day claimed record. Otherwise every index before curToClaim is claimed.
     */
    private boolean isRewardClaimed(int day, int index) {
        if (info.isApiDailyRewards()) {
            return day <= info.getDailyRewardLastClaimedDay() || info.hasClaimedDailyRewardDay(day);
        }

        return index < curToClaim;
    }

    /**
     * In API mode only the current day can be claimable, and only when the event is active, a
     * claim is allowed today and that day is not already claimed.
     */
    private boolean isRewardClaimable(int day, int index) {
        if (info.isApiDailyRewards()) {
            return info.isDailyRewardsActive()
                && info.canClaimDailyToday()
                && day == info.getCurDailyToClaim()
                && !isRewardClaimed(day, index);
        }

        return index == curToClaim;
    }

    /**
     * In API mode every slot is locked while inactive, claimed days are never locked otherwise,
     * future days are locked, and the current day is locked once today's claim is used.
     */
    private boolean isRewardLocked(int day, int index) {
        if (info.isApiDailyRewards()) {
            if (!info.isDailyRewardsActive()) {
                return true;
            }
            if (isRewardClaimed(day, index)) {
                return false;
            }
            if (day > info.getCurDailyToClaim()) {
                return true;
            }
            return day == info.getCurDailyToClaim() && !info.canClaimDailyToday();
        }

        return index > curToClaim;
    }

    /**
     * Four 1-unit fills along the top, bottom, left and right edges, inside the rectangle bounds.
     */
    private void drawSlotBorder(GuiGraphics guiGraphics, int xs, int ys, int xe, int ye, int color) {
        guiGraphics.fill(xs, ys, xe, ys + 1, color);
        guiGraphics.fill(xs, ye - 1, xe, ye, color);
        guiGraphics.fill(xs, ys, xs + 1, ye, color);
        guiGraphics.fill(xe - 1, ys, xe, ye, color);
    }

    /**
     * The mouse is cached before any drawing. With heroes pending, renderBackground alone runs and
     * reaches the hero branch of renderMenuBackground, so widgets and tooltips are hidden.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        if (!characters.empty()) {
            renderBackground(guiGraphics, mouseX, mouseY, partialTick);
            return;
        }
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Called after super.render so the tooltip sits above the widgets.
        renderPopupToggleTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderPopupToggleTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!getPopupToggleRect().contains(mouseX, mouseY)) {
            return;
        }

        Component status = Component.literal(info.getDailyPopup() ? "yes" : "no")
            .withStyle(Style.EMPTY.withFont(info.getDailyPopup()
                ? MainGuiScreen.FONT_TENSURA_BLUE : MainGuiScreen.FONT_TENSURA_GRAY));
        Component tooltip = Component.literal("should the daily rewards screen popup when you join: ")
            .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
            .append(status);

        guiGraphics.renderComponentTooltip(this.font, List.of(tooltip), mouseX, mouseY);
    }

    /**
     * Any click while heroes are pending dismisses the top one and is consumed. A left click on
     * the toggle flips the local setting at once and reports it to the server. Otherwise a click
     * on the current day's slot sends a claim request, and the click still reaches the widgets.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!characters.empty()) {
            characters.pop();
            return true;
        }

        if (button == 0 && getPopupToggleRect().contains(mouseX, mouseY)) {
            boolean enabled = !info.getDailyPopup();
            info.setDailyPopup(enabled);
            ToggleDailyPopupC2SPacket.send(enabled);
            return true;
        }

        // In API mode a claim needs an active event, a claim left today and a positive day. The
        // check below covers the positive day in both modes.
        if (info.isApiDailyRewards() && (!info.isDailyRewardsActive() || !info.canClaimDailyToday() || info.getCurDailyToClaim() <= 0)) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // This is the 1-based day, the same numbering getRewardRect expects.
        int day = info.getCurDailyToClaim();
        if (day <= 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        RewardRect rect = getRewardRect(day);
        if (rect.contains(mouseX, mouseY)) {
            // Only the request is sent, and no local claim state changes here.
            ClaimDailyRewardC2SPacket.send();
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Matches the 38x13 blit at (10, 233) in drawPopupToggle, so the hover area and click area
     * line up with the image.
     */
    private RewardRect getPopupToggleRect() {
        int x1 = guiX(10f);
        int y1 = guiY(233f);
        int w = guiW(38f);
        int h = guiH(13f);

        return new RewardRect(x1, y1, x1 + w, y1 + h);
    }

    private RewardRect getRewardRect(int day) {
        RewardRectImage imageRect = getRewardImageRect(day);
        int x1 = guiX(imageRect.x());
        int y1 = guiY(imageRect.y());
        int w = guiW(imageRect.w());
        int h = guiH(imageRect.h());

        return new RewardRect(x1, y1, x1 + w, y1 + h);
    }

    /**
     * Screen-space rectangle whose edges count as inside on all four sides.
     */
    private record RewardRect(int x1, int y1, int x2, int y2) {
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
        }
    }

    /**
     * Days 1 to 20 lie on a 7-column grid with steps of 47 x 51 and slots of 42x36, e.g. day 9 has
     * index 8, row 1, col 1, giving (215, 120). Day 21 has a fixed larger slot.
     */
    private RewardRectImage getRewardImageRect(int day) {
        if (day == 21) {
            return new RewardRectImage(450, 174, 57, 47);
        }

        int index = day - 1;
        int row = index / 7;
        int col = index % 7;

        int x = 168 + col * 47;
        int y = 69 + row * 51;

        return new RewardRectImage(x, y, 42, 36);
    }

    private record RewardRectImage(int x, int y, int w, int h) {
    }

    private int getIconImageW(int day) {
        return day == 21 ? 23 : 15;
    }

    private int getIconImageH(int day) {
        return day == 21 ? 19 : 13;
    }

    /**
     * The background is inset by getWidthPer(this, 1f) on the left and getHeightPer(this, 1f) on
     * top, and bgW/bgH subtract each inset twice.
     */
    private int bgX() {
        return MainGuiScreen.getWidthPer(this, 1f);
    }

    private int bgY() {
        return MainGuiScreen.getHeightPer(this, 1f);
    }

    private int bgW() {
        return this.width - MainGuiScreen.getWidthPer(this, 1f) * 2;
    }

    private int bgH() {
        return this.height - MainGuiScreen.getHeightPer(this, 1f) * 2;
    }

    /**
     * Screen pixels per image unit, e.g. bgW 1024 gives 2.0.
     */
    private float bgScaleX() {
        return bgW() / 512f;
    }

    private float bgScaleY() {
        return bgH() / 256f;
    }

    /**
     * E.g. bgX 10, scale 2.0 and imageX 168 give 10 + 336 = 346.
     */
    private int guiX(float imageX) {
        return bgX() + Math.round(imageX * bgScaleX());
    }

    private int guiY(float imageY) {
        return bgY() + Math.round(imageY * bgScaleY());
    }

    private int guiW(float imageW) {
        return Math.round(imageW * bgScaleX());
    }

    private int guiH(float imageH) {
        return Math.round(imageH * bgScaleY());
    }

    /**
     * The pose is scaled by background scale times multiplier, so positions are divided by that
     * scale first. E.g. screen centre 400, text width 50 and scale 2 give drawX (400-50)/2 = 175,
     * which draws from 350 to 450 on screen.
     */
    private void drawCenteredTextAtImagePos(GuiGraphics guiGraphics, Component text, float centerImageX, float imageY, float scaleMultiplier) {
        float scaleX = bgScaleX() * scaleMultiplier;
        float scaleY = bgScaleY() * scaleMultiplier;
        int centerScreenX = guiX(centerImageX);
        int screenY = guiY(imageY);

        float drawX = (centerScreenX - (font.width(text) * scaleX / 2f)) / scaleX;
        float drawY = screenY / scaleY;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(scaleX, scaleY, 1.0f);
        guiGraphics.drawString(font, text, Math.round(drawX), Math.round(drawY), 0xffffff, false);
        guiGraphics.pose().popPose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 256 is the GLFW Escape key. With heroes pending it pops one and returns false without
        // closing the screen.
        if (keyCode == 256 && !characters.empty()) {
            characters.pop();
            return false;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing all GUIs.
        this.minecraft.setScreen(mainScreen);
    }

    @Override
    public void updatePlayerInfo(PlayerGachaInfo newInfo) {
        // Replaces the info and derives curToClaim the same way the constructor does.
        this.info = newInfo;
        this.curToClaim = Math.max(0, newInfo.getCurDailyToClaim() - 1);
    }

    /**
     * The given stack is walked from bottom to top, so its last hero is pushed last and shown
     * first, on top of any images already pending.
     */
    public void showGrantedCharacters(Stack<Hero> characters) {
        for (Hero hero : characters) {
            this.characters.push(
                BeyondGachaC.rl("textures/gui/hero/fullscreen/")
                    .withSuffix(hero.id().getPath())
                    .withSuffix(".png"));
        }

    }
}
