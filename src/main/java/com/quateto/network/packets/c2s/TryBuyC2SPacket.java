/*
 * Handles a client's request to buy a contract some number of times. The server checks that the
 * contract exists, that the amount is at least one and that the balance covers price times amount,
 * then deducts the coins. Once the deduction completes, each purchase is rolled into a hero or an
 * item, applied to the player's info and recorded. After that the info is saved and sent back in
 * full as NBT, with the amount bought. Chat messages, broadcasts and inventory changes are posted
 * to the server thread because the rolls run on whichever thread completes the coin update.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.ContractStorage;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.ServerContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.gui.component.contract.BoughtContractInfo;
import com.quateto.network.packets.s2c.BuyResultS2CPacket;
import com.quateto.registry.item.BeyondGachaItems;

import dev.architectury.networking.NetworkManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record TryBuyC2SPacket(ResourceLocation contractId, int amount) implements CustomPacketPayload {
    public static final Type<TryBuyC2SPacket> TYPE =
            new Type<>(BeyondGachaC.rl("try_buy_c2s"));

    /**
     * The contract id is written as a resource location, then the amount as a variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TryBuyC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, TryBuyC2SPacket::contractId,
            ByteBufCodecs.VAR_INT, TryBuyC2SPacket::amount,
            TryBuyC2SPacket::new);

    public static void send(ResourceLocation contractId, int amount) {
        NetworkManager.sendToServer(new TryBuyC2SPacket(contractId, amount));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final TryBuyC2SPacket packet, final NetworkManager.PacketContext context) {
        context.queue(() -> {
            Player player = context.getPlayer();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            processBuy(serverPlayer, packet.contractId(), packet.amount());
        });
    }

    private static void processBuy(ServerPlayer player, ResourceLocation id, int amount) {
        ServerContract cnt = ContractStorage.getContract(id);
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        // The long cast keeps the product from overflowing int: price 100 with amount 3 needs at
        // least 300 coins. A missing contract or an amount below one returns quietly, and nothing
        // is charged.
        if (cnt == null || amount < 1 || info.getCoinsAmount() < (long) cnt.price() * amount) return;
        // Coins are taken first. The rolls start only when this future completes, and saving and
        // the reply wait for the stage that completeBuy returns.
        info.addCoinsAmount(-cnt.price() * amount)
                .thenCompose(o -> completeBuy(amount, cnt, player, info, o))
                .thenRunAsync(() -> {
                    PlayerInfoStorage.save(player.getUUID(), info);
                    sendBuyResult(player, info, amount);
                }, player.getServer());
    }

    private static void sendBuyResult(ServerPlayer player, PlayerGachaInfo info, int amount) {
        player.getServer().execute(() -> {
            // orElseThrow throws if the codec cannot encode the info, and then no packet is sent.
            CompoundTag playerInfoTag = (CompoundTag) PlayerGachaInfo.CODEC.encodeStart(NbtOps.INSTANCE, info).result().orElseThrow();
            // The amount bought is sent as the packet's fresh-heroes count.
            BuyResultS2CPacket.send(player, playerInfoTag, amount);
        });
    }

    /**
     * Rolls the contract amount times, changing info directly on each roll. Any message or item
     * for the player is queued on the server thread rather than handled here.
     */
    private static CompletionStage completeBuy(int amount, ServerContract contract, ServerPlayer player, PlayerGachaInfo info, Object ignored) {
        List<CompletableFuture<?>> futures = new ArrayList<>();

        Map<String, Integer> apiIncrements = new HashMap<>();

        for (int q = 0; q < amount; q++) {
            Hero hero = contract.getLootFromContract(player, info);

            if (hero.type() == Hero.Type.CONTRACT) {
                // Check if the player has too many of this hero
                int currentCount = info.getHeroContractAmount(hero);
                // At or above the copy limit, a contract hero turns into souls instead: 5 for
                // COMMON, 20 for RARE, 100 for LEGENDARY and 0 for any other quality.
                if (currentCount >= PlayerGachaInfo.HERO_COPIES_LIMITATION) {
                    int souls = switch (hero.quality()) {
                        case COMMON -> 5;
                        case RARE -> 20;
                        case LEGENDARY -> 100;
                        default -> 0;
                    };
                    info.addSouls(souls);
                    // The hero keeps its id and type but is marked SOULS, so the purchase record
                    // shows the conversion.
                    hero = new Hero(hero.id(), Hero.Quality.SOULS, hero.type());
                    // Lambdas can capture only effectively final variables, and hero is
                    // reassigned, so a final copy is needed.
                    Hero finalHero = hero;
                    player.getServer().execute(() -> {
                        player.sendSystemMessage(Component.literal("Max copies reached for " + finalHero.id().getPath() + ". Converted to " + souls + " souls.").withStyle(ChatFormatting.GOLD));
                    });
                } else {
                    CharacterContract newContract = new CharacterContract(hero.id());
                    info.addContractSync(newContract);

                    Hero finalHero = hero;
                    player.getServer().execute(() -> {
                        // Only LEGENDARY heroes are announced, and only when the buyer has
                        // announcements on. The message goes to every online player.
                        if (finalHero.quality() == Hero.Quality.LEGENDARY && info.isAnnounceContracts()) {
                            Component heroName = Component.translatable(finalHero.id().toLanguageKey("hero")).withColor(finalHero.quality().getColor());
                            Component comp = Component.literal("").append(player.getName()).append(" got ").append(heroName);
                            player.getServer().getPlayerList().broadcastSystemMessage(comp, false);
                        }
                    });
                }
            } else if (hero.type() == Hero.Type.ITEM) {
                Hero finalHero1 = hero;

                player.getServer().execute(() -> {
                    Item item = BeyondGachaItems.ITEMS.getRegistrar().get(finalHero1.id());
                    // An id that is missing from the item registry is reported to the buyer, and
                    // no item is given.
                    if (item == null) {
                        player.sendSystemMessage(Component.literal("Error while giving item " + finalHero1.id().getPath()));
                    } else {
                        // When the inventory is full, the stack is dropped at the player rather
                        // than lost.
                        if (!player.addItem(new ItemStack(item))) player.drop(new ItemStack(item), false);
                    }
                });
            }

            // Every roll is recorded, soul conversions included, with the per-roll price and the
            // current time.
            info.addNewPurchase(new BoughtContractInfo(contract.id(), contract.price(), Instant.now(), hero));
        }

        // Update API
        for (String key : apiIncrements.keySet()) {
            futures.add(info.addContract(key, apiIncrements.get(key)));
        }

        // The stage completes when every future built from apiIncrements completes. With none,
        // allOf returns an already completed stage.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
    }
}
