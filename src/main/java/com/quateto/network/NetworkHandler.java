/*
 * Registers each custom payload of the mod with Architectury networking, pairing its type with a
 * stream codec and a handler. init is the only public entry point. It sends client-to-server
 * payloads through registerC2S, which always attaches a receiver. Server-to-client payloads go
 * through registerS2C, which attaches a receiver only on a physical client and otherwise records
 * just the type and codec. One client-to-server payload is registered only on the client, and
 * another goes through ManasCore's NetworkUtils instead of the local helper. Most lambdas forward
 * the decoded packet and the receiver context to the packet class's static handle method.
 */
package com.quateto.network;

import com.quateto.network.packets.c2s.CharacterActionC2SPacket;
import com.quateto.network.packets.c2s.CharacterOutfitApplyC2SPacket;
import com.quateto.network.packets.c2s.CharacterUpdateSettingsC2SPacket;
import com.quateto.network.packets.c2s.ClaimDailyRewardC2SPacket;
import com.quateto.network.packets.c2s.ExecuteTransferC2SPacket;
import com.quateto.network.packets.c2s.GatchaAcceptTOSC2SPacket;
import com.quateto.network.packets.c2s.GatchaActivateSubmitC2SPacket;
import com.quateto.network.packets.c2s.GatchaAdminSubmitC2SPacket;
import com.quateto.network.packets.c2s.OpenContractsGuiC2SPacket;
import com.quateto.network.packets.c2s.OpenDailyRewardsGuiC2SPacket;
import com.quateto.network.packets.c2s.OpenGachaGuiC2SPacket;
import com.quateto.network.packets.c2s.RequestServerListC2SPacket;
import com.quateto.network.packets.c2s.RequestTransferCostC2SPacket;
import com.quateto.network.packets.c2s.ToggleDailyPopupC2SPacket;
import com.quateto.network.packets.c2s.TryBuyC2SPacket;
import com.quateto.network.packets.s2c.BuyResultS2CPacket;
import com.quateto.network.packets.s2c.CharacterRewardS2CPacket;
import com.quateto.network.packets.s2c.GatchaAdminSessionResultS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenActivateScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenAdminScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenTOSScreenS2CPacket;
import com.quateto.network.packets.s2c.OpenContractsGuiS2CPacket;
import com.quateto.network.packets.s2c.OpenDailyRewardsS2CPacket;
import com.quateto.network.packets.s2c.OpenGachaGuiS2CPacket;
import com.quateto.network.packets.s2c.OpenServerTransferGuiS2CPacket;
import com.quateto.network.packets.s2c.SyncQuestsS2CPacket;
import com.quateto.network.packets.s2c.TransferCostResponseS2CPacket;
import com.quateto.network.packets.s2c.TransferResultS2CPacket;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import io.github.manasmods.manascore.network.api.util.NetworkUtils;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;

public class NetworkHandler {

