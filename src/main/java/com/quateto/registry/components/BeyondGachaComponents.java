/*
 * Registers two item data components under beyond_gacha_c: an integer refinement level and a
 * boolean activation flag. init must run during setup for them to exist.
 */
package com.quateto.registry.components;

import com.mojang.serialization.Codec;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

public class BeyondGachaComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create("beyond_gacha_c", Registries.DATA_COMPONENT_TYPE);

    /**
     * persistent saves the value with the item through its codec, and networkSynchronized sends it
     * to clients as a var-int, so server and client see the same level.
     */
    public static final RegistrySupplier<DataComponentType<Integer>> REFINEMENT_LEVEL = COMPONENTS.register("refinement_level",
            () -> DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

    /**
     * Uses the same pattern with boolean codecs to hold a true or false flag.
     */
    public static final RegistrySupplier<DataComponentType<Boolean>> ACTIVATION = COMPONENTS.register("activation",
            () -> DataComponentType.<Boolean>builder().persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL).build());

    public static void init() {
        COMPONENTS.register();
    }
}
