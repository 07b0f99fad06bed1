/*
 * Tests gacha pulls. One test pulls once and then ten times through the screen buttons, and checks
 * the coins, buy history, contracts and items, both in memory and after a server restart. Another
 * sends TryBuyC2SPacket directly to test the legendary and rare pity counters, the conversion of
 * copies past the limit into souls, and the rejection of bad or unaffordable requests. The coin
 * cost is 150 per pull, as the assertions expect.
 */
package com.quateto.network.packets.c2s;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.contract.BoughtContractInfo;
import com.quateto.gui.component.contract.HeroEntry;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.gui.gacha.ReceiveScreen;
import com.quateto.gui.gacha.popup.ConfirmBuyPopup;

import example.ExampleHost;
import example.HostTest;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TryBuyC2SPacketTest extends HostTest {
    private static final ResourceLocation GOBLIN_RIDER = rl("goblinrider");

    /**
     * Adds up the counts of all main-inventory stacks, so an item pull is seen whatever slot it
     * lands in.
     */
    private static int items() {
        return host.player.getInventory().items.stream().mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void pullingOneThenTenTakesCoinsGrantsCardsAndSurvivesARestart() {
        // 11 × 150 = 1650 coins pays for exactly one single pull plus one ten-pull.
        info().setCoinsAmount(11 * 150);
        OpenGachaGuiC2SPacket.send();
        MainGuiScreen main = assertInstanceOf(MainGuiScreen.class, screen());
        int coins = info().getCoinsAmount(), contracts = info().getCharacterContracts().size(), history = info().getBuyHistory().size(), items = items();

        // Widget 5 of the main screen opens the single-pull popup and widget 6 the ten-pull popup.
        // Widget 0 of the popup confirms, and widget 0 of ReceiveScreen dismisses it. These
        // indices follow the order of the screens' renderables.
        press(assertInstanceOf(ConfirmBuyPopup.class, press(main, 5)), 0);
        press(assertInstanceOf(ReceiveScreen.class, screen()), 0);
        press(assertInstanceOf(ConfirmBuyPopup.class, press(main, 6)), 0);

        ReceiveScreen received = assertInstanceOf(ReceiveScreen.class, screen());
        press(received, 0);
        // The buy history is newest-first, so its first 11 entries are this test's pulls: ten from
        // the ten-pull, then the single pull.
        List<BoughtContractInfo> fresh = info().getBuyHistory().subList(0, 11);
        // ReceiveScreen lists the ten heroes in the order they were pulled, which is the
        // newest-first history reversed.
        assertEquals(fresh.subList(0, 10).reversed().stream().map(BoughtContractInfo::hero).toList(), received.getEntries().stream().map(HeroEntry::getHero).toList());
        assertEquals(coins - 11 * 150, info().getCoinsAmount());
        // The open main screen's copy of the player info must show the same reduced balance.
        assertEquals(coins - 11 * 150, main.getPlayerInfo().getCoinsAmount());
        assertEquals(history + 11, info().getBuyHistory().size());
        // Only CONTRACT-type results add contracts. ITEM-type results go to the inventory instead,
        // which the next check confirms.
        assertEquals(contracts + fresh.stream().filter(b -> b.hero().type() == Hero.Type.CONTRACT).count(), info().getCharacterContracts().size());
        assertEquals(items + fresh.stream().filter(b -> b.hero().type() == Hero.Type.ITEM).count(), items());

        // Stopping and reopening on the same world folder proves the state was saved. The static
        // host is replaced, so info() reads the new player.
        host.stop();
        host = new ExampleHost(world, "Player");
        assertEquals(coins - 11 * 150, info().getCoinsAmount());
        assertEquals(fresh.stream().map(BoughtContractInfo::hero).toList(), info().getBuyHistory().subList(0, 11).stream().map(BoughtContractInfo::hero).toList());
        assertEquals(contracts + fresh.stream().filter(b -> b.hero().type() == Hero.Type.CONTRACT).count(), info().getCharacterContracts().size());
    }

    @Test
    void pityGivesTheBannerLegendaryAndCopiesPastTheLimitBecomeSouls() {
        // With 79 pulls and no legendary, the next pull must be a legendary.
        info().setAmountWithoutLegendary(79);
        info().setLastLegendary(HeroStorage.getHero(rl("benimaru")));
        // Filling gobta up to the copy limit makes the pity pull's gobta become souls instead of a
        // new contract.
        for (int i = 0; i < PlayerGachaInfo.HERO_COPIES_LIMITATION; i++) info().addContractSync(new CharacterContract(rl("gobta")));
        int souls = info().getSoulsAmount(), contracts = info().getCharacterContracts().size();
        host.told();

        TryBuyC2SPacket.send(GOBLIN_RIDER, 1);

        Hero pulled = info().getBuyHistory().getFirst().hero();
        assertEquals(rl("gobta"), pulled.id());
        assertEquals(Hero.Quality.SOULS, pulled.quality());
        // The converted copy pays LEGENDARY's soul amount, and the chat message reports 100 souls.
        assertEquals(souls + Hero.Quality.LEGENDARY.getSoulAmount(), info().getSoulsAmount());
        assertEquals(contracts, info().getCharacterContracts().size());
        assertEquals(0, info().getAmountWithoutLegendary());
        assertTrue(host.told().contains("Max copies reached for gobta. Converted to 100 souls."));

        // With 9 pulls and no rare, the next pull must be better than COMMON, and it resets the
        // counter.
        info().setAmountWithoutRare(9);
        TryBuyC2SPacket.send(GOBLIN_RIDER, 1);
        assertNotEquals(Hero.Quality.COMMON, info().getBuyHistory().getFirst().hero().quality());
        assertEquals(0, info().getAmountWithoutRare());

        int history = info().getBuyHistory().size();
        // 149 coins is one short of a pull. A negative count, an unknown contract id and an
        // unaffordable pull must each change neither the coins nor the history.
        info().setCoinsAmount(149);
        TryBuyC2SPacket.send(GOBLIN_RIDER, -10);
        TryBuyC2SPacket.send(rl("no_such_contract"), 1);
        TryBuyC2SPacket.send(GOBLIN_RIDER, 1);
        assertEquals(149, info().getCoinsAmount());
        assertEquals(history, info().getBuyHistory().size());
    }
}
