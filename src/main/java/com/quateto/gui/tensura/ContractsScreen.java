/*
 * Client screen that shows the player's contract heroes as a scrollable five-column card grid,
 * marks the deployed ones, and opens a per-hero screen when a card is clicked. setupHeroList
 * builds heroList from the PlayerGachaInfo contracts. renderCards, renderTooltips and mouseClicked
 * each recompute the same grid layout from heroList and scrollAmount, so any layout change must be
 * made in all three. scrollAmount is a 0..1 fraction shared by scrollbar dragging, wheel scrolling
 * and card placement, and it is turned into pixels against the overflow height on each use.
 * updatePlayerInfo swaps in fresh info and rebuilds the list.
 */
package com.quateto.gui.tensura;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.CharacterActionC2SPacket;
import com.quateto.sounds.BeyondGachaSounds;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as an IPlayerInfoGUI, so new player info arrives through updatePlayerInfo rather than
 * through a new screen instance.
 */
public class ContractsScreen extends SimpleScreen implements IPlayerInfoGUI {

    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.contracts_menu");

    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/contracts/background/contracts.png");
    private static final ResourceLocation FRAME_COMMON = BeyondGachaC.rl("textures/gui/components/contracts/card_back/basic.png");
    private static final ResourceLocation FRAME_RARE = BeyondGachaC.rl("textures/gui/components/contracts/card_back/vip.png");
    private static final ResourceLocation FRAME_LEGENDARY = BeyondGachaC.rl("textures/gui/components/contracts/card_back/extreme.png");
    private static final ResourceLocation SCROLL_BAR_BG = BeyondGachaC.rl("textures/gui/components/contracts/scrollbar/scroll_bar.png");
    private static final ResourceLocation SCROLLER_THUMB = BeyondGachaC.rl("textures/gui/components/contracts/scrollbar/scroller.png");
    private static final ResourceLocation DEPLOYED_TEXT = BeyondGachaC.rl("textures/gui/components/contracts/texts/deployed.png");
    /**
     * Stored without an extension; init appends ".png" before building the button textures.
     */
    private static final ResourceLocation BTN_BACK = BeyondGachaC.rl("textures/gui/components/character/buttons/arrow_back");
    private static final ResourceLocation BTN_RECALL = BeyondGachaC.rl("textures/gui/components/character/buttons/recall");

    /**
     * Horizontal card pitch is 41 (39 + 2) and vertical pitch is 54 (52 + 2), so five columns span
     * 205 px of the 216 px viewport.
     */
    private static final int CARD_WIDTH = 39;
    private static final int CARD_HEIGHT = 52;
    private static final int CHARACTER_WIDTH = 29;
    private static final int CHARACTER_HEIGHT = 43;
    private static final int CARD_SPACING = 2;
    private static final int COLUMNS = 5;
    private static final int VIEWPORT_X = 11;
    private static final int VIEWPORT_Y = 34;
    private static final int VIEWPORT_WIDTH = 216;
    private static final int VIEWPORT_HEIGHT = 104;
    private static final int SCROLLBAR_X = 215;
    private static final int SCROLLBAR_Y = 28;
    private static final int SCROLLBAR_WIDTH = 12;
    private static final int SCROLLBAR_HEIGHT = 110;
    /**
     * Not final because updatePlayerInfo replaces it; every click and render reads whichever
     * instance is current.
     */
    private PlayerGachaInfo playerInfo;

    private final Screen parent;
    private final List<Hero> heroList = new ArrayList<>();

    /**
     * Fraction of the overflow scrolled, kept in 0..1 by mouseDragged and mouseScrolled.
     */
    private float scrollAmount = 0.0f;
    /**
     * Set only by a left press on the scrollbar and cleared by any left release; while it is set,
     * drags move the list.
     */
    private boolean isScrolling = false;
    /**
     * Normalised so it is never null, and handed unchanged to each CharacterScreen opened from
     * here.
     */
    private final String serverUuid;

