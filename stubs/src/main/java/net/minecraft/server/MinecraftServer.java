// Stand-in for net.minecraft.server.MinecraftServer: a world folder, its levels, players, commands and a tick counter.
package net.minecraft.server;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource, Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    private final Path worldPath;
    private final RegistryAccess registries;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private final Thread serverThread;
    private int tickCount;

    public MinecraftServer(Path worldPath, RegistryAccess registries) {
        this.worldPath = worldPath;
        this.registries = registries;
        this.serverThread = Thread.currentThread();
        this.playerList = new PlayerList(this);
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.getId()).normalize();
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    @Override
    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }

    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                task = pendingTasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    // What the game and Architectury's hooks do at start: data reload listeners, command registration, SERVER_STARTING.
    public void initServer() {
        ClasspathResourceManager resources = new ClasspathResourceManager(PackType.SERVER_DATA, MinecraftServer.class.getClassLoader());
        for (PreparableReloadListener listener : ReloadListenerRegistry.getListeners(PackType.SERVER_DATA)) {
            // Each listener runs to completion in turn on the calling thread, with an
            // already-complete barrier and null profilers, rather than the game's staged parallel
            // reload.
            listener.reload(CompletableFuture::completedFuture, resources, null, null, Runnable::run, Runnable::run).join();
        }
        // A null build context is passed where the game passes its CommandBuildContext, so
        // arguments that need registry lookups get null.
        CommandRegistrationEvent.EVENT.invoker().register(commands.getDispatcher(), null, Commands.CommandSelection.INTEGRATED);
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(this);
    }

    public void stopServer() {
        for (ServerPlayer player : playerList.getPlayers()) {
            playerList.remove(player);
        }
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
        // SERVER_STOPPED is never fired here, unlike Architectury's hooks in the game.
        saveEverything(false, true, true);
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        runAllTasks();
        for (ServerLevel level : levels.values()) {
            level.tick(hasTimeLeft);
        }
        // Only SERVER_POST is fired; Architectury also fires SERVER_PRE before the game's tick.
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    /**
     * Only each level's saved data is written, the flags are ignored and true is always returned.
     * The game also saves players, chunks and level data.
     */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
        return true;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.ZERO, level, 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }
}
