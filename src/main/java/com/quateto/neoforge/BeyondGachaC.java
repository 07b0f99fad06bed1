/*
 * NeoForge entry for beyond_gacha_c; construction simply runs the common mod init.
 */
package com.quateto.neoforge;

import net.neoforged.fml.common.Mod;

@Mod("beyond_gacha_c")
public final class BeyondGachaC {

    public BeyondGachaC() {
        com.quateto.BeyondGachaC.init();
    }

}
