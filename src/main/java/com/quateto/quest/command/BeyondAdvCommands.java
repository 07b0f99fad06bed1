/*
 * Builds the "/beyondadv" command tree with one register call on a Brigadier dispatcher. Two
 * player-only toggles set per-player flags on PlayerGachaInfo, a companions branch force-recalls a
 * target player's deployed characters, and a quest branch reads or moves the quest day and resets
 * quest timers held in QuestTimeData. The companions and quest branches require permission level
 * 2, and each handler replies to the source and returns 1 on success.
 */
package com.quateto.quest.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.quest.runtime.QuestTimeData;
import com.quateto.quest.task.subordinate.binary.SubordinateRecallTask;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class BeyondAdvCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    	
        dispatcher.register(
                Commands.literal("beyondadv")
                
                        .then(Commands.literal("announceContracts")
                                .requires(CommandSourceStack::isPlayer)
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                            // The flag is set on the record PlayerInfoStorage
                                            // returns for the caller's UUID.
                                            PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(ctx.getSource().getPlayer().getUUID());
                                            
                                            info.setAnnounceContracts(enabled);
                                            // false keeps the confirmation to the caller only; the
                                            // admin-facing commands below pass true so other
                                            // operators also see it.
                                            ctx.getSource().sendSuccess(() -> Component.literal("Announce Contracts set to: " + enabled), false);
                                            return 1;
                                        })
                                )
                        )
                        
                        .then(Commands.literal("dailyrewardpopup")
                                .requires(CommandSourceStack::isPlayer)
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                            PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(ctx.getSource().getPlayer().getUUID());
                                            
                                            // Same pattern as announceContracts, but sets the
                                            // daily-reward popup flag.
                                            info.setDailyPopup(enabled);
                                            ctx.getSource().sendSuccess(() -> Component.literal("Popups for daily rewards set to: " + enabled), false);
                                            return 1;
                                        })
                                )
                        )
                        
                        .then(Commands.literal("companions")
                                .requires((stack) -> stack.hasPermission(2))
                                .then(Commands.literal("forcerecall")
                                        .then(Commands.argument("target", EntityArgument.player())
                                                .executes(ctx -> {
                                                    ServerPlayer targetPlayer = EntityArgument.getPlayer(ctx, "target");
                                                    PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(targetPlayer.getUUID());
                                                    
                                                    // Only contracts marked deployed are handled; each
                                                    // one is matched against live entities and then
                                                    // marked undeployed.
                                                    for (CharacterContract contract : info.getCharacterContracts()) {
                                                        if (!contract.isDeployed()) continue;

                                                        // The whole entity list of the target's current
                                                        // level is scanned once per deployed contract, so
                                                        // the cost grows with contracts times entities;
                                                        // characters in other levels are not found here.
                                                        for (Entity e : ((ServerLevel) targetPlayer.level()).getAllEntities()) {
                                                            if (e instanceof GachaCharacterEntity gce) {
                                                                // isOwned is checked first so unowned characters are
                                                                // skipped before their contract UUID is compared.
                                                                if (gce.isOwned() && gce.getContractUUID().equals(contract.getUuid())) {
                                                                    // SubordinateRecallTask.trigger is called before
                                                                    // recall, then the search stops at the first entity
                                                                    // matching this contract.
                                                                    SubordinateRecallTask.trigger(gce);
                                                                    gce.recall();
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        // Runs whether or not a matching entity was found,
                                                        // so a contract whose character is missing from this
                                                        // level still ends up undeployed.
                                                        contract.setDeployed(false);
                                                    }

                                                    ctx.getSource().sendSuccess(() -> Component.literal("Forced recall for " + targetPlayer.getScoreboardName()), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(Commands.literal("quest")
                                .requires((stack) -> stack.hasPermission(2))
                                .then(Commands.literal("day").then(Commands.literal("get").executes(ctx -> {
                                	// Reads QuestTimeData of the command source's level, while the
                                	// mxp and completed resets below always use the overworld.
                                	int day = QuestTimeData.get(ctx.getSource().getLevel()).getDay();
                                	ctx.getSource().sendSuccess(() -> Component.literal("Current Quest Day: " + day), false);
                                    return 1;
                                })))
                                .then(Commands.literal("day").then(Commands.literal("set").then(Commands.argument("day", IntegerArgumentType.integer(1)).executes(ctx -> {
                                    int day = IntegerArgumentType.getInteger(ctx, "day");
                                    // The day is stored first, then the update time is stamped
                                    // with the level's current game time, and updateAllPlayers is
                                    // called last, after both values are in place.
                                    QuestTimeData.get(ctx.getSource().getLevel()).setDay(day);
                                    QuestTimeData.get(ctx.getSource().getLevel()).setUpdatedAt(ctx.getSource().getLevel().getGameTime());
                            		QuestTimeData.updateAllPlayers(ctx.getSource().getLevel());
                                    ctx.getSource().sendSuccess(() -> Component.literal("Quest Day set to " + day), true);
                                    return 1;
                                }))))
                                .then(Commands.literal("day").then(Commands.literal("add").then(Commands.argument("days", IntegerArgumentType.integer(1)).executes(ctx -> {
                                    int days = IntegerArgumentType.getInteger(ctx, "days");
                                    // Same three steps as set, with addDays in place of setDay.
                                    QuestTimeData.get(ctx.getSource().getLevel()).addDays(days);
                                    QuestTimeData.get(ctx.getSource().getLevel()).setUpdatedAt(ctx.getSource().getLevel().getGameTime());
                            		QuestTimeData.updateAllPlayers(ctx.getSource().getLevel());
                            		ctx.getSource().sendSuccess(() -> Component.literal("Added " + days + " days."), true);
                                    return 1;
                                }))))
                                .then(Commands.literal("mxp").then(Commands.literal("reset").executes(ctx -> {
                                	// Uses the overworld from the server rather than the source
                                	// level, so the timer changes in one place no matter which
                                	// dimension the command runs in.
                                	ServerLevel level = ctx.getSource().getServer().overworld();
                                	// Sets the MXP reset threshold to the current overworld game
                                	// time; the reply then reads the value back from
                                	// QuestTimeData.
                                	QuestTimeData.get(level).setMxpShouldResetAfter(level.getGameTime());
                                    ctx.getSource().sendSuccess(() -> Component.literal("Quest MXP reset timer is now  " + QuestTimeData.get(level).getMxpShouldResetAfter()), true);
                                    return 1;
                                })))
                                .then(Commands.literal("completed").then(Commands.literal("reset").executes(ctx -> {
                                	ServerLevel level = ctx.getSource().getServer().overworld();
                                	// Same as the MXP reset, applied to the completed-quests reset
                                	// threshold.
                                	QuestTimeData.get(level).setQuestsShouldResetAfter(level.getGameTime());
                                    ctx.getSource().sendSuccess(() -> Component.literal("Completed quests reset timer is now  " + QuestTimeData.get(level).getQuestsShouldResetAfter()), true);
                                    return 1;
                                })))
                        )
        );
    }
}
