/*
 * Wires this mod's server-side behaviour into Architectury, ManasCore and Tensura events. init
 * subscribes three groups. The first handles gacha characters: contract cleanup on join and quit,
 * attack, griefing, plunder and warp blocks, animation cues and Guardian damage substitution. The
 * second feeds quest progress from kills, hits, pickups, EP changes and skill unlocks into task
 * triggers, and also advances the quest day. The third stores the server instance when it starts.
 * The guardedPlayers map is the only shared state here: registerGeldGuardian and
 * registerGuardianOwner add to it, and guardSubordinate reads it and drops entries that no longer
 * hold up.
 */
package com.quateto.handler;

import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.BenimaruEntity;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.GeldJrEntity;
import com.quateto.entity.GobtaEntity;
import com.quateto.quest.DailyRewardsRepository;
import com.quateto.quest.QuestRepository;
import com.quateto.quest.command.BeyondAdvCommands;
import com.quateto.quest.runtime.QuestTimeData;
import com.quateto.quest.task.player.PlayerEpTask;
import com.quateto.quest.task.player.PlayerGetItemTask;
import com.quateto.quest.task.player.PlayerHitTask;
import com.quateto.quest.task.player.PlayerKillTask;
import com.quateto.quest.task.subordinate.SubordinateEpTask;
import com.quateto.quest.task.subordinate.SubordinateHitTask;
import com.quateto.quest.task.subordinate.SubordinateKillTask;
import com.quateto.quest.task.subordinate.SubordinateSkillTask;
import com.quateto.quest.task.subordinate.binary.SubordinateRecallTask;
import com.quateto.registry.entity.BeyondGachaEntityTypes;
import com.quateto.utils.ContractUtils;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.skill.unique.GuardianSkill;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.storage.player.WarpPoint;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class BeyondGachaListeners {

    /**
     * Keyed by an owner UUID, which guardSubordinate also looks up with the hurt entity's own
     * UUID, and valued by a Geld Jr UUID. Each key holds one geld, so a later registration
     * replaces the earlier one. Entries are removed only by guardSubordinate when a check fails.
     * It is a plain static HashMap shared across every level.
     */
    private static final HashMap<UUID, UUID> guardedPlayers = new HashMap<>(); // player uuid -> geld uuid

    /**
     * Registration order matters where two listeners share an event. Architectury calls them in
     * order and stops at the first interrupt. So a hit cancelled by blockGachaAttack never reaches
     * the quest hit listener registered later on LIVING_HURT.
     */
    public static void init() {
        subscribeGachaCharacterHandlers();
        subscribeQuestHandlers();
        subscribeGeneral();
    }

    public static void subscribeGeneral() {
        // Keeps a static handle on the server for code that has no level or player to reach it
        // from.
        LifecycleEvent.SERVER_STARTING.register(server -> BeyondGachaC.serverInstance = server);
    }

    public static void subscribeGachaCharacterHandlers() {
        // Join marks every contract as not deployed and quit recalls live characters, so no
        // session begins with a contract still flagged as deployed.
        PlayerEvent.PLAYER_JOIN.register(BeyondGachaListeners::clearDeployedContracts);
        PlayerEvent.PLAYER_QUIT.register(BeyondGachaListeners::recallDeployedContracts);
        EntityEvent.LIVING_DEATH.register(BeyondGachaListeners::applyGobtaCheer);
        EntityEvent.LIVING_HURT.register(BeyondGachaListeners::blockGachaAttack);
        // Both TOGGLE_SKILL listeners always return pass, so each toggle reaches both of them.
        SkillEvents.TOGGLE_SKILL.register(BeyondGachaListeners::updateBenimaruMode);
        SkillEvents.TOGGLE_SKILL.register(BeyondGachaListeners::registerGuardianOwner);
        SkillEvents.SKILL_DAMAGE_PRE_CALCULATION.register(BeyondGachaListeners::guardSubordinate);
        TensuraSkillEvents.SKILL_GRIEF.register(BeyondGachaListeners::blockGachaGriefing);
        TensuraSkillEvents.SKILL_PLUNDER.register(BeyondGachaListeners::cancelGachaEvent);
        TensuraEntityEvents.INSTANT_TRANSMISSION.register(BeyondGachaListeners::blockRimuruWarp);
        TensuraEntityEvents.DIMENSION_TRAVEL.register(BeyondGachaListeners::blockRimuruDimensionWarp);
    }

    /**
     * Public way to record a guardian outside a skill toggle; it overwrites any geld already
     * stored for that player.
     */
    public static void registerGeldGuardian(UUID playerUUID, UUID geldUUID) {
        guardedPlayers.put(playerUUID, geldUUID);
    }

    public static void subscribeQuestHandlers() {
        // register commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, environment) -> BeyondAdvCommands.register(dispatcher));
        // register quest repository to reload listeners
        ReloadListenerRegistry.register(PackType.SERVER_DATA, new QuestRepository());
        // Both repositories load from server data packs, so they are filled on startup and again
        // on each data reload.
        ReloadListenerRegistry.register(PackType.SERVER_DATA, new DailyRewardsRepository());
        // periodically advance the quest day and refresh players
        TickEvent.ServerLevelTick.SERVER_POST.register(server -> {
            // Runs once every 1200 game ticks, which is one minute at 20 ticks per second, so the
            // day check and the player refresh cost little.
            if (server.overworld().getGameTime() % 1200 == 0) {
                // update date
                if (QuestTimeData.get(server.overworld()).getUpdatedAt() + (20 * 60 * 60) * 24 < server.overworld().getGameTime()) {
                    // The threshold is 20*60*60*24 = 1,728,000 ticks, which is 24 real hours at 20
                    // TPS, not a 24,000-tick Minecraft day. With updatedAt 0, the check at tick
                    // 1,728,000 fails because the comparison is strict, and the day advances at
                    // tick 1,729,200. A single check adds at most one day, however long the gap.
                    QuestTimeData.get(server.overworld()).addDays(1);
                    // updatedAt becomes the tick of the check rather than updatedAt plus the
                    // interval, so each new day counts from when the previous one was noticed.
                    QuestTimeData.get(server.overworld()).setUpdatedAt(server.overworld().getGameTime());
                }
                // update players
                QuestTimeData.updateAllPlayers(server.overworld());
            }
        });
        // register entity death event
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // getEntity is the responsible entity rather than the direct one. The two checks are
            // independent and this listener always passes, so other death listeners still run.
            if (source.getEntity() instanceof ServerPlayer serverPlayer) {
                PlayerKillTask.trigger(serverPlayer, entity);
            }
            if (source.getEntity() instanceof GachaCharacterEntity gachaCharacter) {
                SubordinateKillTask.trigger(gachaCharacter, entity);
            }
            return EventResult.pass();
        });
        // register entity hurt event
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Both triggers get the amount as passed to the hurt event. Hits cancelled by
            // blockGachaAttack, which is registered earlier, never get here.
            if (source.getEntity() instanceof ServerPlayer serverPlayer) {
                PlayerHitTask.trigger(serverPlayer, amount);
            }
            if (source.getEntity() instanceof GachaCharacterEntity gachaCharacter) {
                SubordinateHitTask.trigger(gachaCharacter, amount);
            }
            return EventResult.pass();
        });
        // register item pickup event
        PlayerEvent.PICKUP_ITEM_POST.register((player, itemEntity, stack) -> {
            // The ServerPlayer check limits pickup progress to server-side players, since the task
            // trigger needs a ServerPlayer.
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerGetItemTask.trigger(serverPlayer, stack);
            }
        });
        // check for ep changes
        TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.register((entity, attributeInstance, oldValue, newValue) -> {
            // EP is only recomputed when the base of max aura or max magicule changes; a base
            // change to any other attribute returns here at once.
            if (!attributeInstance.getAttribute().equals(TensuraAttributes.MAX_AURA) && !attributeInstance.getAttribute().equals(TensuraAttributes.MAX_MAGICULE)) {
                return EventResult.pass();
            }
            // get ep
            IExistence existence = TensuraStorages.getExistenceFrom(entity);
            // trigger events
            if (entity instanceof ServerPlayer serverPlayer) {
                // The EP double is cast to int, which drops any fraction. For example, 1234.9
                // reports as 1234.
                PlayerEpTask.trigger(serverPlayer, (int) existence.getEP());
            }
            if (entity instanceof GachaCharacterEntity gachaCharacter) {
                SubordinateEpTask.trigger(gachaCharacter, (int) existence.getEP());
                // A gacha character also gets an ability refresh queued on every such change, in
                // addition to the quest trigger.
                gachaCharacter.queueAbilityRefresh();
            }

            return EventResult.pass();
        });


        // Fires for every skill unlock, but only gacha characters feed a task here; player unlocks
        // are not tracked by this listener.
        SkillEvents.UNLOCK_SKILL.register(new SkillEvents.UnlockSkillEvent() {
            @Override
            public EventResult unlockSkill(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity, Changeable<MutableComponent> changeable) {
                // check if it's a gacha character
                if (livingEntity instanceof GachaCharacterEntity gachaCharacter) {
                    // trigger skill task
                    SubordinateSkillTask.trigger(gachaCharacter, manasSkillInstance.getSkillId());
                }
                return EventResult.pass();
            }
        });
    }

    /**
     * The cheer fires on a kill credited to a Gobta whose max EP is at least 100,000. nextInt(10)
     * returns 0 to 9 and only 9 passes the test, so the chance is 1 in 10.
     */
    private static EventResult applyGobtaCheer(LivingEntity victim, DamageSource source) {
        if (source.getEntity() instanceof GobtaEntity gobta) {
            if (EnergyHelper.getMaxEP(gobta) >= 100000.0) {
                if (new Random().nextInt(10) > 8) {
                    gobta.setMiscAnimation(GobtaEntity.CHEER.animationName);
                }
            }
        }
        return EventResult.pass();
    }

    /**
     * Reacts only to Black Flame toggles on a Benimaru with its sword drawn. Take mode 1 with
     * Black Flame not toggled and no misc animation playing: the mode animation plays and the mode
     * is left as it is. In every other case the mode becomes 1 when the skill is toggled and 2
     * when it is not.
     */
    private static EventResult updateBenimaruMode(Changeable skillHolder, LivingEntity entity) {
        if (entity.getType() == BeyondGachaEntityTypes.BENIMARU.get()) {
             ManasSkillInstance instance = (ManasSkillInstance) skillHolder.get();
             if (instance != null) {
                 if (!instance.getSkillId().equals(ExtraSkills.BLACK_FLAME.getId())) {
                     return EventResult.pass();
                 }
                 // The entity-type check above is what lets this cast hold.
                 BenimaruEntity benimaru = (BenimaruEntity) entity;
                 if (benimaru.isSwordDrawn()) {
                     if (!benimaru.isPlayingMiscAnimation() && benimaru.getMode() == 1 && !instance.isToggled()) {
                         benimaru.setMiscAnimation(BenimaruEntity.BLACK_FLAME_MODE.animationName);
                     } else {
                         // We are changing the mode.
                         benimaru.setMode(instance.isToggled() ? 1 : 2);
                     }
                 }
             }
        }

        return EventResult.pass();
    }

    /**
     * Clear the deployed flag on all contracts of a player.
     *
     * @param serverPlayer The player.
     */
    private static void clearDeployedContracts(ServerPlayer serverPlayer) {
        // getOrLoad returns stored gacha data for the UUID, loading it if needed, so a first-time
        // joiner is covered as well.
        PlayerGachaInfo gachaInfo = PlayerInfoStorage.getOrLoad(serverPlayer.getUUID());

        // Every contract is reset without checking whether its entity still exists in the world.
        gachaInfo.getCharacterContracts().forEach(characterContract -> characterContract.setDeployed(false));
    }

    /**
     * Recall all deployed contracts for a player and remove the 'deployed' tag
     *
     * @param serverPlayer The player
     */
    private static void recallDeployedContracts(ServerPlayer serverPlayer) {
        PlayerGachaInfo gachaInfo = PlayerInfoStorage.getOrLoad(serverPlayer.getUUID());

        gachaInfo.getCharacterContracts().forEach(characterContract -> {
            if (characterContract.isDeployed()) {
                // Looks only in the player's current level. If no character is found there,
                // nothing is recalled and no task fires, but the flag is still cleared below.
                GachaCharacterEntity gachaCharacter = ContractUtils.attemptGetGachaCharacter(characterContract, serverPlayer.serverLevel());

                if (gachaCharacter != null) {
                    SubordinateRecallTask.trigger(gachaCharacter);

                    gachaCharacter.recall();
                }

                // The flag is cleared even when the entity could not be found, so the contract is
                // not left marked as deployed.
                characterContract.setDeployed(false);
            }
        });
    }

    /**
     * Cancels instant transmission when the target is Rimuru in either entity form, whoever is
     * doing the warping.
     */
    private static EventResult blockRimuruWarp(Entity target, Entity warper, Changeable position, WarpPoint.TransmissionType transmissionType) {
        EntityType<?> type = target.getType();
        if (type == BeyondGachaEntityTypes.RIMURU.get() || type == BeyondGachaEntityTypes.RIMURU_SLIME.get()) {
            return EventResult.interruptFalse();
        }

        return EventResult.pass();
    }

    /**
     * Applies the same rule as blockRimuruWarp to dimension travel, whatever the destination.
     */
    private static EventResult blockRimuruDimensionWarp(Entity target, Entity warper, ResourceKey dimension) {
        EntityType<?> type = target.getType();
        if (type == BeyondGachaEntityTypes.RIMURU.get() || type == BeyondGachaEntityTypes.RIMURU_SLIME.get()) {
            return EventResult.interruptFalse();
        }

        return EventResult.pass();
    }

    /**
     * Any skill toggle by an owned Geld Jr registers its owner if the skill's class is exactly
     * GuardianSkill; a subclass would not match. It registers whether Guardian is being turned on
     * or off, and guardSubordinate later drops the entry when it finds Guardian off.
     */
    private static EventResult registerGuardianOwner(Changeable skillInstance, LivingEntity livingEntity) {
        if (livingEntity instanceof GeldJrEntity geldJrEntity) {
            if (SubordinateHelper.getSubordinateOwnerUUID(geldJrEntity) != null) {
                // Check whether the skill is the guardian skill
                if (((ManasSkillInstance) skillInstance.get()).getSkill().getClass() == GuardianSkill.class) {
                    // We found the skill instance. Register with our collection
                    guardedPlayers.put(SubordinateHelper.getSubordinateOwnerUUID(geldJrEntity), geldJrEntity.getUUID());
                }
            }
        }
        return EventResult.pass();
    }

    /**
     * The config flag is read on every call, so a change to it takes effect without
     * re-registering. When griefing is disabled, any grief by a gacha character is cancelled.
     */
    private static EventResult blockGachaGriefing(ManasSkillInstance skillInstance, Level level, Entity entity, double x, double y, double z) {
        if (!GachaCharacterEntity.BASE_CONFIG.targeting.gachaCharacterGriefing && entity instanceof GachaCharacterEntity gce) {
            return EventResult.interruptFalse();
        }
        return EventResult.pass();
    }

    /**
     * Implements Guardian substitution: an owned Geld Jr with Guardian toggled on takes damage
     * meant for its owner or the owner's subordinates. It returns interruptFalse only when the
     * full amount is redirected. A partial redirect lowers the amount through the Changeable and
     * passes.
     */
    private static EventResult guardSubordinate(Skills skills, LivingEntity entity, DamageSource source, Changeable amount) {
        // Damage that bypasses invulnerability is never intercepted.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return EventResult.pass();
        }
        // Neither is damage with a high barrier bypass level.
        if (source.tensura$getBarrierBypassLevel() >= 1.5) {
            return EventResult.pass();
        }
        if (entity.level() instanceof ServerLevel serverLevel) {
            // Look up a guarding geld for the entity itself, then for its owner.
            UUID ownerUUID = entity.getUUID();
            // The first lookup uses the hurt entity's own UUID, which matches when the owning
            // player is hit. The fallback uses the entity's owner UUID, which covers subordinates.
            // ownerUUID ends up as whichever key was used.
            UUID geldJrUUID = guardedPlayers.get(ownerUUID);
            if (geldJrUUID == null) {
                ownerUUID = SubordinateHelper.getSubordinateOwnerUUID(entity);
                if (ownerUUID != null) {
                    geldJrUUID = guardedPlayers.get(ownerUUID);
                }
            }

            // When the geld's own owner maps back to the geld, nothing is redirected, so the geld
            // never substitutes for itself.
            if (geldJrUUID != null && Objects.equals(geldJrUUID, entity.getUUID())) {
                // The geld itself was hurt, nothing to substitute.
                return EventResult.pass();
            }

            // We have an actual entity. Check if they exist and are a geld jr.
            if (geldJrUUID != null) {
                // Searches only the hurt entity's level, so a geld that is in another dimension or
                // unloaded ends with its entry removed below.
                Entity maybeGeldJr = serverLevel.getEntity(geldJrUUID);
                if (maybeGeldJr != null && maybeGeldJr.getType() == BeyondGachaEntityTypes.GELD_JR.get()) {
                    // We found a GeldJrEntity. Check if that entity is a subordinate and owned by our owner
                    GeldJrEntity geldJrEntity = (GeldJrEntity) maybeGeldJr;
                    if (SubordinateHelper.getSubordinateOwnerUUID(geldJrEntity) != null) {
                        if (Objects.equals(SubordinateHelper.getSubordinateOwnerUUID(geldJrEntity), ownerUUID)) {
                            // Our GeldJrEntity has the correct owner. Now check if they have guardian skill and that it's toggled on
                            ManasSkillInstance guardianSkill = SkillUtils.getSkillOrNull(geldJrEntity, UniqueSkills.GUARDIAN.get());
                            if (guardianSkill != null && guardianSkill.isToggled()) {
                                ManasSkillInstance guardianSelfSkill = SkillUtils.getSkillOrNull(entity, UniqueSkills.GUARDIAN.get());
                                if (guardianSelfSkill != null && guardianSelfSkill.isToggled()) {
                                    // Original entity also has the skill toggled. We don't want this adjusted.
                                    return EventResult.pass();
                                }
                                // getPlayerByUUID searches this level only, so an owner who is
                                // offline or elsewhere gives null and the owner check is skipped.
                                Player owner = entity.level().getPlayerByUUID(ownerUUID);
                                if (owner != null) {
                                    // The owner also has the skill toggled.
                                    ManasSkillInstance guardianOwnerSkill = SkillUtils.getSkillOrNull(owner, UniqueSkills.GUARDIAN.get());
                                    if (guardianOwnerSkill != null) {
                                        if (guardianOwnerSkill.isToggled()) {
                                            return EventResult.pass();
                                        }
                                    }
                                }
                                // Only the owner or its subordinates are protected.
                                if (entity != owner && !SubordinateHelper.isSubordinate(owner, entity)) {
                                    return EventResult.pass();
                                }
                                float amountIntercepted = (Float) amount.get(); // Keep note of how much damage we handled so we can remove that amount if partial
                                // Without active infinite regeneration and enough magicule, the geld only takes damage down to a quarter of its health
                                ManasSkillInstance infinite = SkillUtils.getSkillOrNull(geldJrEntity, ExtraSkills.INFINITE_REGENERATION.get());
                                // The quarter-health cap applies unless infinite regeneration is
                                // present, toggled on, and current magicule is above 25% of max.
                                // Example: geld health 40 of 100 gives neededAmount 15, so a
                                // 20-point hit sends 15 to the geld. At exactly 25 health,
                                // neededAmount is 0, so nothing is intercepted and the full damage
                                // goes through.
                                if (infinite == null || !infinite.isToggled() || !(EnergyHelper.getMaxMagicule(geldJrEntity) * 0.25 < TensuraStorages.getExistenceFrom(geldJrEntity).getMagicule())) {
                                    float neededAmount = (float) (geldJrEntity.getHealth() - (geldJrEntity.getMaxHealth() * 0.25));
                                    if (neededAmount < 0) {
                                        // Not enough HP to take any damage.
                                        return EventResult.pass();
                                    }

                                    if (amountIntercepted > neededAmount) {
                                        amountIntercepted = neededAmount;
                                    }
                                }

                                geldJrEntity.hurt(source.tensura$setDodgeBypass(), amountIntercepted);
                                if (owner != null) {
                                    // The true flag sends the gold notice to the action bar,
                                    // showing the intercepted amount and the protected entity's
                                    // name.
                                    owner.displayClientMessage(Component.translatable("tensura.skill.guardian.substitution_notification", amountIntercepted, entity.getName()).setStyle(Style.EMPTY.withColor(ChatFormatting.GOLD)), true);
                                }
                                // Cancel the damage entirely, or reduce it if only part was intercepted
                                if (amountIntercepted != (Float) amount.get()) {
                                    amount.set((Float) amount.get() - amountIntercepted);
                                    return EventResult.pass();
                                }
                                return EventResult.interruptFalse();
                            }
                            // Guardian is off so let's remove the cache.
                            guardedPlayers.remove(ownerUUID);
                            return EventResult.pass();
                        }
                        // Remove from cache. They don't have this geld anymore
                        guardedPlayers.remove(ownerUUID);
                        return EventResult.pass();
                    }
                    // Remove from cache. They do not have this geld
                    guardedPlayers.remove(ownerUUID);
                    return EventResult.pass();
                }
                // Remove from the cache. They no longer have a subordinate with this uuid
                guardedPlayers.remove(ownerUUID);
                // ownerUUID may be the hurt entity's own UUID, so this removes whichever key led
                // to the stale geld.
                return EventResult.pass();
            }
            return EventResult.pass();
        }
        return EventResult.pass();
    }

    /**
     * Checks both a source whose entity is a projectile owned by a gacha character and one whose
     * entity is the gacha character itself. In each case canTarget decides, and the hurt is
     * cancelled when it refuses.
     */
    private static EventResult blockGachaAttack(LivingEntity target, DamageSource damageSource, float amount) {
        if (damageSource.getEntity() instanceof Projectile projectile && projectile.getOwner() instanceof GachaCharacterEntity projectileGachaCharacter) {
            if (!projectileGachaCharacter.canTarget(target)) {
                return EventResult.interruptFalse();
            }
        }

        if (damageSource.getEntity() instanceof GachaCharacterEntity gachaCharacter) {
            if (!gachaCharacter.canTarget(target)) {
                return EventResult.interruptFalse();
            }
        }

        return EventResult.pass();
    }

    // Cancels the event for gacha characters.
    private static EventResult cancelGachaEvent(Entity entity, Entity otherEntity, boolean flag, Changeable changeable) {
        // Only the first entity argument is checked; the other entity, the flag and the Changeable
        // are ignored.
        if (entity instanceof GachaCharacterEntity) {
            return EventResult.interruptFalse();
        }

        return EventResult.pass();
    }
}
