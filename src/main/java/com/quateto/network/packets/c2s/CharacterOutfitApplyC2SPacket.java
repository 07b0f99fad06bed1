/*
 * Carries a client request to put a named outfit on one of the player's character contracts, then
 * checks it on the server and either applies it at once or first charges genesis coins and grants
 * ownership. The request travels as a UUID and a UTF-8 string. handle checks the contract, the
 * outfit and the deployed state, and then reaches applyOutfit. applyOutfit writes the outfit name
 * into the contract's stored entity data, saves the player info and sends it back so the contracts
 * GUI reopens with the change.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.outfit.GachaCharacterOutfit;
import com.quateto.entity.outfit.GachaCharacterOutfitRegistry;
import com.quateto.network.packets.s2c.OpenContractsGuiS2CPacket;
import com.quateto.utils.ContractUtils;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public record CharacterOutfitApplyC2SPacket(UUID contractUUID, String outfitName) implements CustomPacketPayload {

    public static final Type<CharacterOutfitApplyC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("char_outfit_apply_c2s"));
    /**
     * The codec writes the UUID first and the string second, and reads them back in that order
     * into the record's canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CharacterOutfitApplyC2SPacket> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, CharacterOutfitApplyC2SPacket::contractUUID,
                    ByteBufCodecs.STRING_UTF8, CharacterOutfitApplyC2SPacket::outfitName,
                    CharacterOutfitApplyC2SPacket::new
            );

    public static void send(UUID contractUUID, String outfitName) {
        NetworkManager.sendToServer(new CharacterOutfitApplyC2SPacket(contractUUID, outfitName));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    private static void saveAndSyncGui(ServerPlayer player, PlayerGachaInfo info) {
        PlayerInfoStorage.save(player.getUUID(), info);
        // If the codec cannot encode the info, orElseThrow throws here, after the save has already
        // happened, and no GUI packet is sent.
        CompoundTag playerInfo = (CompoundTag) PlayerGachaInfo.CODEC.encodeStart(NbtOps.INSTANCE, info).result().orElseThrow();
        OpenContractsGuiS2CPacket.send(player, playerInfo);
    }

    public static void handle(CharacterOutfitApplyC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer player = (ServerPlayer) context.getPlayer();
            PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
            CharacterContract contract = info.getContractByUUID(packet.contractUUID);
            // An unknown contract UUID ends the request silently, and so does an outfit name the
            // registry doesn't know for that hero.
            if (contract == null) return;

            GachaCharacterOutfit outfit = GachaCharacterOutfitRegistry.getOutfit(contract.getHeroId(), packet.outfitName);
            if (outfit == null) return;

            // This check comes before any charge, so a deployed character is never billed.
            if (contract.isDeployed()) {
                player.sendSystemMessage(Component.literal("You need to recall this character before changing an outfit."));
                return;
            }

            String fullOutfitName = contract.getHeroId().toString() + ":" + packet.outfitName;
            // The key is the hero id, a colon and the outfit name, so hero id X with outfit
            // "summer" gives "X:summer". The purchase branch runs only when that key lacks
            // permission and the name is not "default".
            if (!info.checkOutfitPermission(fullOutfitName) && !packet.outfitName.equals("default")) {
                if (outfit.isLocked()) {
                    player.sendSystemMessage(Component.literal(String.format("You can't buy the outfit \"%s\" because it's WIP currently", packet.outfitName)));
                    return;
                }
                if (info.getGenesisCoinsAmount() < outfit.getCost()) {
                    player.sendSystemMessage(Component.literal(String.format("You don't have enough genesis coins to buy the outfit \"%s\", if you want to apply it, buy more coins in the shop", packet.outfitName)));
                    return;
                }

                // Coins are taken first, the outfit is granted only after that completes, and the
                // apply step runs last. server.execute puts that step on the server thread,
                // whichever thread completes the futures.
                info.takeGenesisCoinsAmount(outfit.getCost())
                        .thenCompose(v -> info.addOutfit(fullOutfitName))
                        .thenRun(() -> player.getServer().execute(() -> {
                            applyOutfit(contract, packet, player);
                            player.sendSystemMessage(Component.literal(String.format("You successfully bought the outfit \"%s\"", packet.outfitName)));
                        }));
            } else {
                // Owned outfits and "default" apply for free.
                applyOutfit(contract, packet, player);
            }
        });
    }

    private static void applyOutfit(CharacterContract contract, CharacterOutfitApplyC2SPacket packet, ServerPlayer player) {
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        CompoundTag entityData = contract.getEntityData();
        // Missing entity data starts as an empty tag, so OutfitName is its only entry.
        if (entityData == null) entityData = new CompoundTag();

        entityData.putString("OutfitName", packet.outfitName);
        contract.setEntityData(entityData);

        if (contract.isDeployed()) {
            GachaCharacterEntity deployedEntity = ContractUtils.attemptGetGachaCharacter(contract, player.serverLevel());
            // If no live entity is found, only the stored data changes.
            if (deployedEntity != null) {
                deployedEntity.setOutfit(packet.outfitName);
            }
        }
        saveAndSyncGui(player, info);
    }
}
