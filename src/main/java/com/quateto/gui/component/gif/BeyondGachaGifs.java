/*
 * Names each GIF asset used by the gacha screens and registers one builder per asset with the
 * texture manager. Each builder records looping, a fallback frame rate, an optional sound and an
 * optional end listener. The lookup helpers map heroes, qualities and contract locations to those
 * assets and build each texture the first time it is asked for. Nothing is decoded when a builder
 * is registered, so init only has to run before the first lookup. Decoding happens inside get,
 * through GifBuilder.build.
 */
package com.quateto.gui.component.gif;

import com.google.common.base.Preconditions;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.gui.gacha.HistoryScreen;
import com.quateto.sounds.BeyondGachaSounds;

import dev.architectury.registry.registries.RegistrySupplier;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BeyondGachaGifs {
    /**
     * These paths are resource locations in the namespace that BeyondGachaC.rl supplies, and each
     * one must point to a .gif file that the resource manager can open.
     */
    public static final ResourceLocation COMMON_OPENING_GIF = BeyondGachaC.rl("textures/gui/gif/opening/common.gif");
    public static final ResourceLocation RARE_OPENING_GIF = BeyondGachaC.rl("textures/gui/gif/opening/rare.gif");
    public static final ResourceLocation LEGENDARY_OPENING_GIF = BeyondGachaC.rl("textures/gui/gif/opening/legendary.gif");
    public static final ResourceLocation YOMIGAERI_BACKGROUND_GIF = BeyondGachaC.rl("textures/gui/components/gacha/background/yomigaeri.gif");
    public static final ResourceLocation KURENAI_BACKGROUND_GIF = BeyondGachaC.rl("textures/gui/components/gacha/background/kurenai.gif");
    public static final ResourceLocation GOBLINRIDER_BACKGROUND_GIF = BeyondGachaC.rl("textures/gui/components/gacha/background/goblinrider.gif");
    public static final ResourceLocation QUALITY_RARE_BACKGROUND = BeyondGachaC.rl("textures/gui/hero/quality/rare.gif");
    public static final ResourceLocation QUALITY_LEGENDARY_BACKGROUND = BeyondGachaC.rl("textures/gui/hero/quality/legendary.gif");

    public static final ResourceLocation HERO_GABIRU = BeyondGachaC.rl("textures/gui/hero/gabiru.gif");
    public static final ResourceLocation HERO_BENIMARU = BeyondGachaC.rl("textures/gui/hero/benimaru.gif");
    public static final ResourceLocation HERO_GOBTA = BeyondGachaC.rl("textures/gui/hero/gobta.gif");
    public static final ResourceLocation HERO_MOMIJI = BeyondGachaC.rl("textures/gui/hero/momiji.gif");
    public static final ResourceLocation HERO_GELD = BeyondGachaC.rl("textures/gui/hero/geld_jr.gif");
    public static final ResourceLocation HERO_GLENDA = BeyondGachaC.rl("textures/gui/hero/glenda.gif");
    public static final ResourceLocation HERO_GOBWA = BeyondGachaC.rl("textures/gui/hero/gobwa.gif");
    public static final ResourceLocation HERO_GOBWE = BeyondGachaC.rl("textures/gui/hero/gobwe.gif");
    public static final ResourceLocation HERO_GOBZO = BeyondGachaC.rl("textures/gui/hero/gobzo.gif");
    public static final ResourceLocation HERO_RIGURD = BeyondGachaC.rl("textures/gui/hero/rigurd.gif");
    public static final ResourceLocation HERO_SHION = BeyondGachaC.rl("textures/gui/hero/shion.gif");
    public static final ResourceLocation HERO_RANGA = BeyondGachaC.rl("textures/gui/hero/ranga.gif");

    /**
     * Only registers builders and decodes no image. The three opening animations also register a
     * sound event, through setSound(), at the moment init runs.
     */
    public static void init() {
        // The opening animations play once. Their end listeners only log the end. The fps value
        // matters only for frames that lack a delay in their metadata.
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(COMMON_OPENING_GIF).setLoop(false).setSound().setFps(55).setEndListener(animation -> BeyondGachaC.LOGGER.warn("Common animation has been stopped")));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(RARE_OPENING_GIF).setLoop(false).setSound().setFps(55).setEndListener(animation -> BeyondGachaC.LOGGER.warn("Rare animation has been stopped")));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(LEGENDARY_OPENING_GIF).setLoop(false).setSound().setFps(50).setEndListener(animation -> BeyondGachaC.LOGGER.warn("Legendary animation has been stopped")));

        // Backgrounds loop. Their fallback delay is 1000 / 5 = 200 ms per frame when a frame lacks
        // its own delay.
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(YOMIGAERI_BACKGROUND_GIF).setLoop(true).setFps(5));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(KURENAI_BACKGROUND_GIF).setLoop(true).setFps(5));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(GOBLINRIDER_BACKGROUND_GIF).setLoop(true).setFps(5));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HistoryScreen.FLAME_GIF).setLoop(true).setFps(4));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(QUALITY_RARE_BACKGROUND).setLoop(true).setFps(10));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(QUALITY_LEGENDARY_BACKGROUND).setLoop(true).setFps(10));


        // All twelve HERO_ constants are registered here. getHeroImageByHero finds these entries
        // by rebuilding the same "textures/gui/hero/<id>.gif" path.
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GABIRU).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_BENIMARU).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GOBTA).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_MOMIJI).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GELD).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GOBWE).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GOBZO).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_SHION).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GLENDA).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_GOBWA).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_RIGURD).setLoop(true).setFps(15));
        BeyondGachaGifTextureManager.register(GifBuilder.newBuilder(HERO_RANGA).setLoop(true).setFps(15));
    }


    /**
     * Building on the first call opens the asset and decodes every frame. A location that was
     * never registered throws.
     */
    @NotNull
    public static GifTexture get(final ResourceLocation location) {
        return BeyondGachaGifTextureManager.get(location);
    }

    /**
     * Only the path of the hero id is used, and its namespace is dropped. An id with path "shion"
     * becomes "textures/gui/hero/shion.gif". That location is registered, so the method returns
     * the dynamic texture location of the GIF. A hero with no registered GIF falls back to a
     * static "textures/gui/hero/<id>.png" in the same folder, and that file is never checked to
     * exist.
     */
    public static ResourceLocation getHeroImageByHero(@NotNull final Hero clientHero) {
        ResourceLocation baseLoc = BeyondGachaC.rl("textures/gui/hero/");
        if (BeyondGachaGifTextureManager.has(baseLoc.withSuffix(clientHero.id().getPath() + ".gif"))) {
            return get(baseLoc.withSuffix(clientHero.id().getPath() + ".gif")).getTextureLocation();
        } else {
            return baseLoc.withSuffix(clientHero.id().getPath() + ".png");
        }
    }

    /**
     * A switch expression over an enum with no default must cover every constant. So adding a
     * Quality constant stops this method from compiling until a case is added. SOULS and COMMON
     * keep their static background, and only RARE and LEGENDARY get an animated one.
     */
    public static ResourceLocation getQualityBackgroundByQuality(final Hero.@NotNull Quality quality) {
        return switch (quality) {
            case SOULS, COMMON -> quality.getBackground();
            case RARE -> get(QUALITY_RARE_BACKGROUND).getTextureLocation();
            case LEGENDARY -> get(QUALITY_LEGENDARY_BACKGROUND).getTextureLocation();
        };
    }

    /**
     * Only the path is compared, so the namespace of the contract location is ignored. Any path
     * other than the three listed gives null, and the caller must handle that.
     */
    @Nullable
    public static GifTexture getContractBackground(@NotNull ResourceLocation location) {
        if (location.getPath().equals("yomigaeri")) {
            return BeyondGachaGifs.get(YOMIGAERI_BACKGROUND_GIF);
        } else if (location.getPath().equals("kurenai")) {
            return BeyondGachaGifs.get(KURENAI_BACKGROUND_GIF);
        } else if (location.getPath().equals("goblinrider")) {
            return BeyondGachaGifs.get(GOBLINRIDER_BACKGROUND_GIF);
        }
        return null;
    }

    /**
     * SOULS reuses the common opening animation. Each call returns the same cached texture, so
     * starting or stopping it affects every user of that quality's opening.
     */
    @NotNull
    public static GifTexture getFromQuality(final Hero.@NotNull Quality quality) {
        return switch (quality) {
            case SOULS, COMMON -> get(COMMON_OPENING_GIF);
            case RARE -> get(RARE_OPENING_GIF);
            case LEGENDARY -> get(LEGENDARY_OPENING_GIF);
        };
    }

    /**
     * Holds the settings that the GifTexture constructor reads straight from these protected
     * fields. A builder is kept in the manager and used only when its texture is first requested.
     */
    public static class GifBuilder {
        protected final ResourceLocation location;
        protected boolean loop;
        protected RegistrySupplier<SoundEvent> sound;

        protected GifTexture.AnimationEndListener endListener;
        /**
         * Used only as a fallback delay of 1000 / fps ms for frames whose metadata gives no delay.
         * With 25 that is 40 ms, and a value of 0 makes decoding throw ArithmeticException.
         */
        protected int fps = 25;

        @NotNull
        public static GifBuilder newBuilder(@NotNull ResourceLocation location) {
            Preconditions.checkNotNull(location);
            return new GifBuilder(location);
        }

        private GifBuilder(final ResourceLocation location) {
            this.location = location;
        }

        /**
         * Derives the sound name from the file name by cutting the folder and the last four
         * characters. "textures/gui/gif/opening/common.gif" gives "common". It then registers a
         * sound event of that name through BeyondGachaSounds.SOUNDS.
         */
        public GifBuilder setSound() {
            var path = this.location.getPath();
            // Cutting four characters assumes a ".gif" style extension. A shorter path after the
            // last slash would throw StringIndexOutOfBoundsException.
            var soundName = BeyondGachaC.rl(path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
            this.sound = BeyondGachaSounds.SOUNDS.register(soundName.getPath(), () -> SoundEvent.createVariableRangeEvent(soundName));
            return this;
        }

        public GifBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        /**
         * Sets the sound directly and replaces any sound derived by setSound().
         */
        public GifBuilder setSound(RegistrySupplier<SoundEvent> sound) {
            this.sound = sound;
            return this;
        }

        public GifBuilder setLoop(boolean value) {
            this.loop = value;
            return this;
        }

        public GifBuilder setEndListener(GifTexture.AnimationEndListener value) {
            this.endListener = value;
            return this;
        }

        /**
         * Opens and decodes the whole GIF right away. The checked IOException is rethrown
         * unchecked, so a missing or unreadable asset fails inside the manager's get.
         */
        public GifTexture build() {
            try {
                return new GifTexture(this);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

    }
}
