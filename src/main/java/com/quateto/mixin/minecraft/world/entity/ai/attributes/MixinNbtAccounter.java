/*
 * Replaces the accounter returned by the quota factory. Each replacement uses a nesting depth
 * limit of 512, and only a quota of exactly 2097152 bytes is multiplied by eight.
 */
package com.quateto.mixin.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.NbtAccounter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NbtAccounter.class)
public class MixinNbtAccounter {
    /**
     * Runs at return and discards the accounter the factory built, so any quota value other than
     * 2097152 is kept as passed.
     */
    @Inject(method = "create(J)Lnet/minecraft/nbt/NbtAccounter;", at = @At("RETURN"), cancellable = true)
    private static void patchDataAccounter(long quota, CallbackInfoReturnable<NbtAccounter> cir) {
        // The 2 MiB packet quota is raised to 16 MiB, still bounded
        if (quota == 2097152)
            cir.setReturnValue(new NbtAccounter(quota * 8, 512));
        else
            cir.setReturnValue(new NbtAccounter(quota, 512));
    }
}
