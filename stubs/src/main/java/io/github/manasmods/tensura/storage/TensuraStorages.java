// Stand-in for io.github.manasmods.tensura.storage.TensuraStorages.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import io.github.manasmods.manascore.storage.impl.StorageManager;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.storage.spirit.ISpiritWielder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TensuraStorages {
    private static final Map<Entity, EntityStorage> LATE = new WeakHashMap<>();
    private static StorageKey<EntityStorage> ENTITY_STORAGE;

    public static void init() {
        StorageEvents.REGISTER_ENTITY_STORAGE.register(registry -> ENTITY_STORAGE = registry.register(
                ResourceLocation.fromNamespaceAndPath("tensura", "entity_storage"), EntityStorage.class,
                e -> e instanceof LivingEntity, EntityStorage::new));
    }

    public static IExistence getExistenceFrom(Entity entity) {
        return get(entity);
    }

    public static IAbility getAbilityFrom(Entity entity) {
        return get(entity);
    }

    public static ISpiritWielder getSpiritFrom(Entity entity) {
        return get(entity);
    }

    // Collecting the holder first lets our registration run; holders collected before Tensura
    // loaded get a side-table storage instead.
    private static EntityStorage get(Entity entity) {
        entity.manasCore$getCombinedStorage();
        EntityStorage storage = StorageManager.getStorage(entity, ENTITY_STORAGE);
        if (storage != null) return storage;
        synchronized (LATE) {
            return LATE.computeIfAbsent(entity, EntityStorage::new);
        }
    }

    // One storage per living entity holding its existence, ability slots and spirits.
    public static class EntityStorage extends Storage implements IExistence, IAbility, ISpiritWielder {
        private double magicule;
        private double aura;
        private double maxMagicule;
        private double maxAura;
        private double spiritualHealth = 1.0;
        private double gainedEP;
        private UUID permanentOwner;
        private UUID summoner;
        private Alignment alignment = Alignment.HUMAN;
        private boolean trueDemonLord;
        private int summonedSecond;
        private ManasSkill summonedAbility;
        private int summonedMode;
        private final List<AbilitySlot> slots = new ArrayList<>();
        private final Map<Element, SpiritualMagic.SpiritLevel> spirits = new EnumMap<>(Element.class);

        protected EntityStorage(StorageHolder holder) {
            super(holder);
        }

        @Override
        public double getEP() {
            return magicule + aura;
        }

        @Override
        public double getMagicule() {
            return magicule;
        }

        @Override
        public void setMagicule(double magicule) {
            this.magicule = Math.max(0, magicule);
        }

        @Override
        public double getAura() {
            return aura;
        }

        @Override
        public void setAura(double aura) {
            this.aura = Math.max(0, aura);
        }

        // Fallback maxima, used when the entity carries no Tensura max attributes.
        public double getMaxMagicule() {
            return maxMagicule;
        }

        public void setMaxMagicule(double maxMagicule) {
            this.maxMagicule = Math.max(0, maxMagicule);
        }

        public double getMaxAura() {
            return maxAura;
        }

        public void setMaxAura(double maxAura) {
            this.maxAura = Math.max(0, maxAura);
        }

        @Override
        public void setSpiritualHealth(double spiritualHealth) {
            this.spiritualHealth = spiritualHealth;
        }

        @Override
        public void setGainedEP(double gainedEP) {
            this.gainedEP = gainedEP;
        }

        public UUID getPermanentOwner() {
            return permanentOwner;
        }

        @Override
        public void setPermanentOwner(UUID owner) {
            this.permanentOwner = owner;
        }

        @Override
        public void setAlignment(Alignment alignment) {
            this.alignment = alignment;
        }

        @Override
        public boolean isTrueDemonLord() {
            return trueDemonLord;
        }

        @Override
        public void setTrueDemonLord(boolean trueDemonLord) {
            this.trueDemonLord = trueDemonLord;
        }

        @Override
        public int getSummonedSecond() {
            return summonedSecond;
        }

        @Override
        public void setSummonedSecond(int seconds) {
            this.summonedSecond = seconds;
        }

        @Override
        public void setSummoner(UUID summoner) {
            this.summoner = summoner;
        }

        @Override
        public void setSummonedAbility(ManasSkill ability, int mode) {
            this.summonedAbility = ability;
            this.summonedMode = mode;
        }

        @Override
        public void markDirty() {
            super.markDirty();
        }

        @Override
        public List<AbilitySlot> getAbilitySlots() {
            return slots;
        }

        @Override
        public void setAbilitySlot(int slot, ManasSkill skill, int mode) {
            while (slots.size() <= slot) {
                slots.add(new AbilitySlot(null, 0));
            }
            slots.set(slot, new AbilitySlot(skill, mode));
            markDirty();
        }

        @Override
        public SpiritualMagic.SpiritLevel getSpiritLevel(Element element) {
            return spirits.get(element);
        }

        @Override
        public void setSpiritLevel(Element element, SpiritualMagic.SpiritLevel level) {
            spirits.put(element, level);
            markDirty();
        }

        public void save(CompoundTag tag) {
            tag.putDouble("Magicule", magicule);
            tag.putDouble("Aura", aura);
            tag.putDouble("MaxMagicule", maxMagicule);
            tag.putDouble("MaxAura", maxAura);
            tag.putDouble("SpiritualHealth", spiritualHealth);
            tag.putDouble("GainedEP", gainedEP);
            if (permanentOwner != null) tag.putUUID("PermanentOwner", permanentOwner);
            if (summoner != null) tag.putUUID("Summoner", summoner);
            tag.putString("Alignment", alignment.name());
            tag.putBoolean("trueDemonLord", trueDemonLord);
            tag.putInt("SummonedSecond", summonedSecond);
            tag.putInt("SummonedMode", summonedMode);
            CompoundTag spiritTag = new CompoundTag();
            spirits.forEach((element, level) -> spiritTag.putString(element.name(), level.name()));
            tag.put("Spirits", spiritTag);
        }

        public void load(CompoundTag tag) {
            magicule = tag.getDouble("Magicule");
            aura = tag.getDouble("Aura");
            maxMagicule = tag.getDouble("MaxMagicule");
            maxAura = tag.getDouble("MaxAura");
            spiritualHealth = tag.contains("SpiritualHealth") ? tag.getDouble("SpiritualHealth") : 1.0;
            gainedEP = tag.getDouble("GainedEP");
            permanentOwner = tag.hasUUID("PermanentOwner") ? tag.getUUID("PermanentOwner") : null;
            summoner = tag.hasUUID("Summoner") ? tag.getUUID("Summoner") : null;
            alignment = tag.contains("Alignment") ? Alignment.valueOf(tag.getString("Alignment")) : Alignment.HUMAN;
            trueDemonLord = tag.getBoolean("trueDemonLord");
            summonedSecond = tag.getInt("SummonedSecond");
            summonedMode = tag.getInt("SummonedMode");
            spirits.clear();
            CompoundTag spiritTag = tag.getCompound("Spirits");
            for (Element element : Element.values()) {
                if (spiritTag.contains(element.name())) {
                    spirits.put(element, SpiritualMagic.SpiritLevel.valueOf(spiritTag.getString(element.name())));
                }
            }
        }
    }
}
