/*
 * Checks how gacha gear stats reach a companion and a player. The gear helper builds an item stack
 * with a given max EP and refinement level, and tests put stacks like these in equipment slots or
 * the player's inventory. They then read attributes, damage dealt or enchantment counts. Weapon
 * stats and engravings appear after a tick. The armour asserts come straight after setItemSlot,
 * with no tick between.
 */
package com.quateto.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.registry.components.BeyondGachaComponents;
import com.quateto.registry.entity.BeyondGachaEntityTypes;
import com.quateto.registry.item.BeyondGachaItems;

import example.HostTest;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GachaCharacterGearTest extends HostTest {
    /**
     * Sets both data components on a fresh stack; EP is stored as a double and refinement as an
     * int.
     */
    static ItemStack gear(RegistrySupplier<Item> item, double ep, int refinement) {
        ItemStack stack = new ItemStack(item.get());
        stack.set(TensuraDataComponents.MAX_EP.get(), ep);
        stack.set(BeyondGachaComponents.REFINEMENT_LEVEL.get(), refinement);
        return stack;
    }

    @Test
    void aCompanionsHitDamagesItsTargetAndItsWhipParalysesIt() {
        GobzoEntity gobzo = companion(BeyondGachaEntityTypes.GOBZO.get(), "gobzo");
        gobzo.setItemSlot(EquipmentSlot.MAINHAND, gear(BeyondGachaItems.GOBZO_WHIP, 1000, 2));
        // One tick before the hit lets the whip's stats reach the companion.
        gobzo.tick();
        Zombie zombie = EntityType.ZOMBIE.create(host.server.overworld());

        // The 0.5 passed in scales the damage of this hit.
        assertTrue(gobzo.doHurtTarget(zombie, 0.5F));

        // The 10 and 14 added together and then halved: (10 + 14) × 0.5 = 12 off the zombie's 20
        // health leaves 8.
        assertEquals(20 - (10 + 14) * 0.5F, zombie.getHealth());
        // Paralysis amplifier 2, the same number as the whip's refinement level.
        assertEquals(2, zombie.getEffect(TensuraMobEffects.getReference(TensuraMobEffects.PARALYSIS)).getAmplifier());
        // The hit also knocks the zombie back, so its motion is no longer zero.
        assertNotEquals(Vec3.ZERO, zombie.getDeltaMovement());
    }

    @Test
    void wornGachaArmourRaisesACompanionsStatsAndFallsOffAPlayer() {
        GobweEntity gobwe = companion(BeyondGachaEntityTypes.GOBWE.get(), "gobwe");
        double armor = gobwe.getAttributeValue(Attributes.ARMOR), toughness = gobwe.getAttributeValue(Attributes.ARMOR_TOUGHNESS);

        gobwe.setItemSlot(EquipmentSlot.CHEST, new ItemStack(BeyondGachaItems.GOBWE_CHESTPLATE.get()));
        // Chestplate bonuses apply as soon as the slot is set: +6 armour and +1 toughness;
        // emptying the slot takes them off again.
        assertEquals(armor + 6, gobwe.getAttributeValue(Attributes.ARMOR));
        assertEquals(toughness + 1, gobwe.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        gobwe.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        assertEquals(armor, gobwe.getAttributeValue(Attributes.ARMOR));

        ItemStack chestplate = new ItemStack(BeyondGachaItems.GOBWE_CHESTPLATE.get());
        host.player.setItemSlot(EquipmentSlot.CHEST, chestplate);
        host.player.tick();
        // One tick is enough for a player's gacha chestplate to leave the slot.
        assertTrue(host.player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        // The dropped item entity holds the very same stack (==), not a copy, within two blocks of
        // the player.
        assertTrue(host.server.overworld().getEntitiesOfClass(ItemEntity.class, host.player.getBoundingBox().inflate(2))
                .stream().anyMatch(item -> item.getItem() == chestplate));
    }

    @Test
    void aCarriedWeaponIsEngravedByItsEp() {
        ItemStack whip = gear(BeyondGachaItems.GOBZO_WHIP, 40_000, 0);
        host.player.getInventory().items.set(1, whip);
        host.player.tick();
        // 40k EP is below the first threshold, so no engraving yet.
        assertEquals(0, whip.getEnchantments().size());
        // one engraving from 50k EP, a second from 250k and a third from 1M, rolled on the inventory ticks
        whip.set(TensuraDataComponents.MAX_EP.get(), 60_000.0);
        // A hundred ticks give the inventory rolls time to land; the count checked is then exact.
        for (int i = 0; i < 100; i++) host.player.tick();
        assertEquals(1, whip.getEnchantments().size());
        whip.set(TensuraDataComponents.MAX_EP.get(), 1_000_000.0);
        for (int i = 0; i < 100; i++) host.player.tick();
        // At 1M EP all three thresholds are passed, so three engravings in total.
        assertEquals(3, whip.getEnchantments().size());
    }

    @Test
    void gearStatsFollowTheItemsEpAndRefinement() {
        ShionEntity shion = companion(BeyondGachaEntityTypes.SHION.get(), "shion");
        double armor = shion.getAttributeValue(Attributes.ARMOR), damage = shion.getAttributeValue(Attributes.ATTACK_DAMAGE);
        double reach = shion.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), toughness = shion.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        shion.setItemSlot(EquipmentSlot.CHEST, gear(BeyondGachaItems.SHION_CHESTPLATE, 60_000, 0));
        shion.setItemSlot(EquipmentSlot.LEGS, gear(BeyondGachaItems.AKINA_PANTS, 60_000, 0));
        shion.setItemSlot(EquipmentSlot.MAINHAND, gear(BeyondGachaItems.GORIKIMARU, 40_000, 3));
        // The tick lets the weapon's stats reach Shion.
        shion.tick();
        // second evolution of Shion's chestplate (14), an A-class piece keeps its start stats (4)
        assertEquals(armor + 14 + 4, shion.getAttributeValue(Attributes.ARMOR));
        // first evolution of Gorikimaru (45) and 0.3 per refinement level
        assertEquals(damage + 45 + 0.9, shion.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // and keeps its other stats (reach: 2)
        assertEquals(reach + 2, shion.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        // a Gorikimaru never refined has no refinement component and no bonus (start: 32)
        ItemStack unrefined = new ItemStack(BeyondGachaItems.GORIKIMARU.get());
        // Setting the component to null removes it from the stack.
        unrefined.set(BeyondGachaComponents.REFINEMENT_LEVEL.get(), null);
        shion.setItemSlot(EquipmentSlot.MAINHAND, unrefined);
        shion.tick();
        assertEquals(damage + 32, shion.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // an S-class weapon's third evolution runs from 50k to 80k EP (Gobzo's whip: 37)
        shion.setItemSlot(EquipmentSlot.MAINHAND, gear(BeyondGachaItems.GOBZO_WHIP, 60_000, 0));
        shion.tick();
        assertEquals(damage + 37, shion.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // past the last threshold a weapon keeps its final stats (Gobzo's whip: 44)
        shion.setItemSlot(EquipmentSlot.MAINHAND, gear(BeyondGachaItems.GOBZO_WHIP, 100_000, 0));
        shion.tick();
        assertEquals(damage + 44, shion.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // and so does armour (Gobwe's chestplate: 14)
        shion.setItemSlot(EquipmentSlot.CHEST, gear(BeyondGachaItems.GOBWE_CHESTPLATE, 90_000, 0));
        // Read with no tick after setItemSlot, as the Gobwe chestplate was earlier; 14 again, with
        // the pants' 4.
        assertEquals(armor + 14 + 4, shion.getAttributeValue(Attributes.ARMOR));
        // Shion's boots at their final evolution (toughness 9) outdo their second (7), with the chestplate's 7.5 and the pants' 1
        shion.setItemSlot(EquipmentSlot.FEET, gear(BeyondGachaItems.SHION_BOOTS, 300_000, 0));
        assertEquals(toughness + 7.5 + 1 + 9, shion.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-6);

        // Gobzo's gear adds 0.3% per refinement level + 1 to hits while Shion is near
        GobzoEntity gobzo = companion(BeyondGachaEntityTypes.GOBZO.get(), "gobzo");
        gobzo.setItemSlot(EquipmentSlot.CHEST, gear(BeyondGachaItems.GOBZO_CHESTPLATE, 1000, 9));
        Zombie zombie = EntityType.ZOMBIE.create(host.server.overworld());
        gobzo.doHurtTarget(zombie, 0.5F);
        // Refinement 9 gives (9 + 1) × 0.3% = 3%, so the hit of 10 × 0.5 = 5 becomes 5.15 and the
        // zombie keeps 14.85 of its 20.
        assertEquals(20 - 10 * 0.5F * 1.03F, zombie.getHealth(), 1e-4);
    }
}
