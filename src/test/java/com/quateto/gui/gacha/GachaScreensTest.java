/*
 * Drives the gacha screens on a test host. It covers opening them from a key, a slime entity and
 * the daily screen under each UI mode, the coin check before buying, paging of the pull history,
 * the server notes file and its read marker, the coin store links, and the layout of a ten-pull
 * result. Most tests start from openGacha, act through button presses, clicks and client-to-server
 * packets, and then read back what was drawn. Player info and the shared config object carry over
 * between tests, so tests that depend on coins or history set them first, and the UI mode is put
 * back to 1.
 */
package com.quateto.gui.gacha;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.RimuruSlimeEntity;
import com.quateto.gui.component.contract.HeroEntry;
import com.quateto.gui.gacha.popup.ConfirmBuyPopup;
import com.quateto.network.packets.c2s.OpenDailyRewardsGuiC2SPacket;
import com.quateto.network.packets.c2s.TryBuyC2SPacket;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class GachaScreensTest extends HostTest {
    /**
     * Texture the notes test expects to be drawn while the server notes are unread and gone once
     * they have been read.
     */
    private static final String SERVER_MOD_UPDATE = "beyond_gacha_c:textures/gui/components/gacha/buttons/server_mod_update.png";

    /**
     * Client instance shared by every test in the class.
     */
    static Minecraft mc = Minecraft.getInstance();

    /**
     * Queued tasks are run first and the screen is cleared, so the assertion sees a screen opened
     * by this key press and not one left over. Key code 93 is clicked and the host is ticked once
     * before the check.
     */
    private static MainGuiScreen openGacha() {
        mc.runAllTasks();
        mc.setScreen(null);
        KeyMapping.click(InputConstants.Type.KEYSYM, 93);
        host.tick();
        return assertInstanceOf(MainGuiScreen.class, screen());
    }

    @Test
    void theGachaOpensFromTheKeyTheSlimeAndTheDailyScreenAsConfigured() {
        openGacha();
        RimuruSlimeEntity slime = BeyondGachaEntityTypes.RIMURU_SLIME.get().create(host.server.overworld());
        mc.setScreen(null);
        slime.mobInteract(host.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(MainGuiScreen.class, screen());
        mc.setScreen(null);
        OpenDailyRewardsGuiC2SPacket.send();
        // On the daily screen, the button at index 1 is expected to lead to the main gacha screen.
        assertInstanceOf(MainGuiScreen.class, press(assertInstanceOf(DailyRewardsScreen.class, screen()), 1));

        // Under openUIMode 2 the slime is expected to open nothing, and under 3 the key is
        // expected to open nothing. The value is set back to 1 at the end because the config
        // object is shared.
        GachaCharacterEntity.BASE_CONFIG.general.openUIMode = 2;
        mc.setScreen(null);
        slime.mobInteract(host.player, InteractionHand.MAIN_HAND);
        assertNull(screen());
        GachaCharacterEntity.BASE_CONFIG.general.openUIMode = 3;
        mc.setScreen(null);
        KeyMapping.click(InputConstants.Type.KEYSYM, 93);
        host.tick();
        assertNull(screen());
        GachaCharacterEntity.BASE_CONFIG.general.openUIMode = 1;
    }

    @Test
    void tooFewCoinsLeadToTheBuyCoinsScreen() {
        // With 1000 coins, button 5 asks for confirmation while button 6 goes to the coin store.
        // With 149, one short of the 150 per pull used by the ten-pull test, button 5 goes to the
        // store as well.
        info().setCoinsAmount(1000);
        MainGuiScreen main = openGacha();
        assertInstanceOf(ConfirmBuyPopup.class, press(main, 5));
        assertInstanceOf(BuyCoinsScreen.class, press(openGacha(), 6));

        info().setCoinsAmount(149);
        assertInstanceOf(BuyCoinsScreen.class, press(openGacha(), 5));
    }

    @Test
    void historyShowsFivePullsAPage() {
        // History is cleared so that the two purchases below, 10 pulls and then 2, give exactly 12
        // numbered entries.
        info().setBuyHistory(new ArrayList<>());
        mc.setScreen(null);
        TryBuyC2SPacket.send(rl("goblinrider"), 10);
        TryBuyC2SPacket.send(rl("goblinrider"), 2);
        HistoryScreen history = assertInstanceOf(HistoryScreen.class, press(openGacha(), 2));

        List<List<String>> pages = new ArrayList<>();
        // Four page reads with a button 0 press after each give 1-5, 6-10, 11-12 and then 1-5
        // again, so moving past the last page wraps to the first. The loop ends on the second
        // page. Two presses of button 1 are then expected to land on the page that holds entry 12.
        for (int i = 0; i < 4; i++) {
            // Only lines shaped like a number, a dot and a space are kept, and each is cut down to
            // the number before the dot.
            pages.add(drawn(history).stream().filter(s -> s.matches("\\d+\\. .*")).map(s -> s.substring(0, s.indexOf('.'))).toList());
            press(history, 0);
        }
        press(history, 1);
        press(history, 1);
        assertEquals(List.of(List.of("1", "2", "3", "4", "5"), List.of("6", "7", "8", "9", "10"), List.of("11", "12"), List.of("1", "2", "3", "4", "5")), pages);
        // An entry shows the hero id's path with underscores as spaces. Entry 12 is the twelfth
        // stored pull, at index 11.
        assertTrue(drawn(history).contains("12. " + info().getBuyHistory().get(11).hero().id().getPath().replace('_', ' ')));
    }

    @Test
    void serverNotesAreParsedHashedAndMarkedRead() throws Exception {
        Path notes = config.resolve("beyond_gacha_c").resolve("Gacha_modifications_info.txt");
        Files.createDirectories(notes.getParent());
        // The first line, starting with //, is expected to be dropped from both the displayed and
        // the hashed text. /pagebreak is expected to split pages, and the ##, # and -# prefixes
        // are stripped when the text is drawn.
        Files.writeString(notes, "// what was changed\n## Big Title\n# Header\n-# small print\nBody text\n/pagebreak\nSecond page\n");
        String text = "## Big Title\n# Header\n-# small print\nBody text\n/pagebreak\nSecond page";

        MainGuiScreen main = openGacha();
        assertTrue(drawn(main).contains(SERVER_MOD_UPDATE));
        // The notes button is expected at 96% of the width and 12% of the height.
        main.mouseClicked(main.width * 0.96, main.height * 0.12, 0);
        InfoScreen info = assertInstanceOf(InfoScreen.class, screen());
        assertEquals(List.of("Big Title", "Header", "small print", "Body text", "Second page"), drawn(info).stream().filter(s -> !s.contains("textures/")).toList());
        Properties read = new Properties();
        try (Reader reader = Files.newBufferedReader(config.resolve("beyond_gacha_c").resolve("server_mod_info_read.properties"))) {
            read.load(reader);
        }
        // The read marker stores, under the key local, the lowercase hex SHA-256 of the notes text
        // as UTF-8. The hashed text has no comment line and no trailing newline.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))), read.getProperty("local"));
        info.onClose();
        assertFalse(drawn(main).contains(SERVER_MOD_UPDATE));
        assertFalse(drawn(openGacha()).contains(SERVER_MOD_UPDATE));

        // Button 4 is expected to open a screen whose drawn text includes beyond gacha.
        assertTrue(drawn(press(openGacha(), 4)).contains("beyond gacha"));
        // A file holding only a comment line is expected to count as having no notes, so the same
        // click leaves the main screen open.
        Files.writeString(notes, "// nothing changed\n");
        openGacha().mouseClicked(mc.screen.width * 0.96, mc.screen.height * 0.12, 0);
        assertInstanceOf(MainGuiScreen.class, screen());
    }

    @Test
    void buyCoinsPacksOpenTheStoreLinkAndCreditNothing() {
        // The balance is read first so the store presses can be shown to credit nothing.
        int coins = info().getCoinsAmount();
        Screen store = press(openGacha(), 1);
        press(assertInstanceOf(BuyCoinsScreen.class, store), 0);
        // On this store screen, the first pack opens no link.
        assertNull(Util.OS.getLastOpenedUri());

        // Given a server id, the second pack's link is built on that id, and the coin balance is
        // left unchanged.
        mc.setScreen(new BuyCoinsScreen(screen(), "server-1"));
        press(screen(), 1);
        assertEquals("https://shop.example/store/products/server-1_3750", Util.OS.getLastOpenedUri().toString());
        assertEquals(coins, info().getCoinsAmount());
    }

    @Test
    void aTenPullsCardsKeepToAResizedWindowAndASoulCardsMarkStaysOnItsCard() {
        // The setup must yield at least one SOULS-quality card among the ten, because orElseThrow
        // below fails otherwise.
        info().setCoinsAmount(10 * 150);
        info().setAmountWithoutLegendary(79);
        info().setLastLegendary(HeroStorage.getHero(rl("benimaru")));
        for (int i = 0; i < PlayerGachaInfo.HERO_COPIES_LIMITATION; i++) info().addContractSync(new CharacterContract(rl("gobta")));
        openGacha();
        TryBuyC2SPacket.send(rl("goblinrider"), 10);
        ReceiveScreen received = assertInstanceOf(ReceiveScreen.class, screen());
        press(received, 0);

        HeroEntry souls = received.getEntries().stream().filter(e -> e.getHero().quality() == Hero.Quality.SOULS).findFirst().orElseThrow();
        List<Integer> mark = new ArrayList<>();
        // This GuiGraphics draws nothing. Its blit only appends the x, width and height of each
        // soul.png draw to mark.
        souls.render(new GuiGraphics(mc, null) {
            @Override
            public void blit(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int tw, int th) {
                if (texture.getPath().endsWith("/soul.png")) mark.addAll(List.of(x, w, h));
            }
        }, 0, 0, 0);
        int half = souls.getWidth() / 2;
        // The mark's position is taken from the card's centre: x must be at least -half and x +
        // width at most half. Its height is 50/97 of the card's height with integer division, so a
        // 97-high card gives 50 and a 120-high card gives 61.
        assertTrue(mark.get(0) >= -half && mark.get(0) + mark.get(1) <= half, "x and width from the card's centre: " + mark);
        assertEquals(50 * souls.getHeight() / 97, mark.get(2));

        // Running init again at 213x120 lays the widgets out anew, and every widget must end
        // inside that window.
        received.init(mc, 213, 120);
        for (Renderable renderable : received.renderables) {
            AbstractWidget widget = (AbstractWidget) renderable;
            assertTrue(widget.getX() + widget.getWidth() <= 213 && widget.getY() + widget.getHeight() <= 120, widget + " at " + widget.getX() + "," + widget.getY());
        }
    }
}
