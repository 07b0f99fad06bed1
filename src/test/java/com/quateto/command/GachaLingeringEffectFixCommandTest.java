/*
 * Checks the /characterMovementFix command, which strips movement-speed modifiers that paralysis
 * left on a companion. Two Gobzo companions are set up: one deployed for the host player through
 * the character action packet, and one created with a random owner. Both get paralysis attribute
 * modifiers. The command is run as a non-operator and then as an operator, and each time the test
 * checks which of the two gets its speed back.
 */
package com.quateto.command;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.network.packets.c2s.CharacterActionC2SPacket;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class GachaLingeringEffectFixCommandTest extends HostTest {
    @Test
    void theFixFreesTheSendersCompanionsAndAnyForAnOperator() {
        // a pulled companion, deployed from the character screen
        CharacterContract contract = new CharacterContract(rl("gobzo"));
        // The contract must be on the player's record before the DEPLOY packet names it by UUID;
        // the host tick that follows lets the server handle the packet and spawn the companion.
        info().addContractSync(contract);
        CharacterActionC2SPacket.send(CharacterActionC2SPacket.Action.DEPLOY, contract.getUuid());
        host.tick();
        // The deployed companion is looked up inside the player's own bounding box.
        GachaCharacterEntity own = host.server.overworld().getEntitiesOfClass(GachaCharacterEntity.class, host.player.getBoundingBox()).getFirst();
        GachaCharacterEntity stranger = BeyondGachaEntityTypes.GOBZO.get().create(host.server.overworld());
        stranger.setOwnerUUID(UUID.randomUUID());
        host.server.overworld().addFreshEntity(stranger);
        // paralysis wore off but left them held in place
        TensuraMobEffects.PARALYSIS.get().addAttributeModifiers(own.getAttributes(), 0);
        TensuraMobEffects.PARALYSIS.get().addAttributeModifiers(stranger.getAttributes(), 0);
        // The unmodified base speed, which a freed companion's final speed must equal again.
        double speed = own.getAttributes().getBaseValue(Attributes.MOVEMENT_SPEED);

        // Deopped first, so both commands below run with only the rights of the companion's owner.
        host.server.getPlayerList().deop(host.player);
        host.command("/characterMovementFix " + own.getUUID());
        host.command("/characterMovementFix " + stranger.getUUID());
        assertEquals(speed, own.getAttributeValue(Attributes.MOVEMENT_SPEED));
        // The stranger's speed stays 0, so without operator rights the command leaves other
        // players' companions alone.
        assertEquals(0, stranger.getAttributeValue(Attributes.MOVEMENT_SPEED));

        host.server.getPlayerList().op(host.player);
        // Once the player is an operator, the same command also frees a companion owned by someone
        // else.
        host.command("/characterMovementFix " + stranger.getUUID());
        assertEquals(speed, stranger.getAttributeValue(Attributes.MOVEMENT_SPEED));
    }
}
