/*
 * Declares the mod's registry entries under the beyond_gacha_c namespace as lazy suppliers. These
 * are a plain item, simple armor pieces built from a slot, a name and three numbers, and evolving
 * armor and weapons whose per-tier stats come from builder chains. Each factory lambda runs only
 * when its deferred register is hooked into registration, which init does for ITEMS during mod
 * setup. The weapons also carry a description string and a hook that either applies a status
 * effect to an entity or rewrites the stack's attack-damage component, and all of these hooks read
 * the REFINEMENT_LEVEL component with a default of 0.
 */
package com.quateto.registry.item;

import com.quateto.item.GachaArmorItem;
import com.quateto.item.GachaArmorSlot;
import com.quateto.item.GachaItem;
import com.quateto.registry.components.BeyondGachaComponents;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.tensura.data.existence.gear.GearExistenceData;
import io.github.manasmods.tensura.registry.data.TensuraCustomData;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Holds only static fields and init. Java initialises the fields in textual order, so ITEMS must
 * stay declared above every field that calls ITEMS.register.
 */
public class BeyondGachaItems {
    /**
     * Both registers use this namespace string, and the Gorikimaru modifier id repeats it as a
     * literal, so a rename has to change every occurrence.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("beyond_gacha_c", Registries.ITEM);

    /**
     * Bound to the GEAR_EXISTENCE custom registry from TensuraCustomData instead of the item
     * registry, so its entries are GearExistenceData values rather than items.
     */
    public static final DeferredRegister<GearExistenceData> GACHA_ITEMS = DeferredRegister.create("beyond_gacha_c", TensuraCustomData.GEAR_EXISTENCE);

    /**
     * A vanilla Item with default properties and no behaviour of its own.
     */
    public static final RegistrySupplier<Item> GELD_ULTIMATE_PROJECTILE
            = ITEMS.register("geld_ultimate_projectile",
            () -> new Item(new Item.Properties()));


