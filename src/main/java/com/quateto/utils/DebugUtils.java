/*
 * Writes a message to the mod's logger at debug level, so it appears only when that level is
 * enabled.
 */
package com.quateto.utils;

import com.quateto.BeyondGachaC;

public class DebugUtils {
    public static void log(String message) {
        BeyondGachaC.LOGGER.debug(message);
    }
}
