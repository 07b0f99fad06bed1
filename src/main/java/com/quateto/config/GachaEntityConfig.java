/*
 * Declares the mod's ManasCore config, split into a targeting section and a general section. Each
 * section is a ManasSubConfig whose public fields carry their defaults and @Comment text. The
 * class is annotated @SyncToClient and names its file through getFileName.
 */
package com.quateto.config;

import io.github.manasmods.manascore.config.api.Comment;
import io.github.manasmods.manascore.config.api.ManasConfig;
import io.github.manasmods.manascore.config.api.ManasSubConfig;
import io.github.manasmods.manascore.config.api.SyncToClient;

@SyncToClient
public class GachaEntityConfig extends ManasConfig {
    /**
     * Each public field holds one section object, created here with its default values.
     */
    public Targeting targeting = new Targeting();
    public General general = new General();

    @Override
    public String getFileName() {
        return "beyond_gacha_c";
    }

    /**
     * openUIMode expects one of the values 1 to 3 listed in its comment, with 1 as the default.
     */
    public static class General extends ManasSubConfig {
        @Comment("How the gacha gui is opened\n1 = via keybind or rimuru slimie | 2 = only via keybind | 3 = only via rimuru slimie")
        public int openUIMode = 1;
        @Comment("Determines if the daily rewards should popup on logic")
        public boolean enableDailyPopup = true;
        @Comment("The link to the gacha coins shop")
        public String buyCoinsLink = "https://gacha-shop.example/store/3095036";
    }

    /**
     * targetMode uses the same 1 to 3 scheme and defaults to 3, and maxCharactersDeployed defaults
     * to 3 characters.
     */
    public static class Targeting extends ManasSubConfig {
        @Comment("Whether or not contract entities can target players or other contract entities.\n1 = force yes | 2 = force no | 3 = toggle in inventory")
        public int targetMode = 3;
        @Comment("Maximum amount of characters deployed")
        public int maxCharactersDeployed = 3;
        @Comment("Whether or not gacha companions are purely cosmetic")
        public boolean cosmeticCuties = false;
        @Comment("Whether or not gacha characters loose data on death")
        public boolean removeData = true;
        @Comment("Whether or not gacha character skills can grief")
        public boolean gachaCharacterGriefing = false;
    }
}
