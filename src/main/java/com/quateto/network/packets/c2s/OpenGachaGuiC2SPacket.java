/*
 * Builds and sends everything the gacha screen needs: the player's info after a card sync with the
 * API, the server's contract list, and the modifications text and version from config. The packet
 * handler refuses requests when the configured openUIMode is 3. openGachaGUI itself is public and
 * is also called directly by GatchaAcceptTOSC2SPacket.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.config.ServerModificationsInfoConfig;
import com.quateto.database.contracts.ContractStorage;
import com.quateto.database.contracts.ServerContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.network.packets.s2c.OpenGachaGuiS2CPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record OpenGachaGuiC2SPacket() implements CustomPacketPayload {

    public static final Type<OpenGachaGuiC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("open_gui_c2s"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenGachaGuiC2SPacket> STREAM_CODEC = StreamCodec.unit(
            new OpenGachaGuiC2SPacket());

    public static void send() {
        NetworkManager.sendToServer(new OpenGachaGuiC2SPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenGachaGuiC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // The mode check runs before the player is read, so mode 3 blocks every request
            // arriving through this packet.
            if (GachaCharacterEntity.BASE_CONFIG.general.openUIMode == 3) return;
            Player player = context.getPlayer();

            if (player instanceof ServerPlayer serverPlayer) {
                openGachaGUI(serverPlayer);
            }
        });
    }
    public static void openGachaGUI(ServerPlayer player) {
        long bannerEndTimestamp = -1;
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        // Syncing first means the info encoded below already holds the API's card state.
        info.syncCardsWithApi();
        Tag playerInfo = PlayerGachaInfo.CODEC.encodeStart(NbtOps.INSTANCE, info).result().orElseThrow();
        Tag contracts = ServerContract.LIST_CODEC
                .encodeStart(NbtOps.INSTANCE, ContractStorage.getContracts())
                .result()
                .orElseThrow();
        // The contract list encodes to a list tag, not a compound, so it is wrapped under the
        // "contracts" key to fit the compound parameter.
        var contractsWrapper = new CompoundTag();
        contractsWrapper.put("contracts", contracts);
        String serverUuid = "";
        ServerModificationsInfoConfig.ServerModInfo serverModInfo = ServerModificationsInfoConfig.load();
        BeyondGachaC.LOGGER.info("Opening Gacha GUI Time Long set {}", bannerEndTimestamp);

        // The cast and the orElseThrow calls above assume encoding succeeds and yields a compound;
        // a failure throws before anything is sent.
        OpenGachaGuiS2CPacket.send(player, (CompoundTag) playerInfo, contractsWrapper, serverUuid, bannerEndTimestamp, serverModInfo.text(), serverModInfo.version());
    }


}
