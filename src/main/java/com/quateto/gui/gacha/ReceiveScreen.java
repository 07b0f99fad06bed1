/*
 * Shows the heroes from a purchase: first a full-screen reveal animation, then a card grid. The
 * constructor copies the requested number of buy-history entries. init runs twice: once while
 * playingAnimation is true, to play the animation chosen by the best quality among those heroes,
 * and again after the animation ends or is skipped. When that flag clears, rebuildWidgets reruns
 * init, which lays out one HeroEntry card per hero. The skip button flips the cards, queues
 * full-screen views for above-common heroes, and closes once every card is flipped.
 */
package com.quateto.gui.gacha;

import com.google.common.collect.ImmutableList;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.component.contract.BoughtContractInfo;
import com.quateto.gui.component.contract.HeroEntry;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.gui.component.gif.GifTexture;
import com.quateto.sounds.BeyondGachaSounds;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ReceiveScreen extends Screen {
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl(
            "textures/gui/components/gacha/receive/background.png");
    private static final ResourceLocation SKIP = BeyondGachaC.rl(
            "textures/gui/components/gacha/receive/skip");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl(
            "textures/gui/components/gacha/buttons/close");

    private final MainGuiScreen mainScreen;
    /**
     * Immutable, so the indexes used by init and getBestQualityFromLast stay in step with entries.
     */
    private final List<BoughtContractInfo> freshHeroes;

    private boolean playingAnimation = true;
    private GifTexture gif;
    private final List<HeroEntry> entries = new ArrayList<>();
    /**
     * Holds one pending FullScreenHero opener per above-common hero. The skip button fills it once
     * and runs one per press, and getFullScreenHero exposes it.
     */
    private final Queue<Runnable> fullScreenHero = new ArrayDeque<>();
    private MainGuiButton skipButton;
    /**
     * Guards against queueing the full-screen views again on later skip presses.
     */
    private boolean showedCards = false;

    public ReceiveScreen(MainGuiScreen mainGui, int freshHeroes) {
        super(Component.empty());
        this.mainScreen = mainGui;
        PlayerGachaInfo info = mainScreen.getPlayerInfo();
        List<BoughtContractInfo> list = new ArrayList<>();
        // Reads history indexes freshHeroes-1 down to 0. For example, 3 gives indexes 2, 1 and 0,
        // in that order.
        for (int q = 0; q < freshHeroes; q++)
            list.add(info.getBuyHistory().get(freshHeroes - (q + 1)));
        this.freshHeroes = ImmutableList.copyOf(list);
    }

    @Override
    protected void init() {
        // restart the animations whenever the widgets are (re)built
        startAnimations();

        if (playingAnimation) {
            gif = BeyondGachaGifs.getFromQuality(getBestQualityFromLast());
            // When the animation finishes, rebuildWidgets reruns init with playingAnimation false,
            // which switches to the card grid.
            gif.setEndListener(anim -> {
                anim.stop();
                this.playingAnimation = false;
                rebuildWidgets();
            });
            gif.play();
            // Skip button for the reveal. It ends the animation the same way as the end listener,
            // so both paths lead to the grid.
            addRenderableWidget(MainGuiButton.builder(button -> {
                this.gif.stop();
                this.playingAnimation = false;
                rebuildWidgets();
            }).pos(MainGuiScreen.getWidthPer(this, 79f), MainGuiScreen.getHeightPer(this, 86f))
                    .size(MainGuiScreen.getWidthPer(this, 18f), MainGuiScreen.getHeightPer(this, 8.8f))
                    .setUVSize(32, 16).setTextureXYSize(32, 16)
                    .setTextures(new MainGuiButton.ButtonTexture(SKIP.withSuffix(".png"), SKIP.withSuffix("_selected.png")))
                    .sound(BeyondGachaSounds.GUI_BUTTON_SKIP)
                    .build());
        } else {
            // Cards are created only on the first grid build. Later rebuilds reposition the same
            // objects, so their flip state survives.
            if (entries.isEmpty()) {
                for (int q = 0; q < freshHeroes.size(); q++) {
                    // Grid of five columns: x is 5 + (q % 5) × 18.5 and y is 19 + (q / 5) × 37,
                    // each passed through getWidthPer/getHeightPer. For example, q = 7 gives
                    // column 2, row 1: x from 42 and y from 56.
                    HeroEntry entry = new HeroEntry(
                            this,
                            MainGuiScreen.getWidthPer(this, 5f) + ((q % 5) * MainGuiScreen.getWidthPer(this, 18.5f)),
                            MainGuiScreen.getHeightPer(this, 19f) + ((q / 5) * MainGuiScreen.getHeightPer(this, 37f)),
                            MainGuiScreen.getWidthPer(this, 16.5f), MainGuiScreen.getHeightPer(this, 35.15f),
                            freshHeroes.get(q).hero()
                    );
                    entries.add(entry);
                    addRenderableWidget(entry);
                }
                // A single hero goes straight to its full-screen view and returns before any skip
                // or close button is added.
                if (freshHeroes.size() == 1) { // if only one hero is present, display hero
                    minecraft.setScreen(new FullScreenHero(entries.getFirst().getHero(), this));
                    entries.getFirst().flip();
                    return;
                }
            } else {
                for (int q = 0; q < entries.size(); q++) {
                    // AbstractWidget.setRectangle takes width and height before x and y, which is
                    // the reverse of the HeroEntry constructor's order.
                    entries.get(q).setRectangle(MainGuiScreen.getWidthPer(this, 16.5f), MainGuiScreen.getHeightPer(this, 35.15f),
                            MainGuiScreen.getWidthPer(this, 5f) + ((q % 5) * MainGuiScreen.getWidthPer(this, 18.5f)),
                            MainGuiScreen.getHeightPer(this, 19f) + ((q / 5) * MainGuiScreen.getHeightPer(this, 37f)));
                    addRenderableWidget(entries.get(q));
                }
                if (entries.size() == 1) return; // a single hero gets no skip or close buttons
            }

            // The button is built once and kept, so its sound, taken from the best quality at
            // creation, stays fixed across rebuilds.
            if (skipButton == null) {
                skipButton = MainGuiButton.builder(button -> {
                    boolean allFlipped = true;
                    for (HeroEntry e : entries)
                        if (!e.flipped()) allFlipped = false;

                    // Once all cards report flipped, the next press leaves the screen instead of
                    // flipping again.
                    if (allFlipped) onClose(); // fully flipped; go back to main gui
                    else {
                        entries.forEach(HeroEntry::flip);
                        if (!showedCards) {
                            for (HeroEntry entry : entries) {
                                // Only qualities whose ordinal is above COMMON get a full-screen
                                // view.
                                if (entry.getHero().quality().ordinal() > Hero.Quality.COMMON.ordinal())
                                    fullScreenHero.add(() -> minecraft.setScreen(new FullScreenHero(entry.getHero(), this)));
                            }
                            showedCards = true;
                        }
                        // Each press opens at most one queued view, in grid order.
                        if (!fullScreenHero.isEmpty()) fullScreenHero.poll().run();
                    }
                }).pos(MainGuiScreen.getWidthPer(this, 88f), MainGuiScreen.getHeightPer(this, 92f))
                        .size(MainGuiScreen.getWidthPer(this, 6.25f), MainGuiScreen.getHeightPer(this, 6.25f))
                        .setUVSize(32, 16).setTextureXYSize(32, 16)
                        .setTextures(new MainGuiButton.ButtonTexture(SKIP.withSuffix(".png"), SKIP.withSuffix("_selected.png")))
                        .sound(getBestQualityFromLast().getSound()).build();
            }
            // Re-applied on every rebuild, so the kept button follows the current screen size.
            skipButton.setRectangle(MainGuiScreen.getWidthPer(this, 6.25f), MainGuiScreen.getHeightPer(this, 6.25f),
                    MainGuiScreen.getWidthPer(this, 88f), MainGuiScreen.getHeightPer(this, 92f));
            addRenderableWidget(skipButton);
            // The close button returns to the main screen at any point after the reveal.
            addRenderableWidget(MainGuiButton.builder(button -> onClose())
                    .pos(MainGuiScreen.getWidthPer(this, 90.1f), MainGuiScreen.getHeightPer(this, 8f))
                    .size(MainGuiScreen.getWidthPer(this, 4f), MainGuiScreen.getHeightPer(this, 6.1f))
                    .setUVSize(46, 29).setTextureXYSize(64, 32)
                    .setTextures(new MainGuiButton.ButtonTexture(CLOSE.withSuffix(".png"), CLOSE.withSuffix("_selected.png")))
                    .build());
        }
    }

    /**
     * Restarts playback of every listed background and hero animation.
     */
    private void startAnimations() {
        BeyondGachaGifs.get(BeyondGachaGifs.QUALITY_RARE_BACKGROUND).play();
        BeyondGachaGifs.get(BeyondGachaGifs.QUALITY_LEGENDARY_BACKGROUND).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GABIRU).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GELD).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_BENIMARU).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GOBTA).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_MOMIJI).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GOBWE).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GOBZO).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_SHION).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_RANGA).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GLENDA).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_GOBWA).play();
        BeyondGachaGifs.get(BeyondGachaGifs.HERO_RIGURD).play();
    }

    @NotNull
    private Hero.Quality getBestQualityFromLast() {
        Hero.Quality quality = Hero.Quality.COMMON;
        for (BoughtContractInfo info : freshHeroes)
            if (info.hero().quality().ordinal() > quality.ordinal())
                quality = info.hero().quality();
        return quality;
    }

    @Override
    protected void renderMenuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        if (!playingAnimation) {
            super.renderMenuBackground(guiGraphics, x, y, width, height);
            // Stretches the whole 512×256 texture into the screen inset by one width/height unit
            // on each side.
            guiGraphics.blit(BACKGROUND, MainGuiScreen.getWidthPer(this, 1f), MainGuiScreen.getHeightPer(this, 1f),
                    this.width - MainGuiScreen.getWidthPer(this, 1f) * 2,
                    this.height - MainGuiScreen.getHeightPer(this, 1f) * 2,
                    0, 0, 512, 256, 512, 256);
        } else {
            // During the reveal, the main screen is drawn first so it shows through beneath the
            // darkening and the animation.
            mainScreen.render(guiGraphics, x, y, 0);
            super.renderMenuBackground(guiGraphics, x, y, width, height); //render darkened bg
            super.renderMenuBackground(guiGraphics, x, y, width, height); //re-render to compensate for lower opacity
            // The gif is null until the first init, so a frame drawn before then skips the
            // animation.
            if (gif != null) guiGraphics.blit(gif.getTextureLocation(),
                    MainGuiScreen.getWidthPer(this, 1f), MainGuiScreen.getHeightPer(this, 1f),
                    this.width - MainGuiScreen.getWidthPer(this, 1f) * 2,
                    this.height - MainGuiScreen.getHeightPer(this, 1f) * 2,
                    0, 0, 512, 256, 512, 256);
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(mainScreen);
    }

    public Queue<Runnable> getFullScreenHero() {
        return fullScreenHero;
    }

    public List<HeroEntry> getEntries() {
        return entries;
    }
}
