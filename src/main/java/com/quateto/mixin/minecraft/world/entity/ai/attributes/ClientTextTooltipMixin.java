/*
 * Exposes the private text field of the client text tooltip through a generated getter, so other
 * code can read the formatted line it draws.
 */
package com.quateto.mixin.minecraft.world.entity.ai.attributes;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientTextTooltip.class)
public interface ClientTextTooltipMixin {
    @Accessor("text")
    FormattedCharSequence getText();
}
