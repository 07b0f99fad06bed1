// Stand-in for Minecraft's net.minecraft.world.inventory.tooltip.TooltipComponent.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
