/*
 * A client-side mission board that lists the player's active quests by daily, weekly or repeatable
 * category, and splits repeatable quests into "you" and "sub". It also draws a mission-XP bar with
 * four reward chests and countdowns to the next reset. init builds the tab, category, sub-category
 * and scroll buttons. Each selection change resets scrollOffset and rebuilds currentList from
 * ClientQuestStorage through refreshQuestList. render then draws the background, labels and
 * countdown, the progress bar, and the three rows of currentList starting at scrollOffset, and
 * finally the widgets. Closing the screen reopens the screen it was opened from.
 */
package com.quateto.gui.tensura;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.quest.Quest;
import com.quateto.quest.availability.RepeatableAvailability;
import com.quateto.quest.reward.CoinsReward;
import com.quateto.quest.reward.ItemReward;
import com.quateto.quest.reward.MessageReward;
import com.quateto.quest.reward.MxpReward;
import com.quateto.quest.reward.QuestReward;
import com.quateto.quest.reward.SkillReward;
import com.quateto.quest.reward.SoulsReward;
import com.quateto.quest.runtime.ActiveQuest;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.quest.runtime.PlayerQuestData;
import com.quateto.quest.task.base.IntegerQuestTask;
import com.quateto.quest.task.base.QuestTask;
import com.quateto.utils.FormatingUtils;

