/*
 * A unique skill that summons and strengthens tempest wolves. Holding the key counts ticks. At
 * tick 0 three direwolves are spawned and their UUIDs are stored in the skill's tag under Summon_0
 * to Summon_2. At tick 2 they are evolved and given extra aura, magicule and a regeneration skill.
 * Release then sets the cooldown or dismisses them, and shift-press also dismisses. While toggled
 * on, the skill buffs allied direwolves nearby each tick. The tag keys are the only link between
 * creating, upgrading and removing summons.
 */
package com.quateto.ability.skill.unique;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.magic.summon.ISummoning;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.magic.MagicCircle;
import io.github.manasmods.tensura.entity.monster.DirewolfEntity;
import io.github.manasmods.tensura.entity.variant.DirewolfVariant;
import io.github.manasmods.tensura.entity.variant.MagicCircleVariant;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.entity.MonsterEntityTypes;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;
import io.github.manasmods.tensura.world.TensuraGameRules;

import java.util.List;
import java.util.Objects;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MagewolvesSkill extends Skill implements ISummoning<DirewolfEntity> {
    public MagewolvesSkill() {
        super(SkillType.UNIQUE);
    }

    public @Nullable ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensura",
                "textures/temp_textures/item/confused_rimuru.png");
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling is allowed whenever mastery is not negative.
        return instance.getMastery() >= 0.0;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entityIn) {
        return instance.isToggled();
    }

    @SuppressWarnings("ConstantValue")
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Selects living, allied direwolves within 15 blocks of the user, excluding the user.
        List<LivingEntity> tempestWolves = entity.level().getEntitiesOfClass(LivingEntity.class,
                entity.getBoundingBox().inflate(15.0),
                (other) -> other.getType() == MonsterEntityTypes.DIREWOLF.get()
                        && !other.is(entity) && other.isAlive()
                        && other.isAlliedTo(entity));

        if (tempestWolves.isEmpty()) return;

        // The effect amplifier is 0 until the skill is mastered and 1 after.
        int level = instance.isMastered(entity) ? 1 : 0;
        for(LivingEntity wolf : tempestWolves) {
            // Wolves whose subordinate owner is the user are skipped, so only other allied
            // direwolves get the boost.
            if (Objects.equals(SubordinateHelper.getSubordinateOwnerUUID(wolf), entity.getUUID()))
                continue;

            // Lasts 240 ticks and is reapplied on every tick while toggled, so it stays active
            // only while a wolf remains in range.
            wolf.addEffect(new MobEffectInstance(
                    TensuraMobEffects.getReference(TensuraMobEffects.ALLY_BOOST),
                    240, level, false, false, false), entity);
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        if (entity.isShiftKeyDown())
            this.removeSummons(instance, entity);
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
        // Shift-held presses never summon, because shift is reserved for dismissing through
        // onPressed.
        if (instance.onCoolDown(0) || entity.isShiftKeyDown()) return false;

        // Tick 0 spawns all three wolves. Tick 1 is a gap that keeps the hold going. Tick 2
        // upgrades the wolves already stored. Any later tick ends the hold.
        if (heldTicks == 0) {
            for (int i = 0; i < 3; i++) {
                this.createSummon(instance, entity, mode, entity.position(), String.format("Summon_%s", i));
            }
            return true;
        }
        if (heldTicks == 1)
            return true;
        if (heldTicks == 2) {
            this.upgradeSummons(instance, entity);
            return true;
        }
        return false;
    }

    public boolean shouldTriggerReleaseOnHeldInterrupt(ManasSkillInstance instance, LivingEntity livingEntity, int keyNumber, int mode) {
        return true;
    }

    public int getMaxHeldTime(ManasSkillInstance instance, LivingEntity livingEntity) {
        return 3;
    }

    /**
     * A hold that reaches 3 ticks keeps the wolves and starts a 600 cooldown. A release at ticks 1
     * or 2 removes the summons. A release at tick 0 leaves them in place with no cooldown set.
     */
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int keyNumber, int mode) {
        if (heldTicks == 3)
            instance.setCoolDowns(600);
        else if (heldTicks != 0)
            this.removeSummons(instance, entity);
    }

    public void removeSummons(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag nbt = instance.getOrCreateTag();
        // The cast to ServerLevel assumes this runs on the server side.
        ServerLevel world = (ServerLevel)entity.level();

        for(int i = 0; i < 3; ++i) {
            // no summon was ever stored under this key
            if (!nbt.hasUUID(String.format("Summon_%s", i)))
                continue;
            Entity summon = world.getEntity(nbt.getUUID(String.format("Summon_%s", i)));
            // The key is removed even when the entity is no longer loaded, so a stale UUID is not
            // looked up again.
            nbt.remove(String.format("Summon_%s", i));
            if (summon instanceof LivingEntity livingEntity) {
                // The cooldown shrinks by the summon's stored summoned seconds. For example, a 600
                // cooldown minus the 200 set at spawn leaves 400.
                instance.setCoolDowns(instance.getCoolDown(0) - TensuraStorages.getExistenceFrom(livingEntity).getSummonedSecond());
                DamageSource source = TensuraDamageTypes.getDamageSource(
                        entity.level(), TensuraDamageTypes.ENERGY_SOURCE_LOST)
                        .tensura$setCustomMessage("tensura.summon.end");
                // Damage equal to max health is dealt with an energy-source-lost type and a custom
                // message.
                livingEntity.hurt(source, livingEntity.getMaxHealth());
            }
        }
    }

    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity summoner, LivingEntity source, DamageSource damageSource) {
        super.onSubordinateDeath(instance, summoner, source, damageSource);
    }

    @Nullable
    public EntityType<? extends DirewolfEntity> getSummonedType(ManasSkillInstance instance, LivingEntity entity, int modeValue) {
        return MonsterEntityTypes.DIREWOLF.get();
    }

    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity, int mode) {
        // Shift bypasses the cooldown so summons can still be dismissed while it runs.
        return entity.isShiftKeyDown();
    }

    public void createSummon(ManasSkillInstance instance, LivingEntity entity, int mode, Vec3 pos, String tagName) {
        EntityType<? extends DirewolfEntity> entityType = this.getSummonedType(instance, entity, mode);
        if (entityType != null) {
            Level world = entity.level();
            // The type comes from getSummonedType, which is always DIREWOLF here. A null type or a
            // failed create simply skips this slot and stores no UUID.
            DirewolfEntity mob = entityType.create(world);
            if (mob != null) {
                mob.setPos(pos);
                // Picks a random land position within 5 blocks horizontally and 5 vertically. If
                // none is found, the wolf stays at the given position.
                Vec3 check = LandRandomPos.getPos(mob, 5, 5);
                if (check != null)
                    mob.setPos(check);

                // The spawn is finalized and the summon data is applied before the wolf is added
                // to the world, so it enters already configured.
                mob.finalizeSpawn((ServerLevelAccessor)world, world.getCurrentDifficultyAt(ObjectSelectionHelper.getBlockPos(pos)),
                        MobSpawnType.MOB_SUMMONED, null);
                this.addAdditionalSummonData(instance, entity, mob, mode);
                world.addFreshEntity(mob);
                mob.onShadowStorageSpawned();
                mob.lookAt(EntityAnchorArgument.Anchor.EYES, entity.getEyePosition());
                // This tag key is what removeSummons and upgradeSummons later read to find this
                // wolf.
                instance.getOrCreateTag().putUUID(tagName, mob.getUUID());
            }
        }
    }

    public void upgradeSummons(ManasSkillInstance instance, LivingEntity livingEntity) {
        CompoundTag nbt = instance.getOrCreateTag();
        ServerLevel world = (ServerLevel)livingEntity.level();
        for (int i = 0; i < 3; i++) {
            Entity summon = world.getEntity(nbt.getUUID(String.format("Summon_%s", i)));

            if (summon instanceof DirewolfEntity direwolf) {
                final double maxEP = EnergyHelper.getMaxEP(livingEntity);
                // The thresholds stack on the caster's max EP. At 500,000 the wolf evolves once,
                // and at 1,000,000 or more it evolves twice.
                if (maxEP >= 200_000D)
                    direwolf.evolve();

                if (maxEP >= 1000000)
                    direwolf.evolve();

                // Game-rule caps bound how much aura or magicule one upgrade can add.
                final double maxMPLimit = livingEntity.level().getGameRules().getInt(TensuraGameRules.MAX_MP_GAIN);
                final double maxAPLimit = livingEntity.level().getGameRules().getInt(TensuraGameRules.MAX_AP_GAIN);

                final AttributeInstance aura = direwolf.getAttribute(TensuraAttributes.MAX_AURA);
                if (aura != null) {
                    // Adds 10 to 20 percent of the caster's max aura, capped by the rule. For a
                    // caster with 100,000 max aura, a random 0.5 gives 15,000, unless MAX_AP_GAIN
                    // is lower. The current aura is then raised by the new base.
                    aura.setBaseValue(aura.getBaseValue() + Math.min(
                            (EnergyHelper.getMaxAura(livingEntity) * 0.1)
                                    * (1 + livingEntity.getRandom().nextDouble()),
                            maxAPLimit));

                    EnergyHelper.gainAura(direwolf, aura.getBaseValue(), EnergyHelper.GainType.NORMAL);
                }

                final AttributeInstance magicule = direwolf.getAttribute(TensuraAttributes.MAX_MAGICULE);
                if (magicule != null) {
                    // The same formula applies to magicule: 10 percent of the caster's max, times
                    // 1 to 2, capped by MAX_MP_GAIN.
                    magicule.setBaseValue(magicule.getBaseValue() + Math.min(
                            (EnergyHelper.getMaxMagicule(livingEntity) * 0.1)
                                    * (1 + livingEntity.getRandom().nextDouble()),
                            maxMPLimit));

                    EnergyHelper.gainMagicule(direwolf, magicule.getBaseValue(), EnergyHelper.GainType.NORMAL);
                }

                // Each upgraded wolf learns ultraspeed regeneration already toggled on.
                final ManasSkillInstance newInstance = ExtraSkills.ULTRASPEED_REGENERATION.get().createDefaultInstance();
                newInstance.onToggleOn(direwolf);
                newInstance.setToggled(true);
                SkillHelper.learnSkill(direwolf, newInstance);
            }
        }
    }

    public void addAdditionalSummonData(ManasSkillInstance instance, LivingEntity entity, DirewolfEntity summoned, int mode) {
        // Each summon becomes a star tempest wolf owned by the caster and drops no experience.
        summoned.setVariant(DirewolfVariant.TEMPEST_WOLF);
        summoned.setStar(true);
        summoned.setOwnerUUID(entity.getUUID());
        summoned.skipDropExperience();

        IExistence existence = TensuraStorages.getExistenceFrom(summoned);
        // Records 200 summoned seconds, the summoner and this skill, then marks the existence data
        // dirty so the change is saved.
        existence.setSummonedSecond(200);
        existence.setSummoner(entity.getUUID());
        existence.setSummonedAbility(this, mode);
        existence.markDirty();
        summoned.setOwnerCommand(3);
    }

    public void summonMagicCircle(ManasSkillInstance instance, LivingEntity entity, Vec3 pos, int heldTicks, int mode) {
        // Sends the skill's aura and magicule costs for this mode to the magic circle as one pair.
        Pair<Double, Double> materialCost = Pair.of(getAuraCost(entity, instance, mode),
                getMagiculeCost(entity, instance, mode));
        MagicCircle.castMagicCircle(3.0F, 30, pos,
                MagicCircleVariant.OTHERWORLDER, entity,
                instance.getOrCreateTag(), instance,
                mode, materialCost);
    }

    public ParticleOptions getSummoningParticle(ManasSkillInstance instance, int mode) {
        // Returns no particle, no summoning sound and no fail sound for any mode.
        return null;
    }

    public SoundEvent getSummoningSound(ManasSkillInstance instance, int mode) {
        return null;
    }

    public SoundEvent getFailSound(ManasSkillInstance instance, int mode) {
        return null;
    }
}
