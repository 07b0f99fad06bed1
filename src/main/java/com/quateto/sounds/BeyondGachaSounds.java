/*
 * Declares the mod's sound events through an Architectury deferred register. Each field calls
 * register, which queues a lazily built SoundEvent under the given path. init submits the register
 * to the platform. Calling init first forces this class to initialize, so every field has queued
 * its entry before SOUNDS.register() runs.
 */
package com.quateto.sounds;

import com.quateto.BeyondGachaC;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public class BeyondGachaSounds {
    /**
     * The registry entry's id comes from this namespace plus the name, while the SoundEvent's own
     * location comes from BeyondGachaC.rl(name).
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create("beyond_gacha_c", Registries.SOUND_EVENT);

    /**
     * The GUI_ prefix of these field names is not part of the registered path; for example,
     * GUI_HERO_COMMON registers "hero_common".
     */
    public static final RegistrySupplier<SoundEvent> GUI_HERO_COMMON = register("hero_common");
    public static final RegistrySupplier<SoundEvent> GUI_HERO_RARE = register("hero_rare");
    public static final RegistrySupplier<SoundEvent> GUI_HERO_LEGENDARY = register("hero_legendary");
    public static final RegistrySupplier<SoundEvent> GUI_BUTTON_PRESS = register("button_press");
    public static final RegistrySupplier<SoundEvent> GUI_BUTTON_SKIP = register("button_skip");
    public static final RegistrySupplier<SoundEvent> GELD_PUNCH = register("geld_punch");
    public static final RegistrySupplier<SoundEvent> GELD_SLASH = register("geld_slash");
    public static final RegistrySupplier<SoundEvent> GELD_STOMP = register("geld_stomp");
    public static final RegistrySupplier<SoundEvent> GELD_THROW = register("geld_throw");
    public static final RegistrySupplier<SoundEvent> GELD_BLOCK = register("geld_block");
    public static final RegistrySupplier<SoundEvent> GELD_BLOCK_START = register("geld_block_start");
    public static final RegistrySupplier<SoundEvent> GELD_BLOCK_END = register("geld_block_end");
    public static final RegistrySupplier<SoundEvent> GELD_EXECUTIONER = register("geld_executioner");
    public static final RegistrySupplier<SoundEvent> GELD_SERIOUS_PUNCH = register("geld_serious_punch");
    public static final RegistrySupplier<SoundEvent> GELD_UPPER_CUT = register("geld_upper_cut");
    public static final RegistrySupplier<SoundEvent> SHION_JUMP_KICK = register("shion_jump_kick");
    public static final RegistrySupplier<SoundEvent> SHION_SPIN_PUNCH = register("shion_spin_punch");
    public static final RegistrySupplier<SoundEvent> SHION_MAGIC_BULLET_PUSH = register("shion_magic_bullet_push");
    public static final RegistrySupplier<SoundEvent> SHION_DASH_SWORD_STRIKE = register("shion_dash_sword_strike");
    public static final RegistrySupplier<SoundEvent> SHION_DOUBLE_SWORD_STRIKE = register("shion_double_sword_strike");
    public static final RegistrySupplier<SoundEvent> SHION_JUMP_SWORD_SMASH_JUMP = register("shion_jump_sword_smash_jump");
    public static final RegistrySupplier<SoundEvent> SHION_JUMP_SWORD_SMASH_HIT = register("shion_jump_sword_smash_hit");
    public static final RegistrySupplier<SoundEvent> SHION_REFLECT = register("shion_reflect");

    /**
     * The supplier runs only when the registry fills. createVariableRangeEvent gives the sound a
     * hearing range that scales with its volume instead of a fixed range.
     */
    private static RegistrySupplier<SoundEvent> register(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(
                        BeyondGachaC.rl(name)
                )
        );
    }

    /**
     * This must run once during setup, after which the suppliers returned by the fields can
     * resolve.
     */
    public static void init() {
        SOUNDS.register();
    }
}