    /**
     * The lambdas do not run here. Each runs later, when a matching payload arrives and its codec
     * has decoded it.
     */
    public static void init() {
        // ── C2S: действия игрока на клиенте → сервер ──
        registerC2S(OpenGachaGuiC2SPacket.TYPE,
                OpenGachaGuiC2SPacket.STREAM_CODEC,
                (packet, ctx) -> OpenGachaGuiC2SPacket.handle(packet, ctx));

        // registerC2S does not check the side, so each of these C2S registrations happens on both
        // client and server.
        registerC2S(GatchaAcceptTOSC2SPacket.TYPE,
                GatchaAcceptTOSC2SPacket.STREAM_CODEC,
                (packet, ctx) -> GatchaAcceptTOSC2SPacket.handle(packet, ctx));

        registerC2S(TryBuyC2SPacket.TYPE,
                TryBuyC2SPacket.STREAM_CODEC,
                (packet, ctx) -> TryBuyC2SPacket.handle(packet, ctx));

        registerC2S(OpenContractsGuiC2SPacket.TYPE,
                OpenContractsGuiC2SPacket.STREAM_CODEC,
                (packet, ctx) -> OpenContractsGuiC2SPacket.handle(packet, ctx));

        registerC2S(CharacterActionC2SPacket.TYPE,
                CharacterActionC2SPacket.STREAM_CODEC,
                (packet, ctx) -> CharacterActionC2SPacket.handle(packet, ctx));

        registerC2S(CharacterOutfitApplyC2SPacket.TYPE,
                CharacterOutfitApplyC2SPacket.STREAM_CODEC,
                (packet, ctx) -> CharacterOutfitApplyC2SPacket.handle(packet, ctx));

        registerC2S(OpenDailyRewardsGuiC2SPacket.TYPE,
                OpenDailyRewardsGuiC2SPacket.STREAM_CODEC,
                (packet, ctx) -> OpenDailyRewardsGuiC2SPacket.handle(packet, ctx));

        registerC2S(ClaimDailyRewardC2SPacket.TYPE,
                ClaimDailyRewardC2SPacket.STREAM_CODEC,
                (packet, ctx) -> ClaimDailyRewardC2SPacket.handle(packet, ctx));

        registerC2S(ToggleDailyPopupC2SPacket.TYPE,
                ToggleDailyPopupC2SPacket.STREAM_CODEC,
                (packet, ctx) -> ToggleDailyPopupC2SPacket.handle(packet, ctx));

        // Transfer requests are three separate payloads; the S2C transfer payloads are registered
        // in the second half of this method.
        registerC2S(RequestServerListC2SPacket.TYPE,
                RequestServerListC2SPacket.STREAM_CODEC,
                (packet, ctx) -> RequestServerListC2SPacket.handle(packet, ctx));

        registerC2S(RequestTransferCostC2SPacket.TYPE,
                RequestTransferCostC2SPacket.STREAM_CODEC,
                (packet, ctx) -> RequestTransferCostC2SPacket.handle(packet, ctx));

        registerC2S(ExecuteTransferC2SPacket.TYPE,
                ExecuteTransferC2SPacket.STREAM_CODEC,
                (packet, ctx) -> ExecuteTransferC2SPacket.handle(packet, ctx));

        // Platform.getEnv() reports the physical client, which includes a singleplayer integrated
        // server but not a dedicated one. On a dedicated server this payload gets no receiver.
        if (Platform.getEnv() == Dist.CLIENT) {
            // Регистрируем опциональные пакеты с проверкой на клиенте
            registerC2S(GatchaActivateSubmitC2SPacket.TYPE,
                    GatchaActivateSubmitC2SPacket.STREAM_CODEC,
                    (packet, ctx) -> GatchaActivateSubmitC2SPacket.handle(packet, ctx));
        }

        // Unlike the activation submit above, the admin submit is registered on every side.
        registerC2S(GatchaAdminSubmitC2SPacket.TYPE,
                GatchaAdminSubmitC2SPacket.STREAM_CODEC,
                (packet, ctx) -> GatchaAdminSubmitC2SPacket.handle(packet, ctx));

        // This one bypasses registerC2S and is registered through ManasCore's NetworkUtils. Its
        // lambda calls handle on the packet instance rather than a static method.
        NetworkUtils.registerC2SPayload(CharacterUpdateSettingsC2SPacket.TYPE,
                CharacterUpdateSettingsC2SPacket.STREAM_CODEC,
                (packet, ctx) -> packet.handle(ctx));

        // ── S2C: данные с сервера → клиент ──
        registerS2C(OpenGachaGuiS2CPacket.TYPE,
                OpenGachaGuiS2CPacket.STREAM_CODEC,
                (packet, ctx) -> OpenGachaGuiS2CPacket.handle(packet, ctx));

        // Every S2C registration goes through registerS2C, so on a dedicated server none of these
        // lambdas is attached and only encoding is set up.
        registerS2C(BuyResultS2CPacket.TYPE,
                BuyResultS2CPacket.STREAM_CODEC,
                (packet, ctx) -> BuyResultS2CPacket.handle(packet, ctx));

        registerS2C(OpenContractsGuiS2CPacket.TYPE,
                OpenContractsGuiS2CPacket.STREAM_CODEC,
                (packet, ctx) -> OpenContractsGuiS2CPacket.handle(packet, ctx));

        registerS2C(SyncQuestsS2CPacket.TYPE,
                SyncQuestsS2CPacket.STREAM_CODEC,
                (packet, ctx) -> SyncQuestsS2CPacket.handle(packet, ctx));

        registerS2C(GatchaOpenTOSScreenS2CPacket.TYPE,
                GatchaOpenTOSScreenS2CPacket.STREAM_CODEC,
                (packet, ctx) -> GatchaOpenTOSScreenS2CPacket.handle(packet, ctx));

        registerS2C(OpenDailyRewardsS2CPacket.TYPE,
                OpenDailyRewardsS2CPacket.STREAM_CODEC,
                (packet, ctx) -> OpenDailyRewardsS2CPacket.handle(packet, ctx));

        registerS2C(CharacterRewardS2CPacket.TYPE,
                CharacterRewardS2CPacket.STREAM_CODEC,
                (packet, ctx) -> CharacterRewardS2CPacket.handle(packet, ctx));

        registerS2C(OpenServerTransferGuiS2CPacket.TYPE,
                OpenServerTransferGuiS2CPacket.STREAM_CODEC,
                (packet, ctx) -> OpenServerTransferGuiS2CPacket.handle(packet, ctx));

        registerS2C(TransferCostResponseS2CPacket.TYPE,
                TransferCostResponseS2CPacket.STREAM_CODEC,
                (packet, ctx) -> TransferCostResponseS2CPacket.handle(packet, ctx));

        registerS2C(TransferResultS2CPacket.TYPE,
                TransferResultS2CPacket.STREAM_CODEC,
                (packet, ctx) -> TransferResultS2CPacket.handle(packet, ctx));

        registerS2C(GatchaOpenActivateScreenS2CPacket.TYPE,
                GatchaOpenActivateScreenS2CPacket.STREAM_CODEC,
                (packet, ctx) -> GatchaOpenActivateScreenS2CPacket.handle(packet, ctx));

        registerS2C(GatchaOpenAdminScreenS2CPacket.TYPE,
                GatchaOpenAdminScreenS2CPacket.STREAM_CODEC,
                (packet, ctx) -> GatchaOpenAdminScreenS2CPacket.handle(packet, ctx));

        registerS2C(GatchaAdminSessionResultS2CPacket.TYPE,
                GatchaAdminSessionResultS2CPacket.STREAM_CODEC,
                (packet, ctx) -> GatchaAdminSessionResultS2CPacket.handle(packet, ctx));
    }

    /**
     * The shared type parameter T binds the type, codec and receiver to one payload class, so a
     * codec for another payload does not compile.
     */
    private static <T extends CustomPacketPayload> void registerC2S(
            CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec,
            NetworkManager.NetworkReceiver<T> receiver) {
        NetworkManager.registerReceiver(NetworkManager.c2s(), type, codec, receiver);
    }

    /**
     * A dedicated server never receives these payloads, but it still needs each type and codec to
     * encode them when sending. The receiver lambdas are therefore attached only on the client
     * branch.
     */
    private static <T extends CustomPacketPayload> void registerS2C(
            CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec,
            NetworkManager.NetworkReceiver<T> receiver) {

        // getEnv reports the physical side, so a singleplayer game takes this branch too, because
        // its integrated server runs in the client's process.
        if (Platform.getEnv() == Dist.CLIENT) {
            // На клиенте регистрируем полноценный ресивер
            NetworkManager.registerReceiver(NetworkManager.s2c(), type, codec, receiver);
        } else {
            // На физическом сервере только регистрируем тип пакета для сериализации
            NetworkManager.registerS2CPayloadType(type, codec);
        }
    }

}
