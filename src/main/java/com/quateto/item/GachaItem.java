/*
 * Gives a sword-like item stats that grow with the max EP stored on each stack, picked by the
 * item's rank. On load, each stack gets an activation flag, refinement level 0 and a max EP equal
 * to its rank's start. activate looks up the stage for the current max EP, writes five main-hand
 * attribute modifiers, runs the situational effect and sets the flag. deactivate overwrites those
 * modifiers with zero-valued ones and clears the flag. Every server inventory tick may add a
 * random engraving, zeroes a holding player's gained EP and deactivates the stack. StatsBulder
 * gathers per-stage stat arrays that StatsSet matches against rank thresholds.
 */
package com.quateto.item;

import com.quateto.registry.components.BeyondGachaComponents;

import io.github.manasmods.manascore.attribute.api.ManasCoreAttributes;
import io.github.manasmods.tensura.enchantment.EngravingHelper;
import io.github.manasmods.tensura.enchantment.TensuraEnchantmentHelper;
import io.github.manasmods.tensura.item.weapon.TensuraSwordItem;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.jetbrains.annotations.NotNull;

/**
 * Stats live in each stack's components rather than on the item, so one GachaItem instance serves
 * stacks at different EP and activation states.
 */
public class GachaItem extends Item implements IGachaItem{

    //Rank of the item
    private final Class itemClass;
    //Stats Order: Damage, Attack Speed, Critical Hit Chance, Sweeping Damage Ratio, Entity Interaction Range
    public final StatsSet statsSet;
    //Situational Effect
    private final Consumer<ItemStack> refinementFunction;
    //Signature Effect
    public final BiConsumer<LivingEntity, ItemStack> postEffect;
    //Signature Effect Description
    private final String effectDescription;
    //Engraving EP Thresholds
    private static final int ENGRAVING_EP = 5000;
    /**
     * Unit for the rank thresholds below, e.g. 52 * EP_INCREMENT is 52,000 EP; ENGRAVING_EP
     * likewise scales the engraving checks and the final-evolution values.
     */
    private static final int EP_INCREMENT = 1000;

    /**
     * Use this constructor when you need Situational Effect AND Signature Effect
     * @param properties Item Properties
     * @param itemClass Item Rank
     * @param statsSet Base Stats of the Item
     * @param refinementFunction Situational Effect
     * @param postEffect Signature Effect
     */
    public GachaItem(Properties properties, Class itemClass, StatsBulder statsSet, Consumer<ItemStack> refinementFunction, BiConsumer<LivingEntity,ItemStack> postEffect){
        // Registers no default attribute modifiers on the item, so attack stats come only from the
        // ATTRIBUTE_MODIFIERS component that activate and deactivate write onto each stack.
        super(properties.attributes(ItemAttributeModifiers.EMPTY));
        this.itemClass = itemClass;
        this.statsSet = statsSet.build();
        this.refinementFunction = refinementFunction;
        this.postEffect = postEffect;
        // A null description makes appendHoverText skip the effect line.
        effectDescription = null;
    }

    /**
     * Use this constructor ONLY when you NEED Situational Effect WITHOUT Signature Effect
     */
    public GachaItem(Properties properties, Class itemClass, StatsBulder statsSet, Consumer<ItemStack> refinementFunction){
        super(properties.attributes(ItemAttributeModifiers.EMPTY));
        this.itemClass = itemClass;
        this.statsSet = statsSet.build();
        this.refinementFunction = refinementFunction;
        // Uses an empty lambda when no signature effect is given, so callers can invoke postEffect
        // without a null check.
        this.postEffect = (livingEntity, itemStack) -> {};
        effectDescription = null;
    }

