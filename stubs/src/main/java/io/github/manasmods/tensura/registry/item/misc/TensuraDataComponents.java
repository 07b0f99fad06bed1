// Stand-in for io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents.
package io.github.manasmods.tensura.registry.item.misc;

import com.mojang.serialization.Codec;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

public class TensuraDataComponents {
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create("tensura", Registries.DATA_COMPONENT_TYPE);

    public static final RegistrySupplier<DataComponentType<Double>> MAX_EP = COMPONENTS.register("max_ep",
            () -> DataComponentType.<Double>builder().persistent(Codec.DOUBLE).networkSynchronized(ByteBufCodecs.DOUBLE).build());

    static {
        COMPONENTS.register();
    }
}
