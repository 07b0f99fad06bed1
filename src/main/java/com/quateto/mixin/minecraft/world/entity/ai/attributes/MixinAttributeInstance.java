/*
 * Wraps every base-value update on an attribute instance. On the server, when the owner is a gacha
 * character and the attribute is max magicule or max aura, the base value is capped at half the
 * character's max EP. Any other attribute, owner or client-side call passes straight to the
 * original setter.
 */
package com.quateto.mixin.minecraft.world.entity.ai.attributes;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.quateto.entity.GachaCharacterEntity;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(AttributeInstance.class)
public class MixinAttributeInstance {
    @Shadow
    private double baseValue;

    @WrapMethod(method = "setBaseValue(D)V")
    void checkBeforeUpdate(double newValue, Operation<Void> original) {
        final var self = (AttributeInstance) (Object) this;
        // Server-side gacha characters cannot exceed half their max EP in magicule or aura
        if (self.tensura$getOwner() != null &&
            (self.getAttribute().is(TensuraAttributes.MAX_MAGICULE.unwrapKey().get()) ||
             self.getAttribute().is(TensuraAttributes.MAX_AURA.unwrapKey().get())) &&
            self.tensura$getOwner() instanceof GachaCharacterEntity mob && !mob.level().isClientSide()) {
            // Example: a max EP of 1000 gives a cap of 500.0, so a request for 800 stores 500
            // while a request for 300 goes through untouched.
            final var maxValue = mob.getMaxEP() / 2.0;
            if (newValue > maxValue) {
                // Writes the cap only when the base is not already at it, so repeated oversized
                // requests leave the instance unchanged; in both cases the larger value is dropped
                // by the early return.
                if (baseValue != maxValue) original.call(maxValue);
                return;
            }
        }

        original.call(newValue);
    }
}
