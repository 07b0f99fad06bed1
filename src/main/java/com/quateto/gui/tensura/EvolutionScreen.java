/*
 * Shows up to ten contracts of one hero as a five-column card grid and lets the player evolve
 * them. The selected card can be evolved alone through the evolve button, or one card can be
 * dragged onto another to merge them. setupContracts builds the list and keeps the selection,
 * rebuildUI recreates every widget from the current fields, and render draws the frame, soul
 * count, cards and, when open, the merge popup before the widgets. A mouse press starts a drag,
 * and the release checks canMerge and opens a confirmation popup whose yes button sends the merge
 * through CharacterActionC2SPacket. updatePlayerInfo refreshes the list from new data and forwards
 * it to the parent screen.
 */
package com.quateto.gui.tensura;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.CharacterActionC2SPacket;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EvolutionScreen extends SimpleScreen implements IPlayerInfoGUI {
    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.evolution_menu");
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/contracts/background/contracts.png");
    private static final ResourceLocation BACKGROUND_SOULS = BeyondGachaC.rl("textures/gui/components/character/background/souls_count_v3.png");
    private static final ResourceLocation FRAME_COMMON = BeyondGachaC.rl("textures/gui/components/contracts/card_back/basic.png");
    private static final ResourceLocation FRAME_RARE = BeyondGachaC.rl("textures/gui/components/contracts/card_back/vip.png");
    private static final ResourceLocation FRAME_LEGENDARY = BeyondGachaC.rl("textures/gui/components/contracts/card_back/extreme.png");
    private static final ResourceLocation BTN_EVOLVE = BeyondGachaC.rl("textures/gui/components/character/buttons/evolve");
    private static final ResourceLocation BTN_POPUP_BG = BeyondGachaC.rl("textures/gui/components/character/popupuiquestions/popupq.png");
    private static final ResourceLocation YES_ICON = BeyondGachaC.rl("textures/gui/components/character/buttons/yes_icon.png");
    private static final ResourceLocation NO_ICON = BeyondGachaC.rl("textures/gui/components/character/buttons/no_icon.png");
    private static final ResourceLocation NUMBER_PREFIX = BeyondGachaC.rl("textures/gui/components/character/texts/numbers/");
    private static final ResourceLocation BTN_BACK = BeyondGachaC.rl("textures/gui/components/character/buttons/arrow_back");

    private static final int CARD_WIDTH = 39;
    private static final int CARD_HEIGHT = 52;
    private static final int CHARACTER_WIDTH = 29;
    private static final int CHARACTER_HEIGHT = 43;
    /**
     * Gap between columns, 42 - 39 = 3 pixels, so each column step is CARD_WIDTH plus this, 42
     * pixels.
     */
    private static final int CARD_SPACING_X = 42 - CARD_WIDTH;
    /**
     * Gap between rows, 53 - 52 = 1 pixel, giving a 53-pixel row step.
     */
    private static final int CARD_SPACING_Y = 53 - CARD_HEIGHT;
    /**
     * setupContracts caps the list at ten, so the cards fill at most two rows of this width.
     */
    private static final int COLUMNS = 5;
    /**
     * Offset of the top-left card slot from guiLeft and guiTop; renderCards, mouseClicked and
     * getContractAt all start their grid math from it and must stay in step.
     */
    private static final int VIEWPORT_X = 11;
    private static final int VIEWPORT_Y = 34;

    private final Screen parent;
    private final Hero hero;
    /**
     * This hero's contracts, highest evolution first, at most ten; list position is grid slot, so
     * index 7 sits in column 7 % 5 = 2, row 7 / 5 = 1.
     */
    private List<CharacterContract> contracts;
    private CharacterContract selectedContract;

    /**
     * Drag state: set by a left press over a card and cleared on release; dragOffset is the point
     * inside the card where the cursor grabbed it, so the card follows the cursor without jumping.
     */
    private boolean isDragging = false;
    private CharacterContract draggedContract;
    private float dragOffsetX;
    private float dragOffsetY;

    /**
     * While set, the confirmation popup and its yes and no buttons are shown and mouse presses go
     * only to widgets; mergeSource is the dragged card and mergeTarget the card it was dropped on.
     */
    private boolean showMergePopup = false;
    private CharacterContract mergeSource;
    private CharacterContract mergeTarget;
    private PlayerGachaInfo playerInfo;

    public EvolutionScreen(Screen parent, Hero hero, List<CharacterContract> allContracts, PlayerGachaInfo playerInfo) {
        super(TITLE, 256, 163);
        this.parent = parent;
        this.hero = hero;
        this.playerInfo = playerInfo;
        setupContracts(playerInfo.getCharacterContracts());
    }

    public void setupContracts(List<CharacterContract> allContracts) {
        // Filter by Hero, Sort by Evolution DESC, Limit 10
        this.contracts = allContracts.stream()
                .filter(c -> c.getHeroId().equals(hero.id()))
                .sorted(Comparator.comparingInt(CharacterContract::getEvolution).reversed())
                .limit(10)
                .collect(Collectors.toList());

        // The selection is matched by UUID rather than by object; if the selected contract is
        // gone, or nothing was selected yet, the first card, which has the highest evolution, is
        // chosen, and the selection is null when the list is empty.
        UUID selected = selectedContract == null ? null : selectedContract.getUuid();
        selectedContract = contracts.stream().filter(c -> c.getUuid().equals(selected)).findFirst().orElse(contracts.isEmpty() ? null : contracts.get(0));
    }

    private int getSoulsAmount() {
        return playerInfo.getSoulsAmount();
    }

    @Override
    protected void init() {
        super.init();
        // rebuildUI places widgets from guiLeft and guiTop, so it runs after super.init().
        rebuildUI();
    }

    /**
     * Recreates every widget from the current fields; call it after any change to showMergePopup
     * so the popup's yes and no buttons appear or vanish. The tabs and the back button are added
     * each time because clearWidgets removes them too.
     */
    private void rebuildUI() {
        this.clearWidgets(); // Clear GUI buttons and widgets

        List<SimpleButton> tabs = ScreenHelper.getMenuTabs(0, guiLeft, guiTop);
        tabs.forEach(tab -> addRenderableWidget(tab));

        // Cost Display
        // Common 100, Rare 500, otherwise 1000
        int soulsRequired = hero.quality() == Hero.Quality.COMMON ? 100 :
                hero.quality() == Hero.Quality.RARE ? 500 : 1000;

        // Evolve button tooltip; for a rare hero it reads "cost 500 souls", with the number in the
        // blue font.
        Component soulsTooltip = Component.literal("cost ")
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                .append(Component.literal(soulsRequired + "").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)))
                .append(Component.literal(" souls").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));

        addRenderableWidget(MainGuiButton.builder(b -> {
                    if (selectedContract != null) {
                        // Evolves the selected contract alone, with a constant UUID in the slot
                        // where a merge passes its source, then returns to the parent screen.
                        CharacterActionC2SPacket.sendEvolve(selectedContract.getUuid(), UUID.fromString("00000000-0000-0000-0000-000000000000"));
                        onClose();
                    }
                }).pos(guiLeft + 95, guiTop + 145).size(49, 13)
                .setUVSize(49, 13).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_EVOLVE.withSuffix(".png"), BTN_EVOLVE.withSuffix(".png")))
                .tooltip(Tooltip.create(soulsTooltip))
                .build()
        );

        // Popup Buttons
        if (showMergePopup) {
            // Centres the 233x93 popup in the 256x163 window: (256 - 233) / 2 = 11 and (163 - 93)
            // / 2 = 35. This is the same math as renderMergePopup, so the buttons line up with the
            // drawn background.
            int popupX = guiLeft + (this.imageWidth - 233) / 2;
            int popupY = guiTop + (this.imageHeight - 93) / 2;

            // Z 400 keeps the yes and no buttons above the popup background, which is drawn at
            // 300.
            addRenderableWidget(MainGuiButton.builder(b -> {
                if (mergeSource != null && mergeTarget != null) {
                    // Sends the target first and the source second, then closes the popup and
                    // rebuilds the widgets without its buttons.
                    CharacterActionC2SPacket.sendEvolve(mergeTarget.getUuid(), mergeSource.getUuid());
                    showMergePopup = false;
                    mergeSource = null;
                    mergeTarget = null;
                    rebuildUI();
                }
            }).pos(popupX + 50, popupY + 60).size(16, 16)
            .setUVSize(16, 16).setTextureXYSize(16, 16).setZValue(400)
            .setTextures(new MainGuiButton.ButtonTexture(YES_ICON, YES_ICON))
            .build());

            // Cancelling only clears the popup state; nothing is sent.
            addRenderableWidget(MainGuiButton.builder(b -> {
                showMergePopup = false;
                mergeSource = null;
                mergeTarget = null;
                rebuildUI();
            }).pos(popupX + 160, popupY + 60).size(16, 16)
            .setUVSize(16, 16).setTextureXYSize(16, 16).setZValue(400)
            .setTextures(new MainGuiButton.ButtonTexture(NO_ICON, NO_ICON))
            .build());
        }

        // Back Button
        addRenderableWidget(MainGuiButton.builder(b -> onClose())
                .pos(guiLeft + 5, guiTop + 145).size(18, 10)
                .setUVSize(18, 10).setTextureXYSize(18, 10)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_BACK.withSuffix(".png"), BTN_BACK.withSuffix(".png")))
                .build());
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // Resets the shader colour to opaque white so a tint left by earlier drawing does not
        // colour the background.
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // Background
        guiGraphics.blit(BACKGROUND, this.guiLeft, this.guiTop, 0, 0, this.imageWidth, this.imageHeight);

        // Title
        guiGraphics.drawString(this.font, TITLE, this.guiLeft + 100, this.guiTop + 10, 0xFFFFFF);

        // Souls
        guiGraphics.blit(BACKGROUND_SOULS, this.guiLeft + 169, this.guiTop + 4, 0.0F, 0.0F, 64, 24, 64, 24);
        Component souls = Component.literal(getSoulsAmount() + "").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(1.2f, 1.2f, 1);
        // The pose is scaled by 1.2, so positions are divided by 1.2 to land on the intended spot:
        // with guiLeft 100, (100 + 192) / 1.2 = 243, which is drawn at 243 * 1.2 ≈ 292.
        guiGraphics.drawString(this.font, souls, (int) ((this.guiLeft + 192) / 1.2f), (int) ((this.guiTop + 13) / 1.2f), 0xFFFFFF, false);
        guiGraphics.pose().popPose();

        // Cards
        renderCards(guiGraphics, mouseX, mouseY);

        // Popup Background
        if (showMergePopup) {
            // Drawn after the cards so its dimming covers them.
            renderMergePopup(guiGraphics);
        }

        // Widgets are drawn last, so the tabs and popup buttons sit over the cards and the popup.
        super.renderWidgets(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Lays cards out by list index in COLUMNS columns and draws the dragged card last, at the
     * cursor. It shows a hint tooltip while the cursor is over any card that is still in its slot.
     */
    private void renderCards(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int startX = guiLeft + VIEWPORT_X;
        int startY = guiTop + VIEWPORT_Y;

        int index = 0;
        boolean hovered = false;

        for (CharacterContract c : contracts) {
            // Skip if dragging this contract
            if (isDragging && c.equals(draggedContract)) {
                // The index still advances, so the remaining cards keep their slots and the gap
                // shows where the dragged card came from.
                index++; continue;
            }

            int col = index % COLUMNS;
            int row = index / COLUMNS;
            int x = startX + col * (CARD_WIDTH + CARD_SPACING_X);
            int y = startY + row * (CARD_HEIGHT + CARD_SPACING_Y);

            boolean isHover = mouseX >= x && mouseY >= y && mouseX <= x + CARD_WIDTH && mouseY <= y + CARD_HEIGHT;
            hovered |= isHover;

            renderSingleCard(guiGraphics, x, y, c, c.equals(selectedContract));
            index++;
        }

        // Render Dragged Item on top
        guiGraphics.pose().pushPose();
        // Z 100 lifts the dragged card and the tooltip over the grid cards, whose layers go up to
        // 40.
        guiGraphics.pose().translate(0, 0, 100);
        if (isDragging && draggedContract != null) {
            // Subtracting the grab offset keeps the cursor on the same point of the card as when
            // it was pressed.
            int drawX = (int) (mouseX - dragOffsetX);
            int drawY = (int) (mouseY - dragOffsetY);
            renderSingleCard(guiGraphics, drawX, drawY, draggedContract, true);
        }

        if (hovered) guiGraphics.renderTooltip(this.font, Component.literal("in order to evolve, drag one card over another")
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)), mouseX, mouseY);
        guiGraphics.pose().popPose();
    }

    private void renderSingleCard(GuiGraphics guiGraphics, int x, int y, CharacterContract c, boolean isSelected) {
        // Every card uses the hero's quality, not a per-contract value, because all listed
        // contracts belong to that hero.
        ResourceLocation frame = switch(hero.quality()) {
            case LEGENDARY -> FRAME_LEGENDARY;
            case RARE -> FRAME_RARE;
            default -> FRAME_COMMON;
        };

        // Legendary frame is larger and drawn offset around the card
        if (hero.quality() == Hero.Quality.LEGENDARY) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 10);
            // The 53x68 frame is placed 8 pixels left of and 11 pixels above the 39x52 card, at z
            // 10, below the portrait at 20.
            guiGraphics.blit(frame, x - 8, y - 11, 0.0F, 0.0F, 53, 68, 128, 128);
            guiGraphics.pose().popPose();
        } else {
            guiGraphics.blit(frame, x, y, 0.0F, 0.0F, CARD_WIDTH, CARD_HEIGHT, 128, 128);
        }

        ResourceLocation heroIcon = BeyondGachaC.rl("textures/gui/components/contracts/characters/")
                .withSuffix(hero.id().getPath() + ".png");
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 20);
        // x + 29 - 24 and y + 11 - 6 place the 29x43 portrait 5 pixels in from the card's top-left
        // corner; the image is read from a 64x64 texture named after the hero id's path.
        guiGraphics.blit(heroIcon, x + 29 - 24, y + 11 - 6, 0.0F, 0.0F, CHARACTER_WIDTH, CHARACTER_HEIGHT, 64, 64);
        guiGraphics.pose().popPose();

        if (isSelected) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 30);
            // A translucent white overlay (alpha 0x50) at z 30 lightens the whole card, portrait
            // included.
            guiGraphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, 0x50FFFFFF);
            guiGraphics.pose().popPose();
        }

        // The texture name is the evolution value followed by "10", so evolution 3 gives 310.png
        // under NUMBER_PREFIX.
        String numTexture = c.getEvolution() + "10.png";
        ResourceLocation numLoc = NUMBER_PREFIX.withSuffix(numTexture);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 40);
        guiGraphics.blit(numLoc, x + 4, y + 40, 0.0F, 0.0F, 32, 8, 32, 8);
        guiGraphics.pose().popPose();
    }

    private void renderMergePopup(GuiGraphics guiGraphics) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 300);
        // Dims the whole screen at z 300, above the cards and the dragged card.
        guiGraphics.fill(0, 0, this.width, this.height, 0x80000000);

        // With w 233 and h 93 this gives guiLeft + 11 and guiTop + 35, matching the button
        // positions in rebuildUI; the texture itself is drawn 10 pixels further left.
        int w = 233;
        int h = 93;
        int x = guiLeft + (this.imageWidth - w) / 2;
        int y = guiTop + (this.imageHeight - h) / 2;

        // Popup texture is 256x128
        guiGraphics.blit(BTN_POPUP_BG, x - 10, y, 0.0F, 0.0F, w, h, 256, 128);
        guiGraphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (showMergePopup) return super.mouseClicked(mouseX, mouseY, button); // Focus on buttons

        // Only the left button starts a drag; other buttons, and presses outside the cards, go to
        // the widgets.
        if (button == 0) {
            CharacterContract clicked = getContractAt(mouseX, mouseY);
            if (clicked != null) {
                isDragging = true;
                draggedContract = clicked;

                // Calculate offset
                int index = contracts.indexOf(clicked);
                // Recomputes the card's slot origin with the same grid math as getContractAt, so
                // the offset is the grab point inside the card.
                int col = index % COLUMNS;
                int row = index / COLUMNS;
                int x = guiLeft + VIEWPORT_X + col * (CARD_WIDTH + CARD_SPACING_X);
                int y = guiTop + VIEWPORT_Y + row * (CARD_HEIGHT + CARD_SPACING_Y);
                dragOffsetX = (float)(mouseX - x);
                dragOffsetY = (float)(mouseY - y);

                // Compares by reference. A new selection plays the click sound and rebuilds the
                // widgets, while pressing the card that is already selected only starts the drag.
                if (selectedContract != clicked) {
                    selectedContract = clicked;
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    rebuildUI();
                }
                // Consumes the press so widgets under the card do not also react.
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && isDragging) {
            // Cleared first, so the card returns to its slot on the next frame whatever the drop
            // does.
            isDragging = false;
            CharacterContract droppedOn = getContractAt(mouseX, mouseY);

            // Dropping on empty space, on the card's own slot, or on a card that canMerge refuses
            // just ends the drag with no feedback.
            if (droppedOn != null && draggedContract != null && !droppedOn.equals(draggedContract)) {
                if (canMerge(draggedContract, droppedOn)) {
                    showMergePopup = true;
                    mergeSource = draggedContract;
                    mergeTarget = droppedOn;
                    // The rebuild adds the yes and no buttons for the popup.
                    rebuildUI();
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                }
            }
            draggedContract = null;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Hit test on the same grid as renderCards, with inclusive edges. The 3-pixel column gap and
     * 1-pixel row gap keep slots from overlapping: the bottom edge y + 52 of row 0 is one pixel
     * above row 1 at y + 53. Returns null outside every card.
     */
    @Nullable
    private CharacterContract getContractAt(double mx, double my) {
        int startX = guiLeft + VIEWPORT_X;
        int startY = guiTop + VIEWPORT_Y;

        int index = 0;
        for (CharacterContract c : contracts) {
            int col = index % COLUMNS;
            int row = index / COLUMNS;
            int x = startX + col * (CARD_WIDTH + CARD_SPACING_X);
            int y = startY + row * (CARD_HEIGHT + CARD_SPACING_Y);

            if (mx >= x && mx <= x + CARD_WIDTH && my >= y && my <= y + CARD_HEIGHT) {
                return c;
            }
            index++;
        }
        return null;
    }

    /**
     * Refuses the merge if either contract is deployed or dead, or if the evolutions add up past
     * 10: 4 + 6 = 10 is allowed, 5 + 6 = 11 is not.
     */
    private boolean canMerge(CharacterContract src, CharacterContract target) {
        if (src.isDeployed() || src.isDead(player.level()) || target.isDeployed() || target.isDead(player.level())) return false;
        int sum = src.getEvolution() + target.getEvolution();
        return sum <= 10;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While a card is dragged the event is consumed; render reads the cursor every frame, so
        // no position is stored here.
        if (isDragging) {
            return true; // Render logic handles it
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing all screens.
        this.minecraft.setScreen(parent);
    }

    /**
     * Takes fresh player data and rebuilds the contract list while keeping the selection by UUID.
     * It passes the data on to the parent when the parent also implements IPlayerInfoGUI, so each
     * screen in the chain stays current.
     */
    @Override
    public void updatePlayerInfo(PlayerGachaInfo newInfo) {
        this.playerInfo = newInfo;
        this.setupContracts(newInfo.getCharacterContracts());
        if (this.parent instanceof IPlayerInfoGUI parentGUI) {
            parentGUI.updatePlayerInfo(newInfo);
        }
    }
}
