/*
 * Defines a stackable armor item whose stat bonuses are not fixed by its material but stored on
 * each stack. activate looks up a stat tier from the stack's max EP and item class through the
 * nested ArmorStatsSet, then writes armor, toughness and knockback modifiers into the stack's
 * attribute component; deactivate overwrites them with zero values. Each stack also carries an
 * activation flag, a refinement level and a max EP, which verifyComponentsAfterLoad fills in when
 * absent. On every inventory tick, a living holder that is not a GachaCharacterEntity loses any
 * matching equipped piece and the stack is deactivated. The client tooltip reads the same EP tier
 * and refinement level to show stats and a per-character effect line.
 */
package com.quateto.item;

import com.quateto.entity.GachaCharacterEntity;
import com.quateto.registry.components.BeyondGachaComponents;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.HashMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Slot, character name and class are fixed per registered item, while EP, refinement level and
 * activation live on each ItemStack.
 */
public class GachaArmorItem extends ArmorItem implements IGachaItem {

    private final GachaArmorSlot slot;
    private final String characterName;
    private final GachaItem.Class itemClass;
    /**
     * Built once from the builder in the constructor; holds up to five stat tiers keyed 0 to 4.
     */
    public final ArmorStatsSet statsSet;

    public GachaArmorItem(Properties properties, GachaArmorSlot slot, String name, GachaItem.Class itemClass,
                          ArmorStatsBulder statsSet) {
        // IRON and HELMET only satisfy the superclass. The EMPTY attribute list gives the item no
        // default modifiers through its properties, so bonuses come from the component that
        // activate writes, and the worn slot comes from getEquipmentSlot.
        super(ArmorMaterials.IRON, Type.HELMET, properties.stacksTo(64)
                .attributes(ItemAttributeModifiers.EMPTY));

        this.slot = slot;
        this.characterName = name;
        this.itemClass = itemClass;
        this.statsSet = statsSet.build();
    }

    public GachaArmorItem(Properties properties, GachaArmorSlot slot, String name, double armor,
                          double toughness, double kbResist) {
        // Shorthand for an A class piece with only a start tier, with doubles narrowed to float.
        // An EP above the start threshold but not above evolution3 finds no tier, so activate does
        // nothing there, while the EP getters fall back to the start stats.
        this(properties, slot, name, GachaItem.Class.A, new ArmorStatsBulder()
                .start((float) armor, (float) toughness, (float) kbResist));
    }

    @Override
    public void verifyComponentsAfterLoad(ItemStack stack) {
        super.verifyComponentsAfterLoad(stack);

        // Only missing components are filled, so values already saved on a stack survive
        // reloading; a fresh stack starts flagged active, at refinement 0, with the class's start
        // EP.
        if (!stack.has(BeyondGachaComponents.ACTIVATION.get())) {
            stack.set(BeyondGachaComponents.ACTIVATION.get(), true);
        }

        if (!stack.has(BeyondGachaComponents.REFINEMENT_LEVEL.get())) {
            stack.set(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0);
        }

        if (!stack.has(TensuraDataComponents.MAX_EP.get())) {
            stack.set(TensuraDataComponents.MAX_EP.get(), itemClass.start);
        }
    }

