/*
 * Common read-only view of a contract: an identifier and a price.
 */
package com.quateto.database.contracts;

import net.minecraft.resources.ResourceLocation;

public interface Contract {
    ResourceLocation id();
    int price();
}
