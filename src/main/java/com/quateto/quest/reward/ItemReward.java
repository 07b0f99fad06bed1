/*
 * Gives the player a stack of the item named by the "item" id, with amount defaulting to 1. The
 * stack goes into the inventory, or is dropped when that fails.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.Quest;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemReward extends QuestReward {
    public static final MapCodec<ItemReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("item").forGetter(r -> r.itemId),
            Codec.INT.optionalFieldOf("amount", 1).forGetter(r -> r.amount)
    ).apply(inst, ItemReward::new));

    private final ResourceLocation itemId;
    private final int amount;
    public ItemReward(ResourceLocation itemId, int amount) {
        this.itemId = itemId;
        this.amount = amount;
    }
    public ResourceLocation getItemId() { return itemId; }
    public int getAmount() { return amount; }

    @Override
    public String getType() { return "item"; }

    @Override
    public void award(Quest quest, LivingEntity entity) {
        ServerPlayer player = getPlayer(entity);
        if (player == null) return;
        // The registry returns air for an unknown id, which gives an empty stack. The count is
        // used as given, so an amount above the item's stack size still makes a single stack.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(itemId), amount);
        // addItem can take part of the stack before it returns false, so only the rest is dropped
        // at the player's position.
        if (!player.addItem(stack)) player.drop(stack, false);
    }
}
