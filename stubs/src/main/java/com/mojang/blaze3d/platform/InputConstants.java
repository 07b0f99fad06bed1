// Stand-in for com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        /**
         * Only KEYSYM here; the real enum also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
