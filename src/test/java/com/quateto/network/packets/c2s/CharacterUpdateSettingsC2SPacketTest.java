/*
 * Checks the settings packet that toggles a companion's limited targeting. Sent for the player's
 * own companion it flips the flag, and while the flag is on, a hit on another owner's companion is
 * cancelled and leaves its health unchanged. Sent for a companion with a random owner it changes
 * nothing. With targetMode at 2 the packet leaves the flag as it was.
 */
package com.quateto.network.packets.c2s;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.GobweEntity;
import com.quateto.entity.GobzoEntity;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CharacterUpdateSettingsC2SPacketTest extends HostTest {
    @Test
    void theOwnersToggleLimitsTargetingAndTheForbiddenHitIsCancelled() {
        GobzoEntity gobzo = companion(BeyondGachaEntityTypes.GOBZO.get(), "gobzo");
        GobweEntity stranger = BeyondGachaEntityTypes.GOBWE.get().create(host.server.overworld());
        // A random owner UUID makes the stranger belong to someone other than the test player.
        stranger.setOwnerUUID(UUID.randomUUID());
        stranger.tickCount = 100;
        host.server.overworld().addFreshEntity(stranger);

        // Each send for gobzo flips the flag: here it turns on, and the later send turns it off
        // again.
        NetworkManager.sendToServer(new CharacterUpdateSettingsC2SPacket(gobzo.getId()));
        assertTrue(gobzo.isLimitedTargeting());
        float health = stranger.getHealth();
        // doHurtTarget returns false and the stranger's health is unchanged, so the hit is
        // cancelled and not merely weakened.
        assertFalse(gobzo.doHurtTarget(stranger));
        assertEquals(health, stranger.getHealth());

        // someone else's companion is not toggled
        NetworkManager.sendToServer(new CharacterUpdateSettingsC2SPacket(stranger.getId()));
        assertFalse(stranger.isLimitedTargeting());

        NetworkManager.sendToServer(new CharacterUpdateSettingsC2SPacket(gobzo.getId()));
        assertFalse(gobzo.isLimitedTargeting());
        assertTrue(gobzo.doHurtTarget(stranger));
        assertTrue(stranger.getHealth() < health);

        // other target modes leave the setting alone
        GachaCharacterEntity.BASE_CONFIG.targeting.targetMode = 2;
        NetworkManager.sendToServer(new CharacterUpdateSettingsC2SPacket(gobzo.getId()));
        // The mode is set to 3 after the send, so the assertion reflects the send made under mode
        // 2.
        GachaCharacterEntity.BASE_CONFIG.targeting.targetMode = 3;
        assertFalse(gobzo.isLimitedTargeting());
    }
}
