/*
 * Handles a battlewill that fuses a GobtaEntity with a wolf or splits them again. On a key press,
 * a fused RangaGobtaEntity is split straight away. A plain GobtaEntity looks up its nearby fusion
 * target and, if that target qualifies, only starts the merge animation. A fused entity also
 * bypasses the cooldown. Players who learn the art get a warning message.
 */
package com.quateto.ability.battlewill.utility;

import com.quateto.entity.GobtaEntity;
import com.quateto.entity.RangaGobtaEntity;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.battlewill.Battlewill;
import io.github.manasmods.tensura.entity.monster.DirewolfEntity;
import io.github.manasmods.tensura.entity.variant.DirewolfVariant;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class FusionArt extends Battlewill {

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensura",
                "textures/temp_textures/item/confused_rimuru.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // The fused type is tested first, so a press on a fused entity always splits it and never
        // searches for a new target.
        if (entity instanceof RangaGobtaEntity rangaGobta) {
            rangaGobta.split();
        } else if (entity instanceof GobtaEntity gobta) {
            LivingEntity selectedEntity = gobta.getNearbyFusionTarget();
            // Nothing happens when there is no target or the target does not qualify.
            if (selectedEntity != null && isRangaOrTempestWolf(selectedEntity)) gobta.setMiscAnimation(GobtaEntity.DIREWOLF_MERGE.animationName);
        }
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity, int mode) {
        // Only the fused form skips the cooldown, so splitting is never blocked by it. The merge
        // still respects the cooldown.
        return entity instanceof RangaGobtaEntity;
    }

    private static boolean isRangaOrTempestWolf(LivingEntity selectedEntity) {
        // A Ranga always qualifies. A direwolf qualifies only as a tempest star wolf with at least
        // 1,000,000 max EP. With 999,999 EP it fails, and a plain tempest wolf fails whatever its
        // EP.
        return selectedEntity.getType() == BeyondGachaEntityTypes.RANGA.get()
                || (selectedEntity instanceof DirewolfEntity direwolf
                && (direwolf.getVariant() == DirewolfVariant.TEMPEST_STAR_WOLF
                && EnergyHelper.getMaxEP(direwolf) >= 1000000));
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity learner) {
        if (learner instanceof Player player)
            player.sendSystemMessage(Component.literal("THIS IS NOT MEANT TO BE ACQUIRED BY A PLAYER. IT WILL NOT WORK."));
    }
}
