/*
 * Handles a client's field-less request to claim its daily reward. On the server thread the
 * handler loads the player's gacha info and takes one of two paths. The API-backed path checks
 * that rewards are active, that the current day is valid and that today is not already claimed.
 * The local path enforces a 24-hour wait since the last claim. Both paths call claimDaily
 * asynchronously, then return to the server thread to grant the reward, notify the player, save
 * the info and resend the daily-rewards tag so the client screen refreshes.
 */
package com.quateto.network.packets.c2s;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.OpenDailyRewardsS2CPacket;
import com.quateto.quest.DailyReward;
import com.quateto.quest.DailyRewardsRepository;
import com.quateto.quest.reward.CharacterReward;

import dev.architectury.networking.NetworkManager;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record ClaimDailyRewardC2SPacket() implements CustomPacketPayload {

    public static final Type<ClaimDailyRewardC2SPacket> TYPE = new Type<>(BeyondGachaC.rl("claim_daily_rew_c2s"));

    /**
     * The packet has no fields, so the unit codec writes nothing and decodes every packet as the
     * same shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClaimDailyRewardC2SPacket> STREAM_CODEC = StreamCodec.unit(
            new ClaimDailyRewardC2SPacket());

    public static void send() {
        NetworkManager.sendToServer(new ClaimDailyRewardC2SPacket());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClaimDailyRewardC2SPacket packet, NetworkManager.PacketContext context) {
        // queue defers the work to the game thread, and the ServerPlayer check drops the request
        // when the context player is not server-side.
        context.queue(() -> {
            Player player = context.getPlayer();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(serverPlayer.getUUID());
            if (info.isApiDailyRewards()) {
                handleApiClaim(serverPlayer, info);
            } else {
                handleLocalClaim(serverPlayer, info);
            }
        });

    }

    private static void handleApiClaim(ServerPlayer player, PlayerGachaInfo info) {
        if (!info.isDailyRewardsActive()) {
            sendDailyMessage(player, Component.literal("Daily rewards are not active right now.").withStyle(ChatFormatting.RED));
            return;
        }

        // A day of zero or less means nothing is claimable right now; a positive day is still
        // refused if it is already marked claimed or the once-per-day check fails.
        int day = info.getCurDailyToClaim();
        if (day <= 0) {
            sendDailyMessage(player, Component.literal("There is no daily reward available right now.").withStyle(ChatFormatting.RED));
            return;
        }

        if (info.hasClaimedDailyRewardDay(day) || !info.canClaimDailyToday()) {
            sendDailyMessage(player, Component.literal("You already claimed today's daily reward.").withStyle(ChatFormatting.RED));
            return;
        }

        // A null lookup is split by the reward count: with 7 rewards, day 8 means the series is
        // finished, while an absent day 3 means this server's reward set lacks that day.
        DailyReward reward = DailyRewardsRepository.getRewards().get(day);
        if (reward == null) {
            int maxDay = DailyRewardsRepository.getRewards().size();
            if (day > maxDay) {
                sendDailyMessage(player, Component.literal("You already claimed all the daily rewards.").withStyle(ChatFormatting.GOLD));
            } else {
                sendDailyMessage(player, Component.literal("Daily reward day " + day + " is missing on this server.").withStyle(ChatFormatting.RED));
            }
            return;
        }

        // The claim future may complete off the server thread, so granting, saving and sending are
        // posted back with execute; on failure the player sees the root-cause message and nothing
        // is granted.
        info.claimDaily().whenComplete((ignored, throwable) -> player.getServer().execute(() -> {
            if (throwable != null) {
                sendDailyMessage(player, Component.literal("Daily reward claim failed: " + getErrorMessage(throwable)).withStyle(ChatFormatting.RED));
                return;
            }

            awardDailyReward(reward, player);
            sendDailyMessage(player, Component.literal("You successfully claimed the daily reward for day " + reward.day()).withStyle(ChatFormatting.GREEN));
            // Saving comes after the award, and the resent tag reflects the claimed state, so an
            // open screen updates without another request.
            PlayerInfoStorage.save(player.getUUID(), info);
            var dailyInfo = new CompoundTag();
            info.writeDailyRewardsApiTag(dailyInfo);
            OpenDailyRewardsS2CPacket.send(player, dailyInfo);
        }));
    }

    private static void handleLocalClaim(ServerPlayer player, PlayerGachaInfo info) {
        if (!info.canClaimDaily()) {
            long cur = System.currentTimeMillis();
            long last = info.getClaimedDailyTimestamp();

            // The remaining wait is last claim plus 86,400,000 ms minus now, split into hours,
            // minutes and seconds; for a claim made 1h 1m 1s ago, delta is 82,739,000 ms, giving
            // 22h, then 3,539,000 ms left gives 58m, then 59,000 ms gives 59s.
            long delta = last + (1000 * 60 * 60 * 24) - cur;
            int h = Math.toIntExact(delta / 1000 / 60 / 60);
            delta -= (h * 1000L) * 60 * 60;
            int m = Math.toIntExact(delta / 1000 / 60);
            delta -= (m * 1000L) * 60;
            int s = Math.toIntExact(delta / 1000);

            sendDailyMessage(player, Component.literal("You need to wait for " + h + "h, " + m + "m, " + s + "s to claim your daily reward").withStyle(ChatFormatting.RED));

            return;
        }

        // On this path a missing reward for the current day is treated as having finished every
        // reward.
        DailyReward reward = DailyRewardsRepository.getRewards().get(info.getCurDailyToClaim());

        if (reward == null) {
            sendDailyMessage(player, Component.literal("You already claimed all the daily rewards").withStyle(ChatFormatting.GOLD));
            return;
        }
        info.claimDaily().thenRun(() ->
                player.getServer().execute(() ->
                {
                    awardDailyReward(reward, player);

                    sendDailyMessage(
                            player,
                            Component.literal("You successfully claimed the daily reward for day " + reward.day())
                                    .withStyle(ChatFormatting.GREEN)
                    );

                    PlayerInfoStorage.save(player.getUUID(), info);
                    var dailyInfo = new CompoundTag();
                    info.writeDailyRewardsApiTag(dailyInfo);
                    OpenDailyRewardsS2CPacket.send(player, dailyInfo);
                }));
    }

    /**
     * Each message is shown twice: as an action-bar overlay (the true flag) and as a chat system
     * message.
     */
    private static void sendDailyMessage(ServerPlayer player, Component message) {
        player.displayClientMessage(message, true);
        player.sendSystemMessage(message);
    }

    /**
     * Follows the cause chain to the innermost throwable, so a wrapper such as CompletionException
     * does not hide the real message; a root message of "timeout" yields "timeout", and a null or
     * blank one yields "unknown error".
     */
    private static String getErrorMessage(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }

        String message = cause.getMessage();
        return message == null || message.isBlank() ? "unknown error" : message;
    }

    /**
     * Character rewards go through their own daily-specific award method; every other reward type
     * uses the generic award, both called with a null first argument.
     */
    private static void awardDailyReward(DailyReward reward, ServerPlayer player) {
        if (reward.reward() instanceof CharacterReward characterReward) {
            characterReward.awardDailyReward(null, player);
        } else {
            reward.reward().award(null, player);
        }
    }

}