    // === AKINA ===
    public static final RegistrySupplier<Item> AKINA_CHESTPLATE
            = ITEMS.register("akina_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Akina", 5, 1, 1.5));
    /**
     * Simple armor takes slot, name and three numbers. Within each set only the first number
     * changes between pieces, 5 for the chest and 4 for the legs.
     */
    public static final RegistrySupplier<Item> AKINA_PANTS
            = ITEMS.register("akina_pants",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Akina", 4, 1, 1.5));
    /**
     * Boots use 2 for the first number and 1 for the last, where the chest and legs use 1.5.
     */
    public static final RegistrySupplier<Item> AKINA_SHOES
            = ITEMS.register("akina_shoes",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Akina", 2, 1, 1));

    // === HARUNA ===
    public static final RegistrySupplier<Item> HARUNA_CHESTPLATE
            = ITEMS.register("haruna_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Haruna", 5, 1, 1.5));
    /**
     * Haruna, Vesta and Garm repeat the Akina numbers exactly, and only the name string and
     * registry id differ.
     */
    public static final RegistrySupplier<Item> HARUNA_PANTS
            = ITEMS.register("haruna_pants",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Haruna", 4, 1, 1.5));
    public static final RegistrySupplier<Item> HARUNA_SHOES
            = ITEMS.register("haruna_shoes",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Haruna", 2, 1, 1));

    // === VESTA ===
    public static final RegistrySupplier<Item> VESTA_CHESTPLATE
            = ITEMS.register("vesta_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Vesta", 5, 1, 1.5));
    public static final RegistrySupplier<Item> VESTA_PANTS
            = ITEMS.register("vesta_pants",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Vesta", 4, 1, 1.5));
    public static final RegistrySupplier<Item> VESTA_SHOES
            = ITEMS.register("vesta_shoes",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Vesta", 2, 1, 1));


    // === GARM ===
    public static final RegistrySupplier<Item> GARM_CHESTPLATE
            = ITEMS.register("garm_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Garm", 5, 1, 1.5));
    public static final RegistrySupplier<Item> GARM_PANTS
            = ITEMS.register("garm_pants",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Garm", 4, 1, 1.5));
    /**
     * Registered as garm_boots where the other simple sets use a _shoes suffix, so lookups by id
     * must use this name as written.
     */
    public static final RegistrySupplier<Item> GARM_BOOTS
            = ITEMS.register("garm_boots",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Garm", 2, 1, 1));


    // === GOBZO ARMOR ===
    public static final RegistrySupplier<Item> GOBZO_CHESTPLATE
            = ITEMS.register("gobzo_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Gobzo", GachaItem.Class.S, new GachaArmorItem.ArmorStatsBulder()
                    .start(6.0f, 1.0f, 2.0f)
                    .evolution1(8.0f, 2.0f, 3.0f)
                    .evolution2(9.0f, 4.0f, 4.0f)
                    .evolution3(11.0f, 5.5f, 6.0f)
                    .finalEvolution(14.0f, 7.5f, 8.0f)));
    /**
     * ArmorStatsBulder takes three floats per tier. These S-class pieces define five tiers: start,
     * three numbered evolutions and finalEvolution.
     */
    public static final RegistrySupplier<Item> GOBZO_LEGGINGS
            = ITEMS.register("gobzo_leggings",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Gobzo", GachaItem.Class.S, new GachaArmorItem.ArmorStatsBulder()
                    .start(5.0f, 1.0f, 2.0f)
                    .evolution1(6.0f, 2.0f, 3.0f)
                    .evolution2(7.0f, 4.0f, 4.0f)
                    .evolution3(9.0f, 5.5f, 6.0f)
                    .finalEvolution(12.0f, 7.5f, 8.0f)));
    /**
     * Boots start lower, but their final tier ends on the same last two values, 7.5 and 8.0, as
     * the chestplate and leggings.
     */
    public static final RegistrySupplier<Item> GOBZO_BOOTS
            = ITEMS.register("gobzo_boots",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Gobzo", GachaItem.Class.S, new GachaArmorItem.ArmorStatsBulder()
                    .start(2.0f, 0.5f, 1.0f)
                    .evolution1(3.0f, 1.0f, 2.0f)
                    .evolution2(4.0f, 2.0f, 3.0f)
                    .evolution3(6.0f, 4.0f, 5.0f)
                    .finalEvolution(9.0f, 7.5f, 8.0f)));


    // === GOBWE ARMOR ===
    public static final RegistrySupplier<Item> GOBWE_CHESTPLATE
            = ITEMS.register("gobwe_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Gobwe", GachaItem.Class.S, new GachaArmorItem.ArmorStatsBulder()
                    .start(6.0f, 1.0f, 2.0f)
                    .evolution1(8.0f, 2.0f, 3.0f)
                    .evolution2(9.0f, 4.0f, 4.0f)
                    .evolution3(11.0f, 5.5f, 6.0f)
                    .finalEvolution(14.0f, 7.5f, 8.0f)));
    /**
     * The Gobwe armor tables copy the Gobzo ones value for value, so a balance change made to one
     * set does not carry over to the other.
     */
    public static final RegistrySupplier<Item> GOBWE_LEGGINGS
            = ITEMS.register("gobwe_leggings",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Gobwe", GachaItem.Class.S, new GachaArmorItem.ArmorStatsBulder()
                    .start(5.0f, 1.0f, 2.0f)
                    .evolution1(6.0f, 2.0f, 3.0f)
                    .evolution2(7.0f, 4.0f, 4.0f)
                    .evolution3(9.0f, 5.5f, 6.0f)
                    .finalEvolution(12.0f, 7.5f, 8.0f)));
    public static final RegistrySupplier<Item> GOBWE_BOOTS
            = ITEMS.register("gobwe_boots",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Gobwe", GachaItem.Class.S, new GachaArmorItem.ArmorStatsBulder()
                    .start(2.0f, 0.5f, 1.0f)
                    .evolution1(3.0f, 1.0f, 2.0f)
                    .evolution2(4.0f, 2.0f, 3.0f)
                    .evolution3(6.0f, 4.0f, 5.0f)
                    .finalEvolution(9.0f, 7.5f, 8.0f)));


    /**
     * StatsBulder takes five floats per tier. Only the first rises here, 14, 21, 29, 37, 44, while
     * the other four stay at 1.8, 0.2, 0.5 and 1.0 in every tier.
     */
    public static final RegistrySupplier<Item> GOBZO_WHIP
            = ITEMS.register("gobzo_whip",
            () -> new GachaItem(new Item.Properties(), GachaItem.Class.S, new GachaItem.StatsBulder()
                    .start(14.0f, 1.8f, 0.2f, 0.5f, 1.0f)
                    .evolution1(21.0f, 1.8f, 0.2f, 0.5f, 1.0f)
                    .evolution2(29.0f, 1.8f, 0.2f, 0.5f, 1.0f)
                    .evolution3(37.0f, 1.8f, 0.2f, 0.5f, 1.0f)
                    .finalEvolution(44.0f, 1.8f, 0.2f, 0.5f, 1.0f)
                    , "Paralysis on Hit (scales with refinement)", (livingEntity, stack) -> {
                // A stack without the REFINEMENT_LEVEL component counts as 0, which as an effect
                // amplifier means level I.
                int refinementLevel = stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0);

                // 200 ticks is 10 seconds at the normal 20 ticks per second. The amplifier is the
                // refinement level, so refinement 2 applies Paralysis III. The holder is looked up
                // by key from the effect's registrar because MobEffectInstance takes a Holder
                // rather than the effect itself.
                livingEntity.addEffect(new MobEffectInstance(TensuraMobEffects.PARALYSIS.getRegistrar()
                        .getHolder(TensuraMobEffects.PARALYSIS.getKey()), 200, refinementLevel));
            }));

    /**
     * Same shape as the whip. The first stat rises 12, 19, 27, 35, 42 and the second is 2.2
     * instead of 1.8.
     */
    public static final RegistrySupplier<Item> GOBWE_DAGGER
            = ITEMS.register("gobwe_dagger",
            () -> new GachaItem(new Item.Properties(), GachaItem.Class.S, new GachaItem.StatsBulder()
                    .start(12.0f, 2.2f, 0.2f, 0.5f, 1.0f)
                    .evolution1(19.0f, 2.2f, 0.2f, 0.5f, 1.0f)
                    .evolution2(27.0f, 2.2f, 0.2f, 0.5f, 1.0f)
                    .evolution3(35.0f, 2.2f, 0.2f, 0.5f, 1.0f)
                    .finalEvolution(42.0f, 2.2f, 0.2f, 0.5f, 1.0f)
                    , "Fatal Poison on Hit (scales with refinement)", (livingEntity, stack) -> {
                // Mirrors the whip hook with Fatal Poison, using the same 200-tick duration and
                // the same refinement-as-amplifier rule, so refinement 0 gives level I.
                int refinementLevel = stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0);

                // The effect goes on whichever entity the GachaItem passes as the first lambda
                // argument.
                livingEntity.addEffect(new MobEffectInstance(TensuraMobEffects.FATAL_POISON.getRegistrar()
                        .getHolder(TensuraMobEffects.FATAL_POISON.getKey()), 200, refinementLevel));
            }));

    // === GORIKIMARU ===
    public static final RegistrySupplier<Item> GORIKIMARU
            = ITEMS.register("gorikimaru",
            () -> new GachaItem(new Item.Properties(), GachaItem.Class.CATASTROPHE, new GachaItem.StatsBulder()
                    .start(32.0f, 0.8f, 0.2f, 100.0f, 2.0f)
                    .evolution1(45.0f, 0.8f, 0.2f, 100.0f, 2.0f)
                    .evolution2(64.0f, 0.8f, 0.2f, 100.0f, 2.0f)
                    .finalEvolution(100.0f, 0.8f, 0.2f, 100.0f, 2.0f)
                    , "Refinement Damage Boost (+30% per level)",
                    stack -> {
                        // Rebuild the main-hand attack damage from the current stats plus the refinement bonus
                        GachaItem item = (GachaItem) stack.getItem();
                        // Stats are recomputed from the stack's max EP and the item's class on
                        // each call rather than read from a stored value. The cast assumes this
                        // hook only ever receives stacks of a GachaItem, and any other item would
                        // throw ClassCastException.
                        float[] currentStats = item.statsSet.getStatsForEP(
                                item.getMaxEP(stack),
                                item.getItemClass()
                        );
                        // Each refinement level adds 0.3 to the amount. For example, refinement 3
                        // gives 0.9, so with a first stat of 32 the modifier amount becomes 32.9.
                        double refinement_boost = stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0) * 0.3;

                        // Starts from the stack's current modifiers, or from EMPTY when it has
                        // none. It adds an ADD_VALUE attack-damage modifier under the fixed id
                        // beyond_gacha_c:attack_damage that applies only while the item is held in
                        // the main hand.
                        ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                                .withModifierAdded(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                                        ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "attack_damage"),
                                        refinement_boost + currentStats[0],
                                        AttributeModifier.Operation.ADD_VALUE
                                ), EquipmentSlotGroup.MAINHAND);

                        // ItemAttributeModifiers is an immutable record and withModifierAdded
                        // returns a new value, so the change only reaches the stack through this
                        // set call.
                        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
                    }));

    /**
     * CATASTROPHE-class sets, like Gorikimaru, skip evolution3 and define four tiers: start,
     * evolution1, evolution2 and finalEvolution.
     */
    public static final RegistrySupplier<Item> SHION_CHESTPLATE
            = ITEMS.register("shion_chestplate",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.CHESTPLATE, "Shion", GachaItem.Class.CATASTROPHE, new GachaArmorItem.ArmorStatsBulder()
                    .start(9.0f, 4.0f, 3.0f)
                    .evolution1(12.0f, 7.0f, 6.0f)
                    .evolution2(14.0f, 8.0f, 8.0f)
                    .finalEvolution(16.0f, 10.0f, 10.0f)));
    public static final RegistrySupplier<Item> SHION_LEGGINGS
            = ITEMS.register("shion_leggings",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.LEGGINGS, "Shion", GachaItem.Class.CATASTROPHE, new GachaArmorItem.ArmorStatsBulder()
                    .start(8.0f, 4.0f, 3.0f)
                    .evolution1(10.0f, 7.0f, 6.0f)
                    .evolution2(12.0f, 8.0f, 8.0f)
                    .finalEvolution(14.0f, 10.0f, 10.0f)));
    /**
     * In each tier the boots' first value is one lower than the leggings', and their second value
     * is one or two lower. Their third values match the chest and legs: 3, 6, 8, 10.
     */
    public static final RegistrySupplier<Item> SHION_BOOTS
            = ITEMS.register("shion_boots",
            () -> new GachaArmorItem(new Item.Properties(), GachaArmorSlot.BOOTS, "Shion", GachaItem.Class.CATASTROPHE, new GachaArmorItem.ArmorStatsBulder()
                    .start(7.0f, 3.0f, 3.0f)
                    .evolution1(9.0f, 5.0f, 6.0f)
                    .evolution2(11.0f, 7.0f, 8.0f)
                    .finalEvolution(13.0f, 9.0f, 10.0f)));

    /**
     * Hooks ITEMS into item registration through Architectury, and the supplier lambdas above are
     * not run before this call. Call it once during mod initialisation.
     */
    public static void init() {
        ITEMS.register();
    }
}