    /**
     * Use this constructor ONLY when you NEED Signature Effect WITHOUT Situational Effect
     */
    public GachaItem(Properties properties, Class itemClass, StatsBulder statsSet, BiConsumer<LivingEntity,ItemStack> postEffect){
        super(properties.attributes(ItemAttributeModifiers.EMPTY));
        this.itemClass = itemClass;
        this.statsSet = statsSet.build();
        // Same idea for the situational effect: activate calls refinementFunction unconditionally.
        this.refinementFunction = (stack -> {});
        this.postEffect = postEffect;
        effectDescription = null;
    }

    /**
     * Use this constructors if you NEED a Signature Effect with an EFFECT description WITHOUT any Situational Effect
     */
    public GachaItem(Properties properties, Class itemClass, StatsBulder statsSet, String effectDescription, BiConsumer<LivingEntity,ItemStack> postEffect){
        super(properties.attributes(ItemAttributeModifiers.EMPTY));
        this.itemClass = itemClass;
        this.statsSet = statsSet.build();
        this.refinementFunction = (stack -> {});
        this.postEffect = postEffect;
        this.effectDescription = effectDescription;
    }

    /**
     * Use this constructors if you NEED a Situational Effect with an EFFECT description WITHOUT any Signature Effect
     */
    public GachaItem(Properties properties, Class itemClass, StatsBulder statsSet, String effectDescription, Consumer<ItemStack> refinementFunction){
        super(properties.attributes(ItemAttributeModifiers.EMPTY));
        this.itemClass = itemClass;
        this.statsSet = statsSet.build();
        this.refinementFunction = refinementFunction;
        this.postEffect = (livingEntity, itemStack) -> {};
        this.effectDescription = effectDescription;
    }

    @Override
    public void verifyComponentsAfterLoad(@NotNull ItemStack stack) {
        // Each default below is written only when the component is absent, so values saved on an
        // existing stack survive reloads.
        super.verifyComponentsAfterLoad(stack);
        if(!stack.has(BeyondGachaComponents.ACTIVATION.get())){
            // A fresh stack starts flagged as active, so activate returns early until deactivate
            // has cleared the flag.
            stack.set(BeyondGachaComponents.ACTIVATION.get(), true);
        }
        if(!stack.has(BeyondGachaComponents.REFINEMENT_LEVEL.get())){
            stack.set(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0);
        }
        if(!stack.has(TensuraDataComponents.MAX_EP.get())){
            // Seeds max EP with the rank's start, e.g. 18,000 for CATASTROPHE or 0 for A.
            stack.set(TensuraDataComponents.MAX_EP.get(), this.itemClass.start);
        }
    }

