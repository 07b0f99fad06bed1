package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.command.GachaLingeringEffectFixCommand;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.network.packets.s2c.OpenContractsGuiS2CPacket;
import com.quateto.quest.task.subordinate.binary.SubordinateEvolveTask;
import com.quateto.quest.task.subordinate.binary.SubordinateRecallTask;
import com.quateto.quest.task.subordinate.binary.SubordinateReconstructTask;
import com.quateto.utils.ContractUtils;
import com.quateto.utils.EntityDataUtil;

import dev.architectury.networking.NetworkManager;

import io.github.manasmods.tensura.race.RaceHelper;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * The target UUID is all zeros when no second contract is involved; EVOLVE treats that value as
 * "evolve with souls".
 */
public record CharacterActionC2SPacket(Action action, UUID contractUUID, UUID targetUUID) implements CustomPacketPayload {

    public static final Type<CharacterActionC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("char_action_c2s"));
    /**
     * The action is sent as its enum ordinal, so both sides must share the same constant order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CharacterActionC2SPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(i -> Action.values()[i], Enum::ordinal), CharacterActionC2SPacket::action,
                    UUIDUtil.STREAM_CODEC, CharacterActionC2SPacket::contractUUID,
                    UUIDUtil.STREAM_CODEC, CharacterActionC2SPacket::targetUUID,
                    CharacterActionC2SPacket::new
            );

    /**
     * Holds the UUIDs of players with an evolution chain in flight. An entry is added just before
     * a chain starts and removed in its whenComplete, on success or failure.
     */
    private static final Set<UUID> activeLocks = ConcurrentHashMap.newKeySet();

    /**
     * Fills the target with the all-zero UUID, which EVOLVE reads as a soul evolution.
     */
    public static void send(CharacterActionC2SPacket.Action action, UUID contractUUID) {
        NetworkManager.sendToServer(new CharacterActionC2SPacket(action, contractUUID, new UUID(0, 0)));
    }

    /**
     * The server may swap main and material, keeping whichever contract has more EP.
     */
    public static void sendEvolve(UUID main, UUID material) {
        NetworkManager.sendToServer(new CharacterActionC2SPacket(Action.EVOLVE, main, material));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Saves first, then sends the whole encoded info back so the GUI reflects it. orElseThrow
     * throws if the codec cannot encode the info.
     */
    private static void saveAndSyncGui(ServerPlayer player, PlayerGachaInfo info) {
        PlayerInfoStorage.save(player.getUUID(), info);
        CompoundTag playerInfo = (CompoundTag) PlayerGachaInfo.CODEC.encodeStart(NbtOps.INSTANCE, info).result().orElseThrow();
        OpenContractsGuiS2CPacket.send(player, playerInfo);
    }

    /**
     * Runs on the server thread. An unknown contract UUID does nothing and saves nothing.
     */
    public static void handle(CharacterActionC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer player = (ServerPlayer) context.getPlayer();
            PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
            CharacterContract contract = info.getContractByUUID(packet.contractUUID);
            if (contract == null) return;

            // Set when an async chain will save on its own. Otherwise the save at the end runs
            // synchronously, unless a branch returned early.
            boolean requiresAsyncSave = false;

            switch (packet.action) {

                case DEPLOY -> attemptDeployCharacter(contract, player, info);
                case RECALL -> {
                    if (!contract.isDeployed()) return;
                    GachaCharacterEntity gce = ContractUtils.attemptGetGachaCharacter(contract, player.serverLevel());
                    // The entity may not be found, but the contract is marked undeployed either
                    // way.
                    if (gce != null) {
                        SubordinateRecallTask.trigger(gce);
                        gce.recall();
                    }
                    contract.setDeployed(false);
                }
                case RECONSTRUCT -> {
                    GachaCharacterEntity charToReconstruct = ContractUtils.createEntityFromContract(contract, player);
                    if (charToReconstruct != null) SubordinateReconstructTask.trigger(charToReconstruct);
                }
                case EVOLVE -> {
                    UUID playerUUID = player.getUUID();
                    // Rejects a second evolution while one is running; the return also skips the
                    // final save.
                    if (activeLocks.contains(playerUUID)) {
                        player.sendSystemMessage(Component.literal("Wait until the previous evolution ends").withColor(ChatFormatting.RED.getColor()));
                        return;
                    }
                    if (packet.targetUUID.toString().equals("00000000-0000-0000-0000-000000000000")) {
                        if (contract.getEvolution() >= 10) {
                            player.sendSystemMessage(Component.literal("The companion evolution level can't be higher than 10").withColor(ChatFormatting.RED.getColor()));
                            return;
                        }
                        Hero hero = HeroStorage.getHero(contract.getHeroId());
                        // Soul cost is COMMON 100, RARE 500, and 1000 for any other quality.
                        int soulsRequired = hero.quality() == Hero.Quality.COMMON ? 100 : (hero.quality() == Hero.Quality.RARE ? 500 : 1000);

                        if (info.getSoulsAmount() >= soulsRequired) {
                            requiresAsyncSave = true;
                            CharacterContract finalContract = contract;
                            activeLocks.add(playerUUID);
                            // Steps run in order: deduct souls, remove the contract, raise its
                            // evolution by one, re-add it, then spawn and save on the server
                            // thread.
                            info.addSouls(-soulsRequired)
                                    .thenCompose(v -> info.removeContract(finalContract))
                                    .thenRun(() -> finalContract.setEvolution(finalContract.getEvolution() + 1))
                                    .thenCompose(o -> info.addContract(finalContract))
                                    .thenRun(() -> player.getServer().execute(() -> {
                                        player.sendSystemMessage(Component.literal("Evolving with souls..."));
                                        GachaCharacterEntity charToEvolve = ContractUtils.createEntityFromContract(finalContract, player);
                                        if (charToEvolve != null) SubordinateEvolveTask.trigger(charToEvolve);
                                        saveAndSyncGui(player, info);
                                    }))
                                    .whenComplete((res, err) -> {
                                        activeLocks.remove(playerUUID);
                                        if (err != null) err.printStackTrace();
                                    });
                        } else {
                            player.sendSystemMessage(Component.literal("Not enough souls to evolve").withColor(ChatFormatting.RED.getColor()));
                        }
                    } else {
                        CharacterContract material = info.getContractByUUID(packet.targetUUID);
                        // Material must exist, be a different contract and share the same hero id.
                        if (material != null && !material.equals(contract) && contract.getHeroId().equals(material.getHeroId())) {
                            // The contract with more EP is kept and absorbs the other one
                            if (EntityDataUtil.getEPFromData(contract.getEntityData()) < EntityDataUtil.getEPFromData(material.getEntityData())) {
                                // On equal EP no swap happens, so the requested main contract is
                                // kept.
                                CharacterContract temp = contract;
                                contract = material;
                                material = temp;
                            }
                            // A deployed companion keeps its contract until it is recalled
                            if (material.isDeployed()) break;
                            // Combined levels are capped at 10, e.g. 6 + 5 = 11 is rejected.
                            // break, unlike return, still reaches the final save.
                            if (contract.getEvolution() + material.getEvolution() > 10) {
                                player.sendSystemMessage(Component.literal("The companion evolution level can't be higher than 10").withColor(ChatFormatting.RED.getColor()));
                                break;
                            }
                            requiresAsyncSave = true;
                            CharacterContract finalTargetContract = contract;
                            CharacterContract finalMaterial = material;
                            activeLocks.add(playerUUID);
                            // Material is removed and never re-added, so it is consumed. The kept
                            // contract is re-added with the summed evolution.
                            info.removeContract(material) // Remove material first
                                    .thenCompose(o -> info.removeContract(finalTargetContract))
                                    .thenRun(() -> finalTargetContract.setEvolution(finalTargetContract.getEvolution() + finalMaterial.getEvolution()))
                                    .thenCompose(o -> info.addContract(finalTargetContract))
                                    .thenRun(() -> player.getServer().execute(() -> {
                                        GachaCharacterEntity charToEvolve = ContractUtils.createEntityFromContract(finalTargetContract, player);
                                        if (charToEvolve != null) SubordinateEvolveTask.trigger(charToEvolve);
                                        saveAndSyncGui(player, info);
                                    }))
                                    .whenComplete((res, err) -> {
                                        activeLocks.remove(playerUUID);
                                        if (err != null) err.printStackTrace();
                                    });
                        }
                    }
                }
                case SKIP_COOLDOWN -> {
                    // Only dead contracts qualify; return skips the save.
                    if (!contract.isDead(player.level())) return;
                    long remainingTicks = contract.getReconstructionEnd() - player.level().getGameTime();
                    // Reconstruction already over: the end time is cleared for free.
                    if (remainingTicks <= 0) {
                        contract.setReconstructionEnd(0);
                    } else {
                        // Hours left h = ticks / 72000 and cost = 150 - (int)(70 * (1 - h)). For 1
                        // h left the cost is 150, for 30 min it is 115, and for 1 tick it is 81.
                        // More than an hour pushes the cost above 150, e.g. 2 h costs 220.
                        int cost = 150 - (int) (70.0F * (1.0F - (float) remainingTicks / 20.0F / 60.0F / 60.0F));
                        // Too few coins sends no message; only the synchronous save runs.
                        if (info.getCoinsAmount() >= cost) {
                            requiresAsyncSave = true;
                            CharacterContract finalContract1 = contract;
                            info.addCoinsAmount(-cost)
                                    .thenRun(() -> player.getServer().execute(() -> {
                                        // Cleared only after the coins have been deducted.
                                        finalContract1.setReconstructionEnd(0);
                                        saveAndSyncGui(player, info);
                                    }));
                        }
                    }
                }
                case TDL -> {
                    GachaCharacterEntity charToTDL = ContractUtils.attemptGetGachaCharacter(contract, player.serverLevel());
                    // Requires a loaded entity of CATASTROPHE tier, evolution exactly 10 and at
                    // least 999990 EP.
                    if (charToTDL != null && charToTDL.getTier() == GachaCharacterEntity.HeroTier.CATASTROPHE && contract.getEvolution() == 10 && !(EntityDataUtil.getEPFromData(contract.getEntityData()) < 999990)) {
                        IExistence existence = TensuraStorages.getExistenceFrom(charToTDL);
                        // Already a true demon lord: nothing changes, but the final save still
                        // runs.
                        if (existence.isTrueDemonLord()) break;
                        existence.setTrueDemonLord(true);
                        existence.markDirty();
                        RaceHelper.awakening(charToTDL, false);
                        charToTDL.evolveDemonLord();
                        charToTDL.manasCore$sync();
                        // The awakened entity state is written back into the contract so it
                        // outlives the entity.
                        CompoundTag updatedTag = new CompoundTag();
                        charToTDL.saveWithoutId(updatedTag);
                        contract.setEntityData(updatedTag);
                    }
                }

                case RETURN_FOR_SOULS -> {
                    // Deployed contracts can't be returned; return skips the save.
                    if (contract.isDeployed()) return;
                    Hero hero = HeroStorage.getHero(contract.getHeroId());
                    CharacterContract finalContract2 = contract;
                    // Souls granted are the quality amount times evolution, so evolution 0 yields
                    // none. requiresAsyncSave stays false, so the final save also runs before this
                    // chain finishes.
                    info.removeContract(contract)
                            .thenCompose(o -> info.addSouls(hero.quality().getSoulAmount() * finalContract2.getEvolution()))
                            .thenRun(() -> player.getServer().execute(() -> saveAndSyncGui(player, info)));
                }
            }

            // Reached by every action that neither returned early nor started a chain that saves
            // itself.
            if (!requiresAsyncSave) {
                saveAndSyncGui(player, info);
            }
        });
    }

    public static void attemptDeployCharacter(CharacterContract contract, ServerPlayer player, PlayerGachaInfo info) {
        // Dead or already deployed contracts are ignored silently.
        if (contract.isDead(player.level()) || contract.isDeployed()) return;
        // Deployed count is checked against the configured maximum before anything spawns.
        if (info.getDeployedCount() >= GachaCharacterEntity.BASE_CONFIG.targeting.maxCharactersDeployed) {
            player.sendSystemMessage(Component.literal("Maximum deployment limit reached."));
            return;
        }
        GachaCharacterEntity charToDeploy = ContractUtils.createEntityFromContract(contract, player);
        if (charToDeploy != null) {
            // Residual effects are cleared before the entity enters the world.
            GachaLingeringEffectFixCommand.clearResidualEffects(charToDeploy);
            player.level().addFreshEntity(charToDeploy);
            // Marked deployed only when an entity was actually created.
            contract.setDeployed(true);
            ContractUtils.applyPostSummonEffects(charToDeploy, contract, player);
        }
    }

    /**
     * Ordinals are the wire format; add new values only at the end.
     */
    public enum Action { DEPLOY, RECALL, RECONSTRUCT, EVOLVE, SKIP_COOLDOWN, TDL, RETURN_FOR_SOULS }
}