    public void activate(ItemStack stack) {
        // An absent flag counts as inactive. An already active stack is left alone, so a changed
        // EP is only applied after deactivate has cleared the flag.
        if (stack.getOrDefault(BeyondGachaComponents.ACTIVATION.get(), false)) return;

        float[] stats = statsSet.getStatsForEP(getMaxEP(stack), itemClass);
        // A missing tier leaves both the modifiers and the flag untouched.
        if (stats == null) return;

        // The lower-cased slot name makes modifier ids differ per slot, e.g.
        // gacha_armor_chestplate and gacha_armor_boots, so pieces in different slots add up
        // instead of replacing each other.
        String slotName = slot.name().toLowerCase();
        // The modifiers apply only while the piece sits in its matching vanilla slot.
        EquipmentSlotGroup slotGroup = EquipmentSlotGroup.bySlot(slot.getVanillaSlot());

        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();

        // Zero or negative values are skipped, so stats {5, 0, 0.1} yield only an armor and a
        // knockback modifier.
        if (stats[0] > 0) {
            builder.add(Attributes.ARMOR,
                    new AttributeModifier(
                            ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_armor_" + slotName),
                            stats[0],
                            AttributeModifier.Operation.ADD_VALUE),
                    slotGroup);
        }

        if (stats[1] > 0) {
            builder.add(Attributes.ARMOR_TOUGHNESS,
                    new AttributeModifier(
                            ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_toughness_" + slotName),
                            stats[1],
                            AttributeModifier.Operation.ADD_VALUE),
                    slotGroup);
        }

        if (stats[2] > 0) {
            builder.add(Attributes.KNOCKBACK_RESISTANCE,
                    new AttributeModifier(
                            ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gacha_kb_" + slotName),
                            stats[2],
                            AttributeModifier.Operation.ADD_VALUE),
                    slotGroup);
        }

        // Replaces the whole attribute component, dropping any modifiers the stack had before.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
        stack.set(BeyondGachaComponents.ACTIVATION.get(), true);
    }

