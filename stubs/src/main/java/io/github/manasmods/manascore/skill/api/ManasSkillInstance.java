// Stand-in for io.github.manasmods.manascore.skill.api.ManasSkillInstance.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.skill.impl.SkillRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

// One learned skill of one entity: toggle state, mastery, per-mode cooldowns (seconds) and a free tag.
public class ManasSkillInstance {
    private final ManasSkill skill;
    private final Map<Integer, Integer> coolDowns = new HashMap<>();
    private boolean toggled;
    private double mastery;
    @Nullable
    private CompoundTag tag;
    private boolean dirty;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public @Nullable ResourceLocation getSkillId() {
        return skill.getRegistryName();
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        markDirty();
    }

    public int getCoolDown(int mode) {
        return coolDowns.getOrDefault(mode, 0);
    }

    public void setCoolDown(int coolDown, int mode) {
        coolDowns.put(mode, Math.max(0, coolDown));
        markDirty();
    }

    public void setCoolDowns(int coolDown) {
        for (int mode = 0; mode < getModes(); mode++) {
            setCoolDown(coolDown, mode);
        }
    }

    public boolean onCoolDown(int mode) {
        return getCoolDown(mode) > 0;
    }

    public double getMastery() {
        return mastery;
    }

    public void setMastery(double mastery) {
        this.mastery = mastery;
        markDirty();
    }

    public int getMaxMastery() {
        return skill.getMaxMastery();
    }

    public boolean isMastered(LivingEntity entity) {
        return mastery >= getMaxMastery();
    }

    public void addMasteryPoint(LivingEntity entity) {
        skill.addMasteryPoint(this, entity);
    }

    public int getModes() {
        return skill.getModes();
    }

    public boolean canBeToggled(LivingEntity entity) {
        return skill.canBeToggled(this, entity);
    }

    public boolean canTick(LivingEntity entity) {
        return skill.canTick(this, entity);
    }

    public boolean canInteractSkill(LivingEntity entity) {
        return skill.canInteractSkill(this, entity);
    }

    public boolean canActivateSkill(LivingEntity entity, int mode) {
        return skill.canActivateSkill(this, entity, mode);
    }

    public boolean canIgnoreCoolDown(LivingEntity entity, int mode) {
        return skill.canIgnoreCoolDown(this, entity, mode);
    }

    public int getMaxHeldTime(LivingEntity entity) {
        return skill.getMaxHeldTime(this, entity);
    }

    public void onToggleOn(LivingEntity entity) {
        skill.onToggleOn(this, entity);
    }

    public void onTick(LivingEntity entity) {
        skill.onTick(this, entity);
    }

    public void onPressed(LivingEntity entity, int keyNumber, int mode) {
        skill.onPressed(this, entity, keyNumber, mode);
    }

    public boolean onHeld(LivingEntity entity, int heldTicks, int mode) {
        return skill.onHeld(this, entity, heldTicks, mode);
    }

    public void onRelease(LivingEntity entity, int heldTicks, int keyNumber, int mode) {
        skill.onRelease(this, entity, heldTicks, keyNumber, mode);
    }

    public void onLearnSkill(LivingEntity entity) {
        skill.onLearnSkill(this, entity);
    }

    public void addHeldAttributeModifiers(LivingEntity entity, int mode) {
        skill.addHeldAttributeModifiers(this, entity, mode);
    }

    public void removeAttributeModifiers(LivingEntity entity, int mode) {
        skill.removeAttributeModifiers(this, entity, mode);
    }

    public void markDirty() {
        this.dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void resetDirty() {
        this.dirty = false;
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        ResourceLocation id = getSkillId();
        nbt.putString("skill", id == null ? "" : id.toString());
        nbt.putBoolean("toggled", toggled);
        nbt.putDouble("mastery", mastery);
        int[] modes = new int[getModes()];
        for (int mode = 0; mode < modes.length; mode++) {
            modes[mode] = getCoolDown(mode);
        }
        nbt.putIntArray("coolDowns", modes);
        if (tag != null) {
            nbt.put("tag", tag.copy());
        }
        return nbt;
    }

    // Null when the stored skill id is not registered.
    public static @Nullable ManasSkillInstance fromNBT(CompoundTag nbt) {
        String id = nbt.getString("skill");
        ManasSkill skill = id.isEmpty() ? null : SkillRegistry.SKILLS.get(ResourceLocation.parse(id));
        if (skill == null) {
            return null;
        }
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.toggled = nbt.getBoolean("toggled");
        instance.mastery = nbt.getDouble("mastery");
        int[] modes = nbt.getIntArray("coolDowns");
        for (int mode = 0; mode < modes.length; mode++) {
            instance.coolDowns.put(mode, modes[mode]);
        }
        instance.tag = nbt.contains("tag") ? nbt.getCompound("tag").copy() : null;
        return instance;
    }
}
