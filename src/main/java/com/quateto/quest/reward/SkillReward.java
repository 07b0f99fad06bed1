/*
 * Looks up the skill named by the "skill" id in the skill registry and passes it to
 * ExtendedSkillUtils.grantSkill. Unlike the rewards that pay a player, it does not look for an
 * owner, so a companion keeps the skill itself.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.quest.Quest;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SkillReward extends QuestReward {
    public static final MapCodec<SkillReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("skill").forGetter(r -> r.skillId)
    ).apply(inst, SkillReward::new));

    private final ResourceLocation skillId;
    public SkillReward(ResourceLocation skillId) { this.skillId = skillId; }
    public ResourceLocation getSkillId() { return skillId; }

    @Override
    public String getType() { return "skill"; }

    // granted to the entity that did the quest, player or companion
    @Override
    public void award(Quest quest, LivingEntity entity) {
        ManasSkill skill = SkillRegistry.SKILLS.get(skillId);
        // When the lookup gives null the reward is skipped, so an unknown id in quest data gives
        // nothing and raises no error.
        if (skill != null) ExtendedSkillUtils.grantSkill(entity, skill);
    }
}
