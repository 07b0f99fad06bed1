package com.quateto.gui.component.contract;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.database.contracts.Hero;

import java.time.Instant;

import net.minecraft.resources.ResourceLocation;

/**
 * Data about a bought contract
 *
 * @param id contract id
 * @param price how much it cost
 * @param time when was it bought
 * @param hero hero received from it
 */
public record BoughtContractInfo(ResourceLocation id, int price, Instant time, Hero hero) {
    /**
     * Decoding fails on a negative price. time is stored as epoch milliseconds, so sub-millisecond
     * precision is lost on a round trip.
     */
    public static final Codec<BoughtContractInfo> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(BoughtContractInfo::id),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("price").forGetter(BoughtContractInfo::price),
            Codec.LONG.xmap(Instant::ofEpochMilli, Instant::toEpochMilli).fieldOf("time").forGetter(BoughtContractInfo::time),
            Hero.CODEC.fieldOf("hero").forGetter(BoughtContractInfo::hero)
    ).apply(instance, BoughtContractInfo::new));
}