    public void activate(ItemStack stack){
        // Unboxes the flag directly, so the component must be present; verifyComponentsAfterLoad
        // makes sure it is.
        boolean isActivated = stack.get(BeyondGachaComponents.ACTIVATION.get());
        if(isActivated) return;
        //Gets the current stats by EP
        float[] currentStats = this.statsSet.getStatsForEP(getMaxEP(stack),getItemClass());
        //Attack Modifiers
        ItemAttributeModifiers.Builder mods = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "attack_damage"), currentStats[0], AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "attack_speed"), currentStats[1], AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(ManasCoreAttributes.CRITICAL_ATTACK_CHANCE,
                        new AttributeModifier(TensuraSwordItem.BASE_CRIT_CHANCE_ID, currentStats[2], AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.SWEEPING_DAMAGE_RATIO,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "sweeping_damage_ratio"), currentStats[3], AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ENTITY_INTERACTION_RANGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "entity_interaction_range"), currentStats[4], AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND);

        // Replaces the whole modifier component on the stack, using the array indexes in
        // StatsBulder order. For a CATASTROPHE stack at 30,000 max EP the evolution1 array is
        // chosen, so its first value becomes the attack damage bonus.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS,mods.build());
        // Runs the situational effect after the modifiers are stored and before the flag is set,
        // so it sees the stack's new modifiers.
        refinementFunction.accept(stack);
        // Set last, so a repeat call returns early and does not rebuild the modifiers.
        stack.set(BeyondGachaComponents.ACTIVATION.get(), true);

    }

    public void deactivate(ItemStack stack){
        // Same unboxing precondition as in activate.
        boolean isActivated = stack.get(BeyondGachaComponents.ACTIVATION.get());
        if(!isActivated) return;
        //reset attack modifiers to zero
        ItemAttributeModifiers.Builder mods = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_damage"), 0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_speed"), 0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(ManasCoreAttributes.CRITICAL_ATTACK_CHANCE,
                        new AttributeModifier(TensuraSwordItem.BASE_CRIT_CHANCE_ID, 0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.SWEEPING_DAMAGE_RATIO,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_sweep"), 0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ENTITY_INTERACTION_RANGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "reset_range"), 0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND);

        // Zero-valued modifiers replace the stat ones instead of removing the component; critical
        // chance reuses the id from activate, while the other stats use separate reset ids.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS,mods.build());

        // Clearing the flag is what lets the next activate rebuild the stats.
        stack.set(BeyondGachaComponents.ACTIVATION.get(), false);
    }

    //Engraving Handling
    public void inventoryTick(ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slotId, boolean isSelected) {
        // Engraving and EP changes happen only on the server copy of the stack.
        if (level.isClientSide) return;

        //Gets the number of engravings
        int no_enchants = stack.getEnchantments().size();

        //Get the Max EP
        double maxep = getMaxEP(stack);

        //Conditions to get engraving
        if ((no_enchants == 0 && maxep >= (ENGRAVING_EP * 10))
                || (no_enchants == 1 && maxep >= (ENGRAVING_EP * 50))
                || (no_enchants == 2 && maxep >= (ENGRAVING_EP * 200))) {
            // The enchantment count decides the next threshold: none needs 50,000 max EP, one
            // needs 250,000 and two need 1,000,000, while at three or more nothing is added here.
            // The count covers every enchantment on the stack, and the new engraving raises it, so
            // one tick adds at most one.
            stack.enchant(getRandomEngraving(level), 1);
        }

        if(isSelected){
            // While the stack is selected by a player, that player's gained EP is reset to 0 on
            // every tick.
            if(entity instanceof Player player)
                TensuraStorages.getExistenceFrom(player).setGainedEP(0);
        }
        // Runs on every server tick for any inventory slot, so stats written by activate last only
        // until the next tick while the stack sits in an inventory.
        deactivate(stack);
    }

    @Override
    public int getUseDuration(@NotNull ItemStack stack, @NotNull LivingEntity entity) {
        // A zero use duration gives the item no hold-to-use phase.
        return 0;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void appendHoverText(ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag tooltipFlag) {
        // Reads the local client player, so this only works on the client; with no player, no
        // lines are added.
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        // A stack found in the player's main inventory list shows only a usage notice; anywhere
        // else, e.g. in a container, the full stats are listed.
        if (player.getInventory().items.contains(stack)) {
            tooltipComponents.add(Component.literal(""));
            tooltipComponents.add(Component.literal("Usable by Gacha Characters Only").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
        }else{
            // Uses the same EP lookup as activate, so the listed stats match what activation would
            // apply.
            float[] currentStats = this.statsSet.getStatsForEP(getMaxEP(stack),getItemClass());
            tooltipComponents.add(Component.literal(""));
            tooltipComponents.add(Component.literal("Max EP: " + getMaxEP(stack)).withStyle(ChatFormatting.GREEN));
            tooltipComponents.add(Component.literal("Damage: " + currentStats[0]).withStyle(ChatFormatting.GREEN));
            tooltipComponents.add(Component.literal("Attack Speed: " + currentStats[1]).withStyle(ChatFormatting.GREEN));
            tooltipComponents.add(Component.literal("Critical: " + currentStats[2]).withStyle(ChatFormatting.GREEN));
            tooltipComponents.add(Component.literal("Sweeping Damage Ratio: " + currentStats[3]).withStyle(ChatFormatting.GREEN));
            tooltipComponents.add(Component.literal("Entity Interaction Range: " + currentStats[4]).withStyle(ChatFormatting.GREEN));
            // The stored level is zero-based, so a stored 0 shows as Refinement Level: 1.
            tooltipComponents.add(Component.literal("Refinement Level: " + (stack.getOrDefault(BeyondGachaComponents.REFINEMENT_LEVEL.get(), 0) + 1)).withStyle(ChatFormatting.BLUE));
            if(this.effectDescription != null){
                tooltipComponents.add(Component.empty());
                tooltipComponents.add(Component.literal("⚔ "+ this.effectDescription).withStyle(ChatFormatting.LIGHT_PURPLE));
            }
        }
    }

    public double getMaxEP(ItemStack stack) {
        // Falls back to the rank's start when the component is absent, matching the default that
        // verifyComponentsAfterLoad writes.
        return stack.getOrDefault(TensuraDataComponents.MAX_EP.get(), this.itemClass.start);
    }
    //Engraving Enchantments
    private static Holder<Enchantment> getRandomEngraving(Level level){
        //Gets all engravings from config
        List<String> engravings = EngravingHelper.CONFIG.commonEngraving;

        //Converts the engraving strings to resource keys
        List<ResourceKey<Enchantment>> enchantments = engravings.stream()
                .map(ResourceLocation::parse)
                .map(loc -> ResourceKey.create(Registries.ENCHANTMENT, loc))
                .toList();

        //Converts the enchantment keys to holders
        Random random = new Random();
        // Picks uniformly among the configured entries; an empty config list makes nextInt(0)
        // throw IllegalArgumentException.
        return TensuraEnchantmentHelper.getEnchantment(level,enchantments.get(random.nextInt(enchantments.size())));
    }

    @Override
    public @NotNull Class getItemClass() {
        // activate and the tooltip also pass this rank into getStatsForEP.
        return this.itemClass;
    }

    //Ranks of the Items
    public enum Class {
        /**
         * CATASTROPHE thresholds are start 18,000, then 52,000, 225,000 and 225,000, with a
         * final-evolution value of 750,000. Because evolution2 equals evolution3, any EP up to
         * 225,000 already selects the evolution2 stats.
         */
        CATASTROPHE(18 * EP_INCREMENT,52 * EP_INCREMENT,225 * EP_INCREMENT, 225 * EP_INCREMENT, ENGRAVING_EP * 150),
        /**
         * S thresholds are start 1,000, then 25,000, 50,000 and 80,000, with a final-evolution
         * value of 80,000.
         */
        S(1 * EP_INCREMENT,25 * EP_INCREMENT,50 * EP_INCREMENT,80 * EP_INCREMENT, ENGRAVING_EP * 16),
        /**
         * A has every threshold at 0 and a cap of 52,000, so getStatsForEP returns start stats
         * only at 0 EP and final-evolution stats above it.
         */
        A(0, 0, 0, 0,0, true, 52 * EP_INCREMENT);
        public final double start;
        public final double evolution1;
        public final double evolution2;
        public final double evolution3;
        public final double finalEvolution;
        public final boolean isCapped;
        public final double cap;

        /**
         * getStatsForEP compares only against start through evolution3; finalEvolution, isCapped
         * and cap are not read anywhere in this class.
         */
        Class(double Start, double Evolution1, double Evolution2, double Evolution3, double FinalEvolution){
            this.start = Start;
            this.evolution1 = Evolution1;
            this.evolution2 = Evolution2;
            this.evolution3 = Evolution3;
            this.finalEvolution = FinalEvolution;
            this.isCapped = false;
            // Uncapped ranks record Integer.MAX_VALUE as their cap.
            this.cap = Integer.MAX_VALUE;
        }
        Class(double Start, double Evolution1, double Evolution2, double Evolution3, double FinalEvolution, boolean isCapped, double cap){
            this.start = Start;
            this.evolution1 = Evolution1;
            this.evolution2 = Evolution2;
            this.evolution3 = Evolution3;
            this.finalEvolution = FinalEvolution;
            this.isCapped = isCapped;
            this.cap = cap;
        }
    }

    //A class to store the stats of the item
    public static class StatsSet{
        //Identifiers: 0 = Start, 1 = Evolution1, 2 = Evolution2, 3 = Evolution3, 4 = FinalEvolution
        private final HashMap<Integer, float[]> statsMap;

        public StatsSet(HashMap<Integer, float[]> statsMap){
            // Keeps the given map itself, keyed 0 to 4 by stage.
            this.statsMap = statsMap;
        }
        //Finds the stats of the first stage whose EP threshold is not below the given EP
        public float[] getStatsForEP(double ep, Class itemClass) {
            // Example for S at 30,000 EP: it is above 1,000 and 25,000 but not above 50,000, so
            // evolution2 stats are returned; anything above 80,000 gets final evolution.
            if (ep <= itemClass.start) return getStart();
            if (ep <= itemClass.evolution1) return getEvolution1();
            if (ep <= itemClass.evolution2) return getEvolution2();
            if (ep <= itemClass.evolution3) return getEvolution3();
            return getFinalEvolution();
        }
        /**
         * Each getter returns null for a stage that was never set on the builder.
         */
        public float[] getStart(){return statsMap.get(0);}
        public float[] getEvolution1(){return statsMap.get(1);}
        public float[] getEvolution2(){return statsMap.get(2);}
        public float[] getEvolution3(){return statsMap.get(3);}
        public float[] getFinalEvolution(){
            return statsMap.get(4);
        }
    }

    //A bulder class to build stats
    public static class StatsBulder{
        //Stats Order: Damage, Attack Speed, Critical Hit Chance, Sweeping Damage Ratio, Entity Interaction Range
        private final HashMap<Integer, float[]> stats = new HashMap<>();
        public StatsBulder start(float Damage, float AttackSpeed, float CriticalHitChance, float SweepingDamageRatio, float EntityInteractionRange){
            // Each stage method stores a new five-value array under its key and returns the
            // builder for chaining; calling the same one twice keeps the later values.
            stats.put(0, new float[]{Damage, AttackSpeed, CriticalHitChance, SweepingDamageRatio, EntityInteractionRange});
            return this;
        }
        public StatsBulder evolution1(float Damage, float AttackSpeed, float CriticalHitChance, float SweepingDamageRatio, float EntityInteractionRange){
            stats.put(1, new float[]{Damage, AttackSpeed, CriticalHitChance, SweepingDamageRatio, EntityInteractionRange});
            return this;
        }
        public StatsBulder evolution2(float Damage, float AttackSpeed, float CriticalHitChance, float SweepingDamageRatio, float EntityInteractionRange){
            stats.put(2, new float[]{Damage, AttackSpeed, CriticalHitChance, SweepingDamageRatio, EntityInteractionRange});
            return this;
        }
        public StatsBulder evolution3(float Damage, float AttackSpeed, float CriticalHitChance, float SweepingDamageRatio, float EntityInteractionRange){
            stats.put(3, new float[]{Damage, AttackSpeed, CriticalHitChance, SweepingDamageRatio, EntityInteractionRange});
            return this;
        }
        public StatsBulder finalEvolution(float Damage, float AttackSpeed, float CriticalHitChance, float SweepingDamageRatio, float EntityInteractionRange){
            stats.put(4, new float[]{Damage, AttackSpeed, CriticalHitChance, SweepingDamageRatio, EntityInteractionRange});
            return this;
        }
        public StatsSet build(){
            // Passes the builder's own map rather than a copy, so stages set after build also
            // change the returned StatsSet.
            return new StatsSet(stats);
        }
    }
}