    public ContractsScreen(final Screen parent, final PlayerGachaInfo playerInfo) {
        this(parent, playerInfo, "");
    }

    /**
     * The 256x163 size goes to SimpleScreen; the hero list is built at once, so the grid is ready
     * before init or render run.
     */
    public ContractsScreen(final Screen parent, final PlayerGachaInfo playerInfo, final String serverUuid) {
        super(TITLE, 256, 163);
        this.parent = parent;
        this.playerInfo = playerInfo;
        this.serverUuid = (serverUuid == null) ? "" : serverUuid;

        setupHeroList();
    }

    /**
     * Rebuilds from scratch. If playerInfo or its contract list is null, heroList stays empty and
     * the grid shows no cards.
     */
    public void setupHeroList() {
        heroList.clear();

        if (playerInfo != null && playerInfo.getCharacterContracts() != null) {
            // A set is used so several contracts that resolve to an equal Hero give one card.
            final Set<Hero> uniqueHeroes = new HashSet<>();
            BeyondGachaC.LOGGER.info("Contracts size " + playerInfo.getCharacterContracts().size());
            for (final var info : playerInfo.getCharacterContracts()) {
                final Hero hero = HeroStorage.getHero(info.getHeroId());
                BeyondGachaC.LOGGER.info("Hero " + info.getHeroId() + " " + hero);
                // Drops contracts whose hero id is unknown, heroes of SOULS quality, and any hero
                // whose type is not CONTRACT.
                if (hero != null && (hero.quality() != Hero.Quality.SOULS) && hero.type() == Hero.Type.CONTRACT) {
                    uniqueHeroes.add(hero);
                }
            }
            heroList.addAll(uniqueHeroes);
        }

        // Puts the qualities that are declared later in the enum first, with ids ascending within
        // each quality; this also gives a fixed order after the unordered HashSet.
        heroList.sort(Comparator.comparing(Hero::quality).reversed().thenComparing(Hero::id));
    }