import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class MissionsScreen extends SimpleScreen {
    // region Definitions
    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.missions");

    // Background & Decor
    private static final ResourceLocation BG = BeyondGachaC.rl("textures/gui/components/missions/background/bg_v4.png");
    private static final ResourceLocation CUBE = BeyondGachaC.rl("textures/gui/components/missions/background/cube.png");
    private static final ResourceLocation CUTIES = BeyondGachaC.rl("textures/gui/components/missions/background/cuties.png");
    private static final ResourceLocation TIME_RESET = BeyondGachaC.rl("textures/gui/components/missions/background/time_reset.png");

    // Buttons
    private static final ResourceLocation BTN_EMPTY = BeyondGachaC.rl("textures/gui/components/missions/buttons/empty");
    /**
     * Like BTN_EMPTY, the button bases carry no extension, because init builds both textures of
     * each ButtonTexture by appending ".png" and "_selected.png".
     */
    private static final ResourceLocation BTN_EMPTY_HALF = BeyondGachaC.rl("textures/gui/components/missions/buttons/empty_half");
    private static final ResourceLocation BTN_UP = BeyondGachaC.rl("textures/gui/components/missions/buttons/up");
    private static final ResourceLocation BTN_DOWN = BeyondGachaC.rl("textures/gui/components/missions/buttons/down");
    private static final ResourceLocation CHECKBOX_EMPTY = BeyondGachaC.rl("textures/gui/components/missions/buttons/unchecked.png");
    private static final ResourceLocation CHECKMARK_CLEARED = BeyondGachaC.rl("textures/gui/components/missions/buttons/checkmark_cleared.png");
    private static final ResourceLocation CHECKBOX_CLEARED = BeyondGachaC.rl("textures/gui/components/missions/buttons/unchecked_cleared.png");
    private static final ResourceLocation LBL_CLAIMED = BeyondGachaC.rl("textures/gui/components/missions/labels/claimed.png");

    // Bars & Chests
    private static final ResourceLocation BAR_BG = BeyondGachaC.rl("textures/gui/components/missions/progress_bar/progress_bar.png");
    private static final ResourceLocation BAR_FILL_1 = BeyondGachaC.rl("textures/gui/components/missions/progress_bar/progression1.png");
    private static final ResourceLocation BAR_FILL_2 = BeyondGachaC.rl("textures/gui/components/missions/progress_bar/progression2.png");

    private static final ResourceLocation CHEST_WOOD_CLOSED = BeyondGachaC.rl("textures/gui/components/missions/chest/wooden_closed.png");
    private static final ResourceLocation CHEST_WOOD_OPEN = BeyondGachaC.rl("textures/gui/components/missions/chest/wooden_opened.png");
    private static final ResourceLocation CHEST_SILVER_CLOSED = BeyondGachaC.rl("textures/gui/components/missions/chest/silver_closed.png");
    private static final ResourceLocation CHEST_SILVER_OPEN = BeyondGachaC.rl("textures/gui/components/missions/chest/silver_opened.png");
    private static final ResourceLocation CHEST_GOLD_CLOSED = BeyondGachaC.rl("textures/gui/components/missions/chest/golden_closed.png");
    private static final ResourceLocation CHEST_GOLD_OPEN = BeyondGachaC.rl("textures/gui/components/missions/chest/golden_opened.png");
    private static final ResourceLocation CHEST_STELLAR_CLOSED = BeyondGachaC.rl("textures/gui/components/missions/chest/stellar_closed.png");
    private static final ResourceLocation CHEST_STELLAR_OPEN = BeyondGachaC.rl("textures/gui/components/missions/chest/stellar_opened.png");

    // Reward Icons
    private static final ResourceLocation REWARD_BG = BeyondGachaC.rl("textures/gui/components/missions/rewards/border.png");
    private static final ResourceLocation REWARD_BG_CLEARED = BeyondGachaC.rl("textures/gui/components/missions/rewards/border_cleared.png");
    private static final ResourceLocation ICON_MXP = BeyondGachaC.rl("textures/gui/components/missions/rewards/mxp.png");
    private static final ResourceLocation ICON_MXP_CLEARED = BeyondGachaC.rl("textures/gui/components/missions/rewards/mxp_cleared.png");
    private static final ResourceLocation ICON_EMPTY = BeyondGachaC.rl("textures/gui/components/missions/rewards/empty.png");
    private static final ResourceLocation ICON_EMPTY_CLEARED = BeyondGachaC.rl("textures/gui/components/missions/rewards/empty_cleared.png");
    private static final ResourceLocation ICON_STELLAR = BeyondGachaC.rl("textures/gui/components/missions/rewards/stellar_icon.png");
    /**
     * Loaded from the gacha folder and only ever drawn at 0.4 scale on top of an ICON_EMPTY slot
     * for souls rewards.
     */
    private static final ResourceLocation ICON_SOULS = BeyondGachaC.rl("textures/gui/components/gacha/souls.png");
    private static final ResourceLocation ICON_STELLAR_CLEARED = BeyondGachaC.rl("textures/gui/components/missions/rewards/stellar_icon_cleared.png");

    // Layout Constants
    private static final int LIST_X = 58;
    private static final int LIST_Y = 64;
    /**
     * Rows are spaced 30 px apart starting LIST_Y below guiTop, so the three visible rows sit at
     * guiTop+64, +94 and +124.
     */
    private static final int ITEM_HEIGHT = 30;
    /**
     * Also bounds scrolling: the largest scrollOffset is the list size minus this, so a list of 5
     * stops at offset 2.
     */
    private static final int VISIBLE_ITEMS = 3;
    //endregion

    private final Screen parent;

    // State
    private enum Category { DAILY, WEEKLY, REPEATABLE }
    /**
     * Only filters the REPEATABLE category; in the other categories it only changes which label is
     * highlighted and the text shown under skill rewards.
     */
    private enum SubCategory { YOU, SUB }

    private Category selectedCategory = Category.DAILY;
    private SubCategory selectedSubCategory = SubCategory.YOU;
    private int scrollOffset = 0;
    /**
     * Refilled in place by refreshQuestList and read by index during rendering; entries stay fixed
     * until the next refresh.
     */
    private List<QuestEntry> currentList = new ArrayList<>();

    /**
     * Keeps the screen to return to in onClose; 256 and 163 are passed to SimpleScreen as this
     * screen's size.
     */
    public MissionsScreen(Screen parent) {
        super(TITLE, 256, 163);
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        // Refreshing inside init means the quest list is reloaded from ClientQuestStorage each
        // time the screen is initialised, including after a window resize.
        refreshQuestList();

        int x = guiLeft;
        int y = guiTop;

        // Main Nav Tabs
        List<SimpleButton> tabs = ScreenHelper.getMenuTabs(0, guiLeft, guiTop);
        tabs.forEach(tab -> {
            addRenderableWidget(tab);
        });

        // Category Buttons
        addRenderableWidget(MainGuiButton.builder(b -> setCategory(Category.DAILY))
                .pos(x + 1, y + 65).size(52, 14).setUVSize(52, 14).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_EMPTY.withSuffix(".png"), BTN_EMPTY.withSuffix("_selected.png"))).setZValue(0).build());

        // Category buttons are stacked 14 px apart at y+65, +79 and +93, matching the labels
        // render draws at y+68, +82 and +96.
        addRenderableWidget(MainGuiButton.builder(b -> setCategory(Category.WEEKLY))
                .pos(x + 1, y + 79).size(52, 14).setUVSize(52, 14).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_EMPTY.withSuffix(".png"), BTN_EMPTY.withSuffix("_selected.png"))).setZValue(0).build());

        addRenderableWidget(MainGuiButton.builder(b -> setCategory(Category.REPEATABLE))
                .pos(x + 1, y + 93).size(52, 14).setUVSize(52, 14).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_EMPTY.withSuffix(".png"), BTN_EMPTY.withSuffix("_selected.png"))).setZValue(0).build());

        // Sub-Category Buttons
        addRenderableWidget(MainGuiButton.builder(b -> setSubCategory(SubCategory.YOU))
                .pos(x + 1, y + 107).size(26, 14).setUVSize(26, 14).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_EMPTY_HALF.withSuffix(".png"), BTN_EMPTY_HALF.withSuffix("_selected.png"))).setZValue(0).build());

        // The two half-width buttons sit side by side (x+1 and x+27, each 26 wide) under the
        // labels drawn at x+7 and x+33.
        addRenderableWidget(MainGuiButton.builder(b -> setSubCategory(SubCategory.SUB))
                .pos(x + 27, y + 107).size(26, 14).setUVSize(26, 14).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_EMPTY_HALF.withSuffix(".png"), BTN_EMPTY_HALF.withSuffix("_selected.png"))).setZValue(0).build());

        // Scroll Buttons
        addRenderableWidget(MainGuiButton.builder(b -> scroll(-1))
                .pos(x + 217, y + 70).size(11, 7).setUVSize(12, 8).setTextureXYSize(12, 8)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_UP.withSuffix(".png"), BTN_UP.withSuffix("_selected.png"))).build());

        // Each scroll button moves the list by exactly one row through scroll, which clamps the
        // result.
        addRenderableWidget(MainGuiButton.builder(b -> scroll(1))
                .pos(x + 217, y + 150).size(11, 7).setUVSize(12, 8).setTextureXYSize(12, 8)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_DOWN.withSuffix(".png"), BTN_DOWN.withSuffix("_selected.png"))).build());
    }

    /**
     * The offset is reset before refreshing because the new list may be shorter than the old
     * offset allows.
     */
    private void setCategory(Category cat) { this.selectedCategory = cat; this.scrollOffset = 0; refreshQuestList(); }
    private void setSubCategory(SubCategory cat) { this.selectedSubCategory = cat; this.scrollOffset = 0; refreshQuestList(); }
    /**
     * Clamps to [0, size - VISIBLE_ITEMS]. With 5 entries maxOffset is 2, so scroll(1) at 2 stays
     * at 2; with 3 or fewer entries (or none) the offset stays 0.
     */
    private void scroll(int delta) {
        int maxOffset = Math.max(0, currentList.size() - VISIBLE_ITEMS);
        scrollOffset = Mth.clamp(scrollOffset + delta, 0, maxOffset);

    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Any vertical wheel movement, whatever its size, moves one row; the sign is inverted so a
        // positive (upward) delta scrolls toward the top. Horizontal-only scrolling falls through
        // to the superclass.
        if (scrollY != 0) {
            int direction = (int) -Math.signum(scrollY);
            scroll(direction);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Pairs each active quest with its definition by id and drops those with no definition or the
     * wrong availability type. For repeatables it also applies the you/sub split, then records
     * completion as of this call.
     */
    private void refreshQuestList() {
        PlayerQuestData data = ClientQuestStorage.getData();
        Map<ResourceLocation, Quest> registry = ClientQuestStorage.getActiveQuestsDefinitions();

        currentList.clear();

        // Iterate the stored quests
        for(ActiveQuest active : ClientQuestStorage.getActiveQuests()) {
            Quest quest = registry.get(active.getQuestId());
            if (quest == null || !matchesCategory(quest, selectedCategory)) {
                continue;
            }
            // Filter Subordinate check
            if (selectedCategory == Category.REPEATABLE) {
                // A quest counts as subordinate when its first task's type starts with
                // "subordinate". SUB drops non-subordinate quests and quests with no tasks; YOU
                // drops subordinate ones, so task-less repeatables appear only under YOU.
                if ((selectedSubCategory == SubCategory.SUB && (quest.tasks().isEmpty() || !quest.tasks().get(0).getType().startsWith("subordinate")))
                        || (selectedCategory == Category.REPEATABLE && selectedSubCategory == SubCategory.YOU && !quest.tasks().isEmpty() && quest.tasks().get(0).getType().startsWith("subordinate"))) {
                    continue; // Subordinate quests only in the 'Sub' tab, the rest only in the 'You' tab
                }
            }

            // isCompleted is read once here from PlayerQuestData for the current level, so rows
            // keep that state until the list is refreshed again.
            currentList.add(new QuestEntry(quest, active, data.isCompleted(player.level(), active.getQuestId())));
        }

        // Sort: Incomplete always first, then by Quest ID
        currentList.sort(Comparator.comparing((QuestEntry e) -> e.isCompleted).thenComparing(e -> e.quest.id()));
    }

    /**
     * Matches the availability type string exactly; a quest whose type is none of the three never
     * appears in any tab.
     */
    private boolean matchesCategory(Quest quest, Category cat) {
        String type = quest.availability().getType();
        return switch (cat) {
            case DAILY -> type.equals("daily");
            case WEEKLY -> type.equals("weekly");
            case REPEATABLE -> type.equals("repeatable");
        };
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws the background first, then the screen's own layers, the quest rows and the
        // widgets, so each later layer covers the earlier ones.
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int x = guiLeft;
        int y = guiTop;
        RenderSystem.enableBlend();

        // Background Layers
        guiGraphics.blit(BG, x, y, 0, 0, imageWidth, imageHeight);
        guiGraphics.blit(CUBE, x + 8, y + 30, 0, 0, 22, 24, 22, 24);

        // Time Reset Text
        long timeLeft = 0L;
        // Period used for the countdowns, in the same units as getGameTime; weekly periods are
        // seven of these.
        long day = 1728000L;

        if(selectedCategory == Category.DAILY) {

            // Remaining time is the last update plus one period minus the current game time,
            // clamped to [0, day]. For example, 500 units before updatedAt + day gives 500, and
            // any time past the deadline shows 0.
            timeLeft = Math.min(day, Math.max(0L, ClientQuestStorage.getUpdatedAt() + day - player.level().getGameTime() ));
        }

        if(selectedCategory == Category.WEEKLY) {
            int curDay = ClientQuestStorage.getCurrentDay();
            // Buckets the stored day number into seven-day weeks: days 1-7 give 1, 8-14 give 2,
            // and so on, with anything above 35 giving 6.
            int curWeek = curDay <= 7 ? 1 : curDay <= 14 ? 2 : curDay <= 21 ? 3 : curDay <= 28 ? 4 : curDay <= 35 ? 5 : 6;
            // Counts the whole periods left until the end of the week. With curDay 10, curWeek is
            // 2 and 14 - 9 = 5, so the deadline is updatedAt + 5*day; the result is clamped to [0,
            // 7*day].
            timeLeft = Math.min(7*day, Math.max(0L, ClientQuestStorage.getUpdatedAt() + (curWeek * 7 - (curDay-1)) * day - player.level().getGameTime() ));
        }

        // Draw Categories Texts
        guiGraphics.pose().pushPose();
        // Lifting the labels to z 10 keeps them above the background blits drawn earlier in this
        // frame.
        guiGraphics.pose().translate(0,0, 10);
        guiGraphics.drawString(font, Component.literal("daily").withStyle(Style.EMPTY.withFont(selectedCategory == Category.DAILY ? MainGuiScreen.FONT_TENSURA_LIGHT_BLUE : MainGuiScreen.FONT_TENSURA_BLUE)), x + 7, y + 68, 0xFFFFFF, false);
        guiGraphics.drawString(font, Component.literal("weekly").withStyle(Style.EMPTY.withFont(selectedCategory == Category.WEEKLY ? MainGuiScreen.FONT_TENSURA_LIGHT_BLUE : MainGuiScreen.FONT_TENSURA_BLUE)), x + 7, y + 82, 0xFFFFFF, false);
        guiGraphics.drawString(font, Component.literal("repeatable").withStyle(Style.EMPTY.withFont(selectedCategory == Category.REPEATABLE ? MainGuiScreen.FONT_TENSURA_LIGHT_BLUE : MainGuiScreen.FONT_TENSURA_BLUE)), x + 7, y + 96, 0xFFFFFF, false);
        guiGraphics.drawString(font, Component.literal("you").withStyle(Style.EMPTY.withFont(selectedSubCategory == SubCategory.YOU ? MainGuiScreen.FONT_TENSURA_LIGHT_BLUE : MainGuiScreen.FONT_TENSURA_BLUE)), x + 7, y + 110, 0xFFFFFF, false);
        guiGraphics.drawString(font, Component.literal("sub").withStyle(Style.EMPTY.withFont(selectedSubCategory == SubCategory.SUB ? MainGuiScreen.FONT_TENSURA_LIGHT_BLUE : MainGuiScreen.FONT_TENSURA_BLUE)), x + 33, y + 110, 0xFFFFFF, false);

        // In REPEATABLE the time-reset panel is not drawn, so the decoration moves down from y+107
        // to y+122 into the freed space.
        guiGraphics.blit(CUTIES, x+2, y+(selectedCategory == Category.REPEATABLE ? 122 : 107), 0,0, 50, 38, 50, 38);

        if(selectedCategory != Category.REPEATABLE) {
            guiGraphics.blit(TIME_RESET, x+2, y+133, 0,0, 51, 32, 64, 32);
            // timeLeft is still 0 for REPEATABLE, but this branch never draws it there.
            guiGraphics.drawCenteredString(font, FormatingUtils.getTimeFormattedHMS(timeLeft), x + 27, y + 148, 0xFFFFFF);
        }

        guiGraphics.pose().popPose();

        // Progression Bar
        renderProgressBar(guiGraphics, x, y);

        // Draw List Items
        renderQuestList(guiGraphics, x, y, mouseX, mouseY);

        // Widgets are drawn after the quest rows so buttons overlap the list, and the tab icon
        // overlay comes last.
        super.renderWidgets(guiGraphics, mouseX, mouseY, partialTick);
        // Tab Icon Overlay
        ScreenHelper.renderTabIcon(guiGraphics, this, 4, guiLeft, guiTop, mouseX, mouseY);
    }

    private void renderProgressBar(GuiGraphics guiGraphics, int x, int y) {
        // Base Bar
        guiGraphics.blit(BAR_BG, x + 33, y + 51, 0,0, 182, 9, 256, 16);

        // Fill Calculation (15 -> 25% progress)
        float curMXP = ClientQuestStorage.getData().getMxpValue();
        // Piecewise fill: below 15 MXP it is MXP/180, and from 15 up it is (MXP-10)/60. The two
        // parts meet at 15 (both about 0.083); 25 MXP gives 0.25 and 70 gives 1.0.
        float barProgress = (curMXP < 15) ? (1/180f) * curMXP : Math.max(0, curMXP - 10) / 60;
        // The chests use a straight MXP/60 instead of the bar fraction, so 15, 30, 45 and 60 MXP
        // open the wooden, silver, gold and stellar chests in turn.
        float progress =  (curMXP) / 60;


        // The fraction is truncated to whole pixels of the 182-wide bar; 25 MXP gives 45 px. Under
        // one pixel nothing is drawn, otherwise the second texture is drawn as an 8 px cap just
        // past the fill.
        int fillWidth = (int) (182 * barProgress);
        if (fillWidth > 0) {
            guiGraphics.blit(BAR_FILL_1, x + 33, y + 51, 0, 0, fillWidth, 9, 8, 16);
            guiGraphics.blit(BAR_FILL_2, x + 33 + fillWidth, y + 51, 0, 0, 8, 9, 8, 16);
        }

        // Chests (Positions)
        int barY = y + 28;
        int barX = x + 10;
        // 1. Wooden (25% Progress)
        drawChest(guiGraphics, barX + 30, barY, CHEST_WOOD_OPEN, CHEST_WOOD_CLOSED, progress >= .25f);
        // 2. Silver (50% Progress)
        drawChest(guiGraphics, barX + 75, barY, CHEST_SILVER_OPEN, CHEST_SILVER_CLOSED, progress >= .5f);
        // 3. Gold (75% Progress)
        drawChest(guiGraphics, barX + 120, barY+1, CHEST_GOLD_OPEN, CHEST_GOLD_CLOSED, progress >= .75f);
        // 4. Stellar (100% Progress)
        drawChest(guiGraphics, barX + 166, barY, CHEST_STELLAR_OPEN, CHEST_STELLAR_CLOSED, progress >= 1f);
    }

    /**
     * Picks the open or closed texture and, when open, overlays the claimed label 2 px left of and
     * 9 px below the chest's origin.
     */
    private void drawChest(GuiGraphics guiGraphics, int x, int y, ResourceLocation open, ResourceLocation closed, boolean isOpen) {
        ResourceLocation tex = isOpen ? open : closed;
        guiGraphics.blit(tex, x, y, 0, 0, 32, 32, 32, 32);

        if (isOpen) {
            // Lower the label a bit
            guiGraphics.blit(LBL_CLAIMED, x - 2, y + 9, 0, 0, 32, 8, 32, 8);
        }
    }

    /**
     * Draws at most VISIBLE_ITEMS rows starting at scrollOffset and stops early when the list runs
     * out, so an empty list draws nothing.
     */
    private void renderQuestList(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY) {
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            int listIndex = scrollOffset + i;
            if (listIndex >= currentList.size()) break;

            QuestEntry entry = currentList.get(listIndex);
            int itemY = y + LIST_Y + (i * ITEM_HEIGHT);
            int itemX = x + LIST_X; // Adjusted X start for list items

            renderQuestEntry(guiGraphics, itemX, itemY, entry, mouseX, mouseY);
        }
    }

    /**
     * Each row shows a title, the first task's progress, a cooldown for completed repeatables, up
     * to several reward slots and a checkbox, all placed relative to the row origin.
     */
    private void renderQuestEntry(GuiGraphics guiGraphics, int x, int y, QuestEntry entry, int mouseX, int mouseY) {
        // 1. Title
        guiGraphics.drawString(font, Component.literal("objective").withStyle(Style.EMPTY.withFont(entry.isCompleted ? MainGuiScreen.FONT_TENSURA_PASTEL_BLUE  : MainGuiScreen.FONT_TENSURA_BLUE)), x, y + 7, 0xFFFFFF);

        // Description
        String desc = "Quest";
        Component progressTxt = Component.empty();

        // Only the first task drives the text and the counter. A quest with no tasks shows "Quest"
        // and no counter; the target is 1 unless the task is an IntegerQuestTask.
        if (!entry.quest.tasks().isEmpty()) {
            QuestTask task = entry.quest.tasks().get(0);
            int current = entry.active.getProgress(task.getTaskId());
            int target = 1;
            if (task instanceof IntegerQuestTask integerTask) target = integerTask.getAmount();

            Style red = Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_RED);
            Style green = Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GREEN);
            Style gray = Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY);

            progressTxt = Component.literal(current+"").withStyle(task.isComplete(current) ? green : red)
                    .append(Component.literal("/").withStyle(gray))
                    .append(Component.literal(target+"").withStyle(green));

            // Without a name the id path is used with underscores turned into spaces, so
            // "kill_ten_slimes" becomes "kill ten slimes".
            desc = entry.quest.name().orElse(entry.quest.id().getPath().replace('_', ' '));
            // Capitalize first letter
            desc = capitalize(desc);
        }
        guiGraphics.pose().pushPose();
        // Coordinates are divided by 0.9 so that after scaling the text lands back near (x, y+17);
        // x=100 becomes 111, which renders at 99.9.
        guiGraphics.pose().scale(.9f,.9f,1);
        guiGraphics.drawString(font, Component.literal(desc.toLowerCase(Locale.ROOT) + " ").withStyle(Style.EMPTY.withFont(entry.isCompleted ? MainGuiScreen.FONT_TENSURA_GRAY : MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)).append(progressTxt), (int)(x/.9f), (int)((y+17)/.9f), 0xFFFFFF, false);
        guiGraphics.pose().popPose();

        // Time For repeatables quests;
        if(selectedCategory == Category.REPEATABLE && entry.isCompleted) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().scale(.7f,.7f,1);
            guiGraphics.blit(TIME_RESET, (int)((x-6)/.7f), (int)((y+26)/.7f), 0,0, 51, 9, 64, 32);
            long timeFinished = ClientQuestStorage.getData().getCompletionTime(entry.quest.id());
            long cooldown = ((RepeatableAvailability) entry.quest.availability()).getCooldown();
            long time = timeFinished + cooldown - player.level().getGameTime();

            // Once the cooldown has elapsed, the list is rebuilt during rendering and this
            // ActiveQuest's task progress map is emptied, so later frames read fresh state.
            if(time <= 0) {
                refreshQuestList();
                entry.active.getTaskProgress().clear();
            }
            // Negative remaining time is shown as zero.
            guiGraphics.drawString(font, FormatingUtils.getTimeFormattedHMS(Math.max(0,time)), (int)((x+25)/.7f), (int)((y+25)/.7f), 0xFFFFFF);
            guiGraphics.pose().popPose();
        }

        // 2. Rewards Icons
        int rewardX = x + 90;
        int rewardY = y + 8;

        guiGraphics.pose().pushPose();
        float scale = 1f;
        // MessageRewards get no slot, so only the other rewards are counted; exactly three slots
        // shrink the row to 0.8 and shift it 12 px left to fit.
        if (entry.quest.rewards().stream().filter(r -> !(r instanceof MessageReward)).count() == 3) {
            // Move and scale x based if 3 icons displayed
            scale = .8f;
            rewardX -= 12;
        }
        // Inside this scaled pose every coordinate is divided by scale so positions stay in
        // unscaled screen terms.
        guiGraphics.pose().scale(scale, scale, 1);
        for (int i = 0; i < entry.quest.rewards().size(); i++) {

            QuestReward reward = entry.quest.rewards().get(i);
            ResourceLocation border = entry.isCompleted ? REWARD_BG_CLEARED : REWARD_BG;
            ResourceLocation icon;
            String amount = "";

            if (reward instanceof MxpReward mxpReward) {
                icon = entry.isCompleted ? ICON_MXP_CLEARED : ICON_MXP;
                amount = String.valueOf(mxpReward.getAmount());
            } else if (reward instanceof CoinsReward coinsReward) {
                icon = entry.isCompleted ? ICON_STELLAR_CLEARED : ICON_STELLAR;
                amount = String.valueOf(coinsReward.getAmount());
            } else if (reward instanceof SoulsReward soulsReward) {
                // Souls Icon
                icon = entry.isCompleted ? ICON_EMPTY_CLEARED : ICON_EMPTY;
                amount = String.valueOf(soulsReward.getAmount());
                // Souls and skill icons are raised to z 100 and drawn at 0.4 over the empty slot.
                // Dividing by 0.4 and by scale maps them back; rewardX 190 at scale 1 gives 480,
                // which lands at 192 on screen.
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(0,0,100);
                guiGraphics.pose().scale(.4f,.4f,1);
                guiGraphics.blit(ICON_SOULS, (int)((rewardX + 2)/.4f/scale), (int)((rewardY - 2)/.4f/scale ), 0, 0, 32, 32, 32, 32);
                guiGraphics.pose().popPose();
            } else if (reward instanceof SkillReward skillReward) {
                // Skill Icon
                icon = entry.isCompleted ? ICON_EMPTY_CLEARED : ICON_EMPTY;
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(0,0,100);
                guiGraphics.pose().scale(.4f,.4f,1);
                guiGraphics.blit(SkillRegistry.SKILLS.get(skillReward.getSkillId()).getSkillIcon(), (int)((rewardX + 2)/.4f/scale), (int)((rewardY - 2)/.4f/scale), 0, 0, 32, 32, 32, 32);
                guiGraphics.pose().popPose();
                // Skill rewards show the active sub-category label instead of an amount.
                amount = selectedSubCategory == SubCategory.SUB ? "sub" : "you";
            } else if (reward instanceof ItemReward itemReward) {
                // The item is looked up in the registry and a single-count stack is drawn at 0.8
                // scale; the real amount is shown as text below it.
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(itemReward.getItemId()), 1);
                icon = entry.isCompleted ? ICON_EMPTY_CLEARED : ICON_EMPTY;
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(0,0,100);
                guiGraphics.pose().scale(.8f,.8f,1);
                guiGraphics.renderItem(stack, (int)(rewardX/scale/.8f + 2*scale*.8f), (int)((rewardY - 2)/scale/0.8f));
                guiGraphics.pose().popPose();
                amount = String.valueOf(itemReward.getAmount());
            } else continue;

            // Render Box
            guiGraphics.blit(border, (int)((rewardX-6)/scale), (int)((rewardY+11)/scale), 0,0, 28, 13, 32, 16);
            guiGraphics.blit(icon, (int)((rewardX-6)/scale), (int)((rewardY-6)/scale), 0,0, 32, 32, 32, 32);
            guiGraphics.drawCenteredString(font, Component.literal(amount).withStyle(Style.EMPTY.withFont(entry.isCompleted ? MainGuiScreen.FONT_TENSURA_GRAY : MainGuiScreen.FONT_TENSURA_BLUE)), (int)(rewardX/scale + 7*scale), (int)((rewardY+14)/scale), 0xFFFFFF);

            // Slots step 30 px at full size and 24 px when scaled to 0.8.
            rewardX += (int)(30 * scale);
        }
        guiGraphics.pose().popPose();

        // The checkbox sits to the right of the reward slots, with the checkmark drawn over the
        // cleared box only for completed quests.
        int checkX = x + 142;
        ResourceLocation checkTex = entry.isCompleted ? CHECKBOX_CLEARED : CHECKBOX_EMPTY;
        guiGraphics.blit(checkTex, checkX, y + 3, 0, 0, 16, 16, 16, 16);
        if (entry.isCompleted) {
            guiGraphics.blit(CHECKMARK_CLEARED, checkX, y + 3, 0, 0, 16, 16, 16, 16);
        }
    }

    /**
     * Uppercases only the first character using the default locale; null or empty text is returned
     * unchanged.
     */
    private String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    @Override
    public void onClose() {
        // Reopens the screen this one was created from instead of closing to the game.
        this.minecraft.setScreen(parent);
    }

    /**
     * A snapshot pairing a quest definition with its runtime state and the completion flag
     * captured at refresh time.
     */
    private record QuestEntry(Quest quest, ActiveQuest active, boolean isCompleted) {}
}