    public void deactivate(ItemStack stack) {
        // An absent flag counts as inactive, so such a stack is not touched.
        if (!stack.getOrDefault(BeyondGachaComponents.ACTIVATION.get(), false)) return;

        String slotName = slot.name().toLowerCase();
        EquipmentSlotGroup slotGroup = EquipmentSlotGroup.bySlot(slot.getVanillaSlot());
        // Zero-valued modifiers under separate reset ids leave the stack with an attribute
        // component that grants nothing, rather than with no component at all.
        ItemAttributeModifiers modifiers = ItemAttributeModifiers.builder()
                .add(Attributes.ARMOR, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_armor_" + slotName),
                        0.0, AttributeModifier.Operation.ADD_VALUE), slotGroup)
                .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_tough_" + slotName),
                        0.0, AttributeModifier.Operation.ADD_VALUE), slotGroup)
                .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_kb_" + slotName),
                        0.0, AttributeModifier.Operation.ADD_VALUE), slotGroup)
                .build();

        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        stack.set(BeyondGachaComponents.ACTIVATION.get(), false);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Gacha characters keep the armor along with its activation state.
        if (entity instanceof GachaCharacterEntity) return;
        // Only gacha characters may wear this armor; strip it from anyone else
        if (entity instanceof LivingEntity living) {
            // Scans only armor slots. ItemStack.matches compares item, count and components, so an
            // identical copy of this stack worn in a slot is removed as well.
            for (EquipmentSlot eslot : EquipmentSlot.values()) {
                if (!eslot.isArmor()) continue;
                ItemStack eStack = living.getItemBySlot(eslot);
                if (!ItemStack.matches(eStack, stack)) continue;

                living.setItemSlot(eslot, ItemStack.EMPTY);

                // The slot is cleared on both sides, but the drop is spawned only on the server,
                // so a single item entity appears.
                if (!level.isClientSide()) {
                    level.addFreshEntity(new ItemEntity(level, living.getX(), living.getY(), living.getZ(), eStack));
                }
            }
            // Runs on every tick for any non-gacha living holder, whether or not a piece was worn;
            // after the first call, the flag check in deactivate makes it a no-op.
            deactivate(stack);
        }
    }

    public double getMaxEP(ItemStack stack) {
        // Falls back to the class start EP when the component is missing.
        return stack.getOrDefault(TensuraDataComponents.MAX_EP.get(), itemClass.start);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        // Decides the equip slot in place of the HELMET type given to the superclass.
        return slot.getVanillaSlot();
    }

    public GachaArmorSlot getSlot() {
        return slot;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always fails, which blocks the inherited right-click equip from the hand.
        return InteractionResultHolder.fail(player.getItemInHand(hand));
    }

    public String getCharacterName() {
        return characterName;
    }

    @Override
    public GachaItem.Class getItemClass() {
        return itemClass;
    }

    public String getEffectDescription(ItemStack stack) {
        // The refinement level is stored from 0, and each branch scales a base chance by it.
        int level = stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0);
        // Matches the exact character name. Unknown names give null, which the tooltip treats as
        // having no effect line. Example: Vesta at level 2 gives (0.001 + 0.0018) * 100 = 0.28,
        // shown as 0.28%; Gobwe at level 1 gives 0.003 * 2 * 100 = 0.60%.
        return switch (characterName) {
            case "Vesta" -> "Drops a Healing Potion every 5 min (" +
                    String.format("%.2f", (0.001 + (0.0009 * level)) * 100) + "%)";
            case "Haruna" -> "Drops Cooked Food every 5 min (" +
                    String.format("%.2f", (0.01 + (0.009 * level)) * 100) + "%)";
            // Garm's chance is the same for both pieces, 0.50% at level 0; only the named material
            // depends on whether this is the chestplate.
            case "Garm" -> slot == GachaArmorSlot.CHESTPLATE
                    ? "Drops Monster Leather every 5 min (" +
                    String.format("%.2f", (0.005 + (0.0045 * level)) * 100) + "%)"
                    : "Drops Hell Moth Silk every 5 min (" +
                    String.format("%.2f", (0.005 + (0.0045 * level)) * 100) + "%)";
            case "Akina" -> "Applies Invisibility to target (" +
                    String.format("%.2f", (0.001 + (0.0009 * level)) * 100) + "%)";
            case "Gobwe", "Gobzo" -> "Applies a damage boost to the wearer if Shion is nearby (" +
                    String.format("%.2f", 0.003 * (level + 1) * 100) + "%)";
            default -> null;
        };
    }

    public double getGachaArmor() {
        // Returns the start-tier values regardless of EP, or 0 when no start tier was registered.
        float[] stats = statsSet.getStart();
        return stats != null ? stats[0] : 0;
    }

    public double getGachaArmorToughness() {
        float[] stats = statsSet.getStart();
        return stats != null ? stats[1] : 0;
    }

    public double getGachaKnockbackResistance() {
        float[] stats = statsSet.getStart();
        return stats != null ? stats[2] : 0;
    }

    /**
     * The tier is chosen from the given EP; a missing tier falls back to the start stats, then to
     * 0.
     */
    public double getArmorForEP(double ep) {
        float[] stats = statsSet.getStatsForEP(ep, itemClass);
        return stats != null ? stats[0] : getGachaArmor();
    }

    public double getToughnessForEP(double ep) {
        float[] stats = statsSet.getStatsForEP(ep, itemClass);
        return stats != null ? stats[1] : getGachaArmorToughness();
    }

    public double getKbResistForEP(double ep) {
        float[] stats = statsSet.getStatsForEP(ep, itemClass);
        return stats != null ? stats[2] : getGachaKnockbackResistance();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // Reads the local player, so this only works on the client; with no player in the world,
        // nothing is added.
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        // When the player's main inventory list holds this stack, only a usage warning is shown;
        // otherwise the class, stats and effect lines follow.
        if (player.getInventory().items.contains(stack)) {
            tooltip.add(Component.literal(""));
            tooltip.add(Component.literal("Usable by Gacha Characters Only")
                    .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
        } else {
            // Any class other than S and CATASTROPHE is labelled and coloured as A class.
            ChatFormatting rarityColor = switch (itemClass) {
                case S -> ChatFormatting.GOLD;
                case CATASTROPHE -> ChatFormatting.RED;
                default -> ChatFormatting.LIGHT_PURPLE;
            };
            String rarityName = switch (itemClass) {
                case S -> "S Class";
                case CATASTROPHE -> "Catastrophe";
                default -> "A Class";
            };

            tooltip.add(Component.literal(rarityName + " Gacha Armor").withStyle(rarityColor));
            tooltip.add(Component.literal("Equip on Gacha Character")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            tooltip.add(Component.empty());

            // Stats come from the same EP tier that activate would use; with no tier, the EP, stat
            // and refinement lines are all omitted.
            float[] currentStats = statsSet.getStatsForEP(getMaxEP(stack), itemClass);
            if (currentStats != null) {
                tooltip.add(Component.literal("Max EP: " + getMaxEP(stack))
                        .withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.literal("Armor: +" + formatStat(currentStats[0]))
                        .withStyle(ChatFormatting.BLUE));
                tooltip.add(Component.literal("Toughness: +" + formatStat(currentStats[1]))
                        .withStyle(ChatFormatting.BLUE));
                tooltip.add(Component.literal("KB Resist: +" + formatStat(currentStats[2]))
                        .withStyle(ChatFormatting.BLUE));
                // A stored level of 0 is shown as 1.
                tooltip.add(Component.literal("Refinement Level: "
                        + (stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0) + 1))
                        .withStyle(ChatFormatting.BLUE));
            }

            String effect = getEffectDescription(stack);
            if (effect != null) {
                tooltip.add(Component.empty());
                tooltip.add(Component.literal("\u2726 " + effect).withStyle(ChatFormatting.LIGHT_PURPLE));
            }
        }
    }

    private String formatStat(double val) {
        // Whole values print without a decimal point, e.g. 3.0 gives "3", while 2.5 stays "2.5".
        if (val == (long) val) return String.valueOf((long) val);
        return String.valueOf(val);
    }

    /**
     * Holds per-tier stat triples ordered {armor, toughness, knockback resistance}, keyed 0 for
     * start, 1 to 3 for the evolutions and 4 for the final tier. It keeps the map passed in rather
     * than a copy.
     */
    public static class ArmorStatsSet {
        private final HashMap<Integer, float[]> statsMap;

        public ArmorStatsSet(HashMap<Integer, float[]> statsMap) {
            this.statsMap = statsMap;
        }

        public float[] getStatsForEP(double ep, GachaItem.Class itemClass) {
            // Thresholds are checked in order, each inclusive, which relies on them rising. With
            // thresholds 100, 200, 300 and 400, EP 100 gives start, 150 gives evolution1, and 450
            // gives the final tier if one is set, otherwise start. A tier with no entry gives
            // null.
            if (ep <= itemClass.start) return getStart();
            if (ep <= itemClass.evolution1) return getEvolution1();
            if (ep <= itemClass.evolution2) return getEvolution2();
            if (ep <= itemClass.evolution3) return getEvolution3();
            if (getFinalEvolution() != null) return getFinalEvolution();
            return getStart();
        }

        public float[] getStart() {
            return statsMap.get(0);
        }

        public float[] getEvolution1() {
            return statsMap.get(1);
        }

        public float[] getEvolution2() {
            return statsMap.get(2);
        }

        public float[] getEvolution3() {
            return statsMap.get(3);
        }

        public float[] getFinalEvolution() {
            return statsMap.get(4);
        }
    }

    /**
     * Collects tiers under the same keys. Calling a tier method again overwrites that tier, and
     * tiers never set stay absent.
     */
    public static class ArmorStatsBulder {
        private final HashMap<Integer, float[]> stats = new HashMap<>();

        public ArmorStatsBulder start(float armor, float toughness, float kbResist) {
            this.stats.put(0, new float[]{armor, toughness, kbResist});
            return this;
        }

        public ArmorStatsBulder evolution1(float armor, float toughness, float kbResist) {
            this.stats.put(1, new float[]{armor, toughness, kbResist});
            return this;
        }

        public ArmorStatsBulder evolution2(float armor, float toughness, float kbResist) {
            this.stats.put(2, new float[]{armor, toughness, kbResist});
            return this;
        }

        public ArmorStatsBulder evolution3(float armor, float toughness, float kbResist) {
            this.stats.put(3, new float[]{armor, toughness, kbResist});
            return this;
        }

        public ArmorStatsBulder finalEvolution(float armor, float toughness, float kbResist) {
            this.stats.put(4, new float[]{armor, toughness, kbResist});
            return this;
        }

        public ArmorStatsSet build() {
            // Passes its own map, so the built set shares it with this builder.
            return new ArmorStatsSet(stats);
        }
    }
}