    @Override
    protected void init() {
        super.init();

        ScreenHelper.getMenuTabs(0, this.guiLeft, this.guiTop).forEach(tab -> {
            this.addRenderableWidget(tab);
        });

        // Back arrow; it calls onClose, which returns to the parent screen.
        addRenderableWidget(MainGuiButton.builder((b) -> onClose()).pos(guiLeft + 5, guiTop + 145).size(18, 10)
                .setUVSize(18, 10).setTextureXYSize(18, 10).setTextures(new MainGuiButton.ButtonTexture(BTN_BACK.withSuffix(".png"), BTN_BACK.withSuffix(".png"))).build());

        // Reads playerInfo when clicked, so it uses the latest info, and sends one RECALL packet
        // for each deployed contract; local state is left as it is until new info arrives.
        addRenderableWidget(MainGuiButton.builder((b) -> {
            for (final var contract : playerInfo.getCharacterContracts()) {
                if (contract.isDeployed()) {
                    CharacterActionC2SPacket.send(CharacterActionC2SPacket.Action.RECALL, contract.getUuid());
                }
            }
        }).pos(guiLeft + 125, guiTop + 143).size(49, 13)
                .setUVSize(49, 13).setTextureXYSize(64, 16)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_RECALL.withSuffix(".png"), BTN_RECALL.withSuffix(".png"))).build());
    }

    @Override
    public void render(@NotNull final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // Resets the tint to opaque white so the following blits are not coloured by earlier
        // draws.
        RenderSystem.setShaderColor(1, 1, 1, 1);

        guiGraphics.blit(BACKGROUND, guiLeft, guiTop, 0, 0, this.imageWidth, this.imageHeight);
        guiGraphics.drawString(this.font, TITLE, this.guiLeft + 105, this.guiTop + 10, 16777215);

        // Draws a 12x131 region of the 16x221 scrollbar texture.
        guiGraphics.blit(SCROLL_BAR_BG, this.guiLeft + SCROLLBAR_X, this.guiTop + SCROLLBAR_Y, 0.0F, 0.0F, SCROLLBAR_WIDTH, 131, 16, 221);

        // The thumb travels 110 - 15 - 2 = 93 px; for example, scrollAmount 0.5 places it 46 px
        // below its top position (SCROLLBAR_Y + 3).
        int thumbHeight = 15;
        int scrollRange = SCROLLBAR_HEIGHT - thumbHeight - 2;
        int scrollY = (int)(scrollAmount * scrollRange);

        guiGraphics.blit(SCROLLER_THUMB, this.guiLeft + SCROLLBAR_X + 1, this.guiTop + SCROLLBAR_Y + 3 + scrollY, 0.0F, 0.0F, 10, thumbHeight, 16, 16);

        // Cards come first, then their tooltips, then the widgets, then the counter text and tab
        // icon.
        renderCards(guiGraphics, mouseX, mouseY);
        renderTooltips(guiGraphics, mouseX, mouseY);
        super.renderWidgets(guiGraphics, mouseX, mouseY, partialTick);

        // Counts deployed contracts, not distinct heroes, and shows the total against the
        // configured deployment cap.
        final int deployedCount = Math.toIntExact(playerInfo.getCharacterContracts().stream().filter(CharacterContract::isDeployed).count());

        guiGraphics.drawString(font, Component.literal(""+deployedCount).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE))
                        .append(Component.literal("/").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)))
                        .append(Component.literal(""+ GachaCharacterEntity.BASE_CONFIG.targeting.maxCharactersDeployed)
                                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)))
                        .append(Component.literal(" deployed").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)))
                , guiLeft+65, guiTop+147, 0xFFFFFF, false);

        ScreenHelper.renderTabIcon(guiGraphics, this, 4, this.guiLeft, this.guiTop, mouseX, mouseY);
    }

    /**
     * Draws the card grid inside a clipped viewport, translated and shifted by the current scroll
     * offset.
     */
    private void renderCards(final GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The clip starts 12 px above and left of the viewport so legendary frames, drawn 8 px
        // left and 11 px up of their card, are not cut off.
        guiGraphics.enableScissor(this.guiLeft + VIEWPORT_X - 12, this.guiTop + VIEWPORT_Y - 12,
                this.guiLeft + VIEWPORT_X + VIEWPORT_WIDTH, this.guiTop + VIEWPORT_Y + VIEWPORT_HEIGHT);

        var pose = guiGraphics.pose();
        pose.pushPose();

        // Example: 12 heroes make 3 rows, or 162 px; maxScroll is 162 - 104 = 58, so scrollAmount
        // 0.5 shifts the grid up 29 px. With 10 or fewer heroes maxScroll is 0 and scrolling has
        // no visible effect.
        final int totalContentHeight = getTotalContentHeight();
        final int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
        int currentScrollPx = (int) (scrollAmount * maxScroll);

        // After this translate, card positions are grid-local and the pose applies the scroll.
        pose.translate(this.guiLeft + VIEWPORT_X, this.guiTop + VIEWPORT_Y - currentScrollPx, 0.0F);

        int index = 0;
        for (Hero hero : heroList) {
            int col = index % COLUMNS;
            int row = index / COLUMNS;

            int x = col * (CARD_WIDTH + CARD_SPACING);
            int y = row * (CARD_HEIGHT + CARD_SPACING);

            // Culling
            if (y + CARD_HEIGHT - currentScrollPx > 0 && y - currentScrollPx < VIEWPORT_HEIGHT) {
                renderSingleCard(guiGraphics, x, y, hero, mouseX, mouseY, currentScrollPx);
            }
            index++;
        }

        // The pose is popped before the scissor is disabled, undoing both in reverse order.
        pose.popPose();

        guiGraphics.disableScissor();
    }

    /**
     * x and y are grid-local, because renderCards has already translated the pose; scrollPx is
     * needed only to turn them back into screen coordinates for hover tests.
     */
    private void renderSingleCard(final GuiGraphics guiGraphics, int x, int y, final Hero hero, int mouseX, int mouseY, int scrollPx) {
        final ResourceLocation frame = switch (hero.quality()) {
            case LEGENDARY -> FRAME_LEGENDARY;
            case RARE -> FRAME_RARE;
            default -> FRAME_COMMON;
        };

        // Legendary frames use a larger 53x68 region, offset up and left, and sit at z 10.
        if (hero.quality() == Hero.Quality.LEGENDARY) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0.0F, 0.0F, 10.0F);
            guiGraphics.blit(frame, x - 8, y - 11, 0.0f, 0.0f, 53, 68, 128, 128);
            guiGraphics.pose().popPose();
        } else {
            guiGraphics.blit(frame, x, y, 0.0f, 0.0f, CARD_WIDTH, CARD_HEIGHT, 128, 128);
        }

        // The icon texture is chosen by the hero id's path, so each contract hero needs a matching
        // PNG in that folder.
        final ResourceLocation heroIcon = BeyondGachaC.rl("textures/gui/components/contracts/characters/").withSuffix(hero.id().getPath() + ".png");

        // Lifts the icon and deployed marker to z 20 so they draw over the frame, including the
        // raised legendary one.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 20.0F);
        guiGraphics.blit(heroIcon, x + 5, y + 5, 0.0f, 0.0f, CHARACTER_WIDTH, CHARACTER_HEIGHT, 64, 64);

        // Deployed marker
        if (playerInfo.getCharacterContracts().stream().anyMatch(c -> c.isDeployed() && c.getHeroId().equals(hero.id()))) {
            int deployedY = y + CARD_HEIGHT - 28;
            guiGraphics.blit(DEPLOYED_TEXT, x + 3, deployedY, 0.0f, 0.0f, 33, 8, 64, 8);
        }

        guiGraphics.pose().popPose();

        // The mouse is in screen space, so the card is moved back out of the translated space; the
        // fill below still uses local x and y.
        int absoluteX = this.guiLeft + VIEWPORT_X + x;
        int absoluteY = this.guiTop + VIEWPORT_Y + y - scrollPx;

        // The extra vertical bound stops a card that is partly scrolled out from highlighting
        // while the cursor is outside the viewport.
        if (mouseX >= absoluteX && mouseX < absoluteX + CARD_WIDTH &&
                mouseY >= absoluteY && mouseY < absoluteY + CARD_HEIGHT &&
                mouseY >= this.guiTop + VIEWPORT_Y && mouseY <= this.guiTop + VIEWPORT_Y + VIEWPORT_HEIGHT) {
            guiGraphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, 0x50FFFFFF);
        }
    }

    /**
     * Draws a tooltip for the card under the cursor. It runs outside the translated pose, so it
     * works out the same grid in absolute coordinates.
     */
    private void renderTooltips(final GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (mouseY < this.guiTop + VIEWPORT_Y || mouseY > this.guiTop + VIEWPORT_Y + VIEWPORT_HEIGHT) return;

        final int totalContentHeight = getTotalContentHeight();
        final int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
        int currentScrollPx = (int) (scrollAmount * maxScroll);

        int index = 0;
        for (Hero hero : heroList) {
            int col = index % COLUMNS;
            int row = index / COLUMNS;
            int x = this.guiLeft + VIEWPORT_X + col * (CARD_WIDTH + CARD_SPACING);
            int y = this.guiTop + VIEWPORT_Y + row * (CARD_HEIGHT + CARD_SPACING) - currentScrollPx;

            // Only the first card hit gets a tooltip; the spacing gaps between cards show none.
            if (mouseX >= x && mouseX < x + CARD_WIDTH && mouseY >= y && mouseY < y + CARD_HEIGHT) {
                final List<Component> tooltip = new ArrayList<>();
                // The name comes from the translation key "hero.<namespace>.<path>", coloured by
                // quality; the second line is the raw quality enum name.
                tooltip.add(Component.translatable(hero.id().toLanguageKey("hero")).withColor(hero.quality().getColor()));
                tooltip.add(Component.literal(hero.quality().name()).withStyle(ChatFormatting.GRAY));
                guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
                break;
            }
            index++;
        }
    }

    /**
     * Rows are rounded up, so 11 heroes give 3 rows (162 px) and an empty list gives 0.
     */
    private int getTotalContentHeight() {
        int rows = (int) Math.ceil((double) heroList.size() / COLUMNS);
        return rows * (CARD_HEIGHT + CARD_SPACING);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // The scrollbar is checked before the cards, so a press there starts dragging even
            // where it overlaps the viewport's right edge.
            if (mouseX >= this.guiLeft + SCROLLBAR_X && mouseX <= this.guiLeft + SCROLLBAR_X + SCROLLBAR_WIDTH &&
                    mouseY >= this.guiTop + SCROLLBAR_Y && mouseY <= this.guiTop + SCROLLBAR_Y + SCROLLBAR_HEIGHT) {
                isScrolling = true;
                return true;
            }

            if (mouseY >= this.guiTop + VIEWPORT_Y && mouseY <= this.guiTop + VIEWPORT_Y + VIEWPORT_HEIGHT) {
                final int totalContentHeight = getTotalContentHeight();
                final int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
                int currentScrollPx = (int) (scrollAmount * maxScroll);

                int relX = (int) (mouseX - (this.guiLeft + VIEWPORT_X));
                // Adding the scroll converts the cursor into grid-local content space, the same
                // space renderCards draws in.
                int relY = (int) (mouseY - (this.guiTop + VIEWPORT_Y) + currentScrollPx);

                if (relX >= 0 && relX < VIEWPORT_WIDTH) {
                    // Integer division counts each gap as part of the card before it, so clicks
                    // land more loosely than hover. Example: relX 100 and relY 60 give col 2, row
                    // 1, index 7.
                    int col = relX / (CARD_WIDTH + CARD_SPACING);
                    int row = relY / (CARD_HEIGHT + CARD_SPACING);
                    int index = row * COLUMNS + col;

                    // relX can reach 215, which gives col 5, so the column bound stops a click
                    // there from selecting a card in the next row.
                    if (col < COLUMNS && index < heroList.size()) {
                        Hero clickedHero = heroList.get(index);
                        onCardClicked(clickedHero);
                        return true;
                    }
                }
            }
        }
        // Clicks not used here go to the base handler, so the tab and button widgets still receive
        // them.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void onCardClicked(final Hero hero) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(BeyondGachaSounds.GUI_BUTTON_PRESS, 1.0f));

        if (playerInfo.getCharacterContracts() != null) {
            // Passes this screen as the parent, so closing the character screen comes back here
            // with the scroll position unchanged.
            Minecraft.getInstance().setScreen(new CharacterScreen(this, hero, playerInfo.getCharacterContracts(), playerInfo, this.serverUuid));
        }
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Clears the flag on any left release, even away from the bar, so a drag cannot stick.
            isScrolling = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isScrolling) {
            float barHeight = SCROLLBAR_HEIGHT;
            int thumbHeight = 15;
            float range = barHeight - thumbHeight;

            // Pixels of drag map to the fraction over 95 px, whatever the content height: dragging
            // 95 px moves from top to bottom.
            float delta = (float) (dragY / range);
            scrollAmount = Mth.clamp(scrollAmount + delta, 0.0f, 1.0f);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel works only when content overflows the viewport. Each notch moves 0.1, and
        // scrolling up (scrollY = 1) lowers scrollAmount.
        if (getTotalContentHeight() > VIEWPORT_HEIGHT) {
            float scrollStep = 0.1f;
            scrollAmount = Mth.clamp(scrollAmount - (float) (scrollY * scrollStep), 0.0f, 1.0f);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Goes back to the screen that opened this one rather than closing the GUI.
        this.minecraft.setScreen(parent);
    }

    @Override
    public void updatePlayerInfo(final PlayerGachaInfo newInfo) {
        // scrollAmount is kept, so the same fraction is applied to the new list's overflow height.
        this.playerInfo = newInfo;
        setupHeroList();
    }
}
