/*
 * Turns a tick count into chat components that show a duration, with numbers in the blue font and
 * unit letters in the light-gray font. At 20 ticks per second, a minute is 1200 ticks, an hour
 * 72000 and a day 1728000. Every division is integer division, so each unit drops its remainder.
 */
package com.quateto.utils;

import com.quateto.gui.gacha.MainGuiScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class FormatingUtils {
    public static Component getTimeFormattedHMS(long ticks) {
        // The hour count is not capped at a day. For example, 75630 ticks gives 75630/72000 = 1h,
        // 3630/1200 = 3m and 30/20 = 1s.
        return Component.literal("" + ticks / 72000).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)) // hours
                .append(Component.literal("h ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)))
                .append(Component.literal("" + (ticks % 72000) / 1200).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE))//Minutes
                ).append(Component.literal("m ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                ).append(Component.literal("" + (ticks % 1200) / 20).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE))//Seconds
                ).append(Component.literal("s").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));
    }

    public static Component getTimeFormattedDH(long ticks) {
        // Leftover minutes are dropped; for example, 1800000 ticks shows 1d 1h, because
        // 72000/72000 = 1.
        return Component.literal("" + ticks / 1728000).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)) //Days
                .append(Component.literal("d ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)))
                .append(Component.literal("" + (ticks % 1728000) / 72000).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE))//Hours
                ).append(Component.literal("h ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));
    }

    public static Component getTimeFormattedMS(long ticks) {
        // Minutes are not wrapped into hours, so 90000 ticks shows 75m 0s. Unlike the HMS form,
        // this output ends with a space after "s".
        return Component.literal("" + ticks / 1200).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)) //Minutes
                .append(Component.literal("m ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)))
                .append(Component.literal("" + (ticks % 1200) / 20).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE))//Seconds
                ).append(Component.literal("s ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));
    }
}
