// Stand-in for io.github.manasmods.manascore.skill.impl.SkillStorage.
package io.github.manasmods.manascore.skill.impl;

import com.google.common.collect.MapMaker;

import dev.architectury.event.events.common.TickEvent;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// Skills of one living entity. On every server tick: cooldowns drop by one each second,
// toggled ticking skills get onTick and held skills get onHeld until released.
public class SkillStorage extends Storage implements Skills {
    private static final StorageKey<SkillStorage> KEY =
            new StorageKey<>(ResourceLocation.fromNamespaceAndPath("manascore", "skill_storage"), SkillStorage.class);
    private static final Set<SkillStorage> LOADED = Collections.newSetFromMap(new MapMaker().weakKeys().makeMap());

    static {
        TickEvent.SERVER_POST.register(server -> {
            List.copyOf(LOADED).forEach(SkillStorage::tick);
        });
    }

    private final WeakReference<LivingEntity> owner;
    private final Map<ManasSkill, ManasSkillInstance> skills = new LinkedHashMap<>();
    final List<TickingSkill> heldSkills = new ArrayList<>();
    private int ticks;

    public SkillStorage(StorageHolder holder) {
        super(holder);
        this.owner = new WeakReference<>((LivingEntity) holder);
        LOADED.add(this);
    }

    public static StorageKey<SkillStorage> getKey() {
        return KEY;
    }

    @Override
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return List.copyOf(skills.values());
    }

    @Override
    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return Optional.ofNullable(skills.get(skill));
    }

    @Override
    public boolean learnSkill(ManasSkillInstance instance) {
        LivingEntity entity = owner.get();
        if (entity == null || skills.containsKey(instance.getSkill())) {
            return false;
        }
        Changeable<MutableComponent> message = Changeable.of(
                Component.translatable("manascore.skill.unlock", String.valueOf(instance.getSkillId())));
        if (SkillEvents.UNLOCK_SKILL.invoker().unlockSkill(instance, entity, message).isFalse()) {
            return false;
        }
        skills.put(instance.getSkill(), instance);
        instance.markDirty();
        instance.onLearnSkill(entity);
        markDirty();
        if (message.get() != null && entity instanceof Player player) {
            player.displayClientMessage(message.get(), false);
        }
        return true;
    }

    @Override
    public boolean startHoldSkill(ManasSkillInstance instance, int keyNumber, int mode) {
        LivingEntity entity = owner.get();
        if (entity == null || instance == null || !instance.canActivateSkill(entity, mode)) {
            return false;
        }
        if (mode < 0 || mode >= instance.getModes()) {
            return false;
        }
        if (instance.onCoolDown(mode) && !instance.canIgnoreCoolDown(entity, mode)) {
            return false;
        }
        instance.onPressed(entity, keyNumber, mode);
        instance.addHeldAttributeModifiers(entity, mode);
        TickingSkill.addTickingSkill(entity, instance.getSkill(), mode, keyNumber);
        checkAndMarkDirty(instance);
        return true;
    }

    // heldInterrupted: the hold was cut off (not a key release); onRelease then only runs if the skill asks for it.
    public void handleSkillRelease(ManasSkillInstance instance, int keyNumber, int mode, boolean heldInterrupted) {
        int heldTicks = 0;
        for (TickingSkill held : List.copyOf(heldSkills)) {
            if (held.getSkill() == instance.getSkill()) {
                heldTicks = held.getDuration();
                heldSkills.remove(held);
            }
        }
        release(instance, heldTicks, keyNumber, mode, heldInterrupted);
    }

    private void release(ManasSkillInstance instance, int heldTicks, int keyNumber, int mode, boolean heldInterrupted) {
        LivingEntity entity = owner.get();
        if (entity == null) {
            return;
        }
        if (!heldInterrupted || instance.getSkill().shouldTriggerReleaseOnHeldInterrupt(instance, entity, keyNumber, mode)) {
            if (instance.canActivateSkill(entity, mode) && mode >= 0 && mode < instance.getModes()
                    && (!instance.onCoolDown(mode) || instance.canIgnoreCoolDown(entity, mode))) {
                instance.onRelease(entity, heldTicks, keyNumber, mode);
            }
        }
        instance.removeAttributeModifiers(entity, mode);
        checkAndMarkDirty(instance);
    }

    @Override
    public void checkAndMarkDirty(ManasSkillInstance instance) {
        if (instance.isDirty()) {
            instance.resetDirty();
            markDirty();
        }
    }

    private void tick() {
        LivingEntity entity = owner.get();
        if (entity == null || !entity.isAlive() || entity.level() == null || entity.level().isClientSide()) {
            return;
        }
        boolean newSecond = ++ticks % 20 == 0;
        for (ManasSkillInstance instance : getLearnedSkills()) {
            if (newSecond) {
                for (int mode = 0; mode < instance.getModes(); mode++) {
                    if (instance.onCoolDown(mode)) {
                        instance.setCoolDown(instance.getCoolDown(mode) - 1, mode);
                    }
                }
            }
            if (instance.isToggled() && instance.canTick(entity)) {
                instance.onTick(entity);
            }
            checkAndMarkDirty(instance);
        }
        for (TickingSkill held : List.copyOf(heldSkills)) {
            if (!held.tick(this, entity)) {
                heldSkills.remove(held);
                getSkill(held.getSkill()).ifPresent(instance ->
                        release(instance, held.getDuration(), held.getKeyNumber(), held.getMode(), true));
            }
        }
    }

    @Override
    public void save(CompoundTag data) {
        ListTag list = new ListTag();
        for (ManasSkillInstance instance : skills.values()) {
            if (instance.getSkillId() != null) {
                list.add(instance.toNBT());
            }
        }
        data.put("skills", list);
    }

    @Override
    public void load(CompoundTag data) {
        skills.clear();
        heldSkills.clear();
        for (Tag tag : data.getList("skills", Tag.TAG_COMPOUND)) {
            if (tag instanceof CompoundTag compound) {
                ManasSkillInstance instance = ManasSkillInstance.fromNBT(compound);
                if (instance != null) {
                    skills.put(instance.getSkill(), instance);
                }
            }
        }
    }
}
