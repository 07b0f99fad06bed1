// Stand-in for io.github.manasmods.tensura.ability.magic.summon.ISummoning.
package io.github.manasmods.tensura.ability.magic.summon;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface ISummoning<T extends Mob> {
    @Nullable
    EntityType<? extends T> getSummonedType(ManasSkillInstance instance, LivingEntity entity, int mode);

    void addAdditionalSummonData(ManasSkillInstance instance, LivingEntity entity, T summoned, int mode);

    void summonMagicCircle(ManasSkillInstance instance, LivingEntity entity, Vec3 pos, int heldTicks, int mode);

    ParticleOptions getSummoningParticle(ManasSkillInstance instance, int mode);

    SoundEvent getSummoningSound(ManasSkillInstance instance, int mode);

    SoundEvent getFailSound(ManasSkillInstance instance, int mode);
}
