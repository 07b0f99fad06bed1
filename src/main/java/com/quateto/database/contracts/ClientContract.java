/*
 * Immutable id-and-price pair whose codec accepts a price only from 0 to Integer.MAX_VALUE, so
 * decoding a negative price fails.
 */
package com.quateto.database.contracts;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

public record ClientContract(ResourceLocation id, int price) implements Contract {

    public static final Codec<ClientContract> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(ClientContract::id),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("price").forGetter(ClientContract::price)
    ).apply(inst, ClientContract::new));
}
