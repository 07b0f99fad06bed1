/*
 * Client-side handlers that turn data decoded from server packets into screen changes. They share
 * only the client's current screen, which each method reads, updates or replaces. The transfer
 * methods act only while some screen is open and keep it as the parent. Buy results and awarded
 * heroes are dropped unless a specific gacha screen is open. Contracts and daily rewards either
 * update an open screen in place or open a new one.
 */
package com.quateto.network;

import com.mojang.datafixers.util.Pair;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.gacha.DailyRewardsScreen;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.gui.gacha.ReceiveScreen;
import com.quateto.gui.gacha.ServerTransferScreen;
import com.quateto.gui.gacha.popup.TransferConfirmPopup;
import com.quateto.gui.gacha.popup.TransferResultPopup;
import com.quateto.gui.gatcha_api.GatchaActivateServerScreen;
import com.quateto.gui.gatcha_api.GatchaAdminPasswordScreen;
import com.quateto.gui.gatcha_api.GatchaAdminSessionResultScreen;
import com.quateto.gui.gatcha_api.GatchaTOSScreen;
import com.quateto.gui.tensura.ContractsScreen;
import com.quateto.gui.tensura.IPlayerInfoGUI;
import com.quateto.network.packets.s2c.OpenServerTransferGuiS2CPacket;

import java.util.List;
import java.util.Stack;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public class ClientPacketHandler {

    // ── получение данных с сервера ──
    public static void handleOpenGui(CompoundTag playerInfo, CompoundTag contracts, String serverUuid, long bannerEndTimestamp, String serverModInfoText, String serverModInfoVersion) {
        // The screen gets its player info before setScreen, so it is filled by the time it first
        // shows.
        MainGuiScreen screen = new MainGuiScreen(contracts, serverUuid, bannerEndTimestamp, serverModInfoText, serverModInfoVersion);
        screen.updatePlayerInfo(playerInfo);
        Minecraft.getInstance().setScreen(screen);
    }

    public static void openTransferGUI(List<OpenServerTransferGuiS2CPacket.ServerEntry> servers) {
        var mc = Minecraft.getInstance();
        // With no screen open the data is dropped; the two popup methods below follow the same
        // rule.
        if (mc.screen != null) {
            mc.setScreen(new ServerTransferScreen(mc.screen, servers));
        }
    }

    public static void openTransferConfirmGUI(String serverUuid, int cost, int currentCoins) {
        var mc = Minecraft.getInstance();
        if (mc.screen != null) {
            mc.setScreen(new TransferConfirmPopup(mc.screen, serverUuid, cost, currentCoins));
        }
    }

    public static void openTransferResultGUI(boolean success) {
        var mc = Minecraft.getInstance();
        if (mc.screen != null) {
            mc.setScreen(new TransferResultPopup(mc.screen, success));
        }
    }

    /**
     * Получен результат покупки от сервера. Обновляем данные игрока И показываем ReceiveScreen.
     * Срабатывает только если игрок уже в гаче.
     */
    public static void handleBuyResult(CompoundTag playerInfo, int freshHeroes) {
        var mc = Minecraft.getInstance();
        // Only an open MainGuiScreen is updated; from any other screen the result is lost. Here
        // the info is nested under "player_info" next to "fresh_heroes", unlike handleOpenGui,
        // which passes the tag as received.
        if (mc.screen instanceof MainGuiScreen mainScreen) {
            CompoundTag packet = new CompoundTag();
            packet.put("player_info", playerInfo);
            packet.putInt("fresh_heroes", freshHeroes);
            mainScreen.updatePlayerInfo(packet);
            mc.setScreen(new ReceiveScreen(mainScreen, freshHeroes));
        }
    }

    /**
     * Сервер добавил новых героев игроку.
     */
    public static void handleAwardedCharacters(List<Hero> characters) {
        var mc = Minecraft.getInstance();
        // Dropped unless DailyRewardsScreen is the open screen.
        if (mc.screen instanceof DailyRewardsScreen screen) {
            // Pushed in list order, so for [A, B, C] C is on top and is popped first.
            Stack<Hero> charactersStack = new Stack<>();
            characters.forEach(charactersStack::push);
            screen.showGrantedCharacters(charactersStack);
        }
    }

    /**
     * Сервер прислал данные инфо игрока для обновления GUI
     */
    public static void handleOpenContractsGui(CompoundTag playerInfoTag, boolean forceOpen, String serverUuid) {
        // Logs the whole tag at warn level on every call.
        BeyondGachaC.LOGGER.warn("Contracts NBT: {}", playerInfoTag.toString());
        // resultOrPartial logs any decode error and keeps a partial result if the codec produced
        // one. An empty PlayerGachaInfo is used only when nothing decodes, so the screen still
        // opens.
        PlayerGachaInfo info = PlayerGachaInfo.CODEC.decode(NbtOps.INSTANCE, playerInfoTag)
                .resultOrPartial(err -> BeyondGachaC.LOGGER.error("Failed to decode player info: " + err))
                .map(Pair::getFirst)
                .orElseGet(PlayerGachaInfo::new);
        // Daily reward fields from the same tag are laid over the decoded or the empty info.
        info.readDailyRewardsApiTag(playerInfoTag);
        var mc = Minecraft.getInstance();
        // forceOpen skips the in-place update and always opens a new ContractsScreen, with the
        // current screen as parent; that parent may be null.
        if (mc.screen instanceof IPlayerInfoGUI && !forceOpen) {
            // Экран уже открыт — инлайн обновление данных через интерфейс IPlayerInfoGUI
            ((IPlayerInfoGUI) mc.screen).updatePlayerInfo(info);
        } else {
            mc.setScreen(new ContractsScreen(mc.screen, info, serverUuid));
        }
    }

    public static void handleOpenDailyRewGui(CompoundTag tag) {
        // This path never runs the codec, so only the daily reward fields are filled.
        PlayerGachaInfo info = new PlayerGachaInfo();
        info.readDailyRewardsApiTag(tag);
        var mc = Minecraft.getInstance();
        if (mc.screen instanceof DailyRewardsScreen screen){
            screen.updatePlayerInfo(info);
        } else {
            mc.setScreen(new DailyRewardsScreen(mc.screen, info));
        }
    }

    public static void handleOpenGatchaActivateScreen() {
        // The screens below replace the current screen and keep no parent.
        Minecraft.getInstance().setScreen(new GatchaActivateServerScreen());
    }

    public static void handleOpenGatchaAdminScreen() {
        Minecraft.getInstance().setScreen(new GatchaAdminPasswordScreen());
    }

    public static void handleOpenGatchaAdminSessionResult(String url, String expiresText, String password) {
        Minecraft.getInstance().setScreen(new GatchaAdminSessionResultScreen(url, expiresText, password));
    }

    public static void handleOpenGatchaTosScreen() {
        Minecraft.getInstance().setScreen(new GatchaTOSScreen());
    }
}
