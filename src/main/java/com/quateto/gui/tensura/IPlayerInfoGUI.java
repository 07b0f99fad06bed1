/*
 * Lets open screens receive newer player gacha info when it arrives.
 */
package com.quateto.gui.tensura;

import com.quateto.database.playerInfo.PlayerGachaInfo;

public interface IPlayerInfoGUI {
    void updatePlayerInfo(PlayerGachaInfo newInfo);
}
