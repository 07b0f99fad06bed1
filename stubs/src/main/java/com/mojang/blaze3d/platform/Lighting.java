// Stand-in for com.mojang.blaze3d.platform.Lighting.
package com.mojang.blaze3d.platform;

public class Lighting {
    /**
     * Does nothing here; the real method sets up shader lights.
     */
    public static void setupForEntityInInventory() {
    }

    public static void setupFor3DItems() {
    }
}
