/*
 * Provides a command that runs clearResidualEffects on each selected gacha character the sender
 * may act on. A character qualifies when its owner is the executing player or the sender has
 * permission level 2. Other entities in the selection are skipped without any message.
 * clearResidualEffects is public and static, so it can be called outside the command as well.
 */
package com.quateto.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.quateto.entity.GachaCharacterEntity;

import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;

@Command("characterMovementFix")
public class GachaLingeringEffectFixCommand {
    @Execute
    public boolean attemptFixEntity(@SenderArg CommandSourceStack commandSourceStack, @EntityArg(EntityArg.Type.ENTITY) EntitySelector entity) throws CommandSyntaxException {
        List<? extends Entity> entities = entity.findEntities(commandSourceStack);
        for (Entity target : entities) {
            if (!(target instanceof GachaCharacterEntity gachaCharacterEntity))
                continue;

            // Owner and player are compared by reference, so the check passes when they are the
            // same object or when the sender holds permission level 2.
            if (gachaCharacterEntity.getOwner() != commandSourceStack.getPlayer() && !commandSourceStack.hasPermission(2))
                continue;

            clearResidualEffects(gachaCharacterEntity);
        }

        // Returns true even when the selector matched nothing or every target was skipped.
        return true;
    }

    public static void clearResidualEffects(GachaCharacterEntity character) {
        // Briefly apply and remove each effect so its removal cleanup runs on the character
        if (!character.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.PARALYSIS))) {
            character.addEffect(new MobEffectInstance(TensuraMobEffects.getReference(TensuraMobEffects.PARALYSIS)));
            character.removeEffect(TensuraMobEffects.getReference(TensuraMobEffects.PARALYSIS));
        }

        if (!character.hasEffect(TensuraMobEffects.getReference(TensuraMobEffects.MOVEMENT_INTERFERENCE))) {
            character.addEffect(new MobEffectInstance(TensuraMobEffects.getReference(TensuraMobEffects.MOVEMENT_INTERFERENCE)));
            character.removeEffect(TensuraMobEffects.getReference(TensuraMobEffects.MOVEMENT_INTERFERENCE));
        }
    }
}
