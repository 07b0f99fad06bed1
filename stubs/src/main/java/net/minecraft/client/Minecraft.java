// Stand-in for net.minecraft.client.Minecraft.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private final java.util.Queue<Runnable> tasks = new java.util.ArrayDeque<>();
    // Scaled GUI size of the default 854x480 window.
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    @Nullable
    public Player player;
    @Nullable
    public Level level;
    @Nullable
    public Screen screen;

    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ResourceManager resourceManager;
    @Nullable
    private ServerData currentServer;
    @Nullable
    private MinecraftServer singleplayerServer;

    public Minecraft(@Nullable ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        instance = this;
    }

    // Work handed to the client thread (e.g. received packets) runs on its next tick.
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public static Minecraft getInstance() {
        // The first call lazily builds an instance with a classpath resource manager, whereas the
        // game's instance exists from startup.
        if (instance == null) {
            new Minecraft(new ClasspathResourceManager(PackType.CLIENT_RESOURCES, Minecraft.class.getClassLoader()));
        }
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        // A null screen stays null here, whereas the game opens the title screen when no level is
        // loaded and the death screen for a dead player.
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    // Stands in for the world-load path that starts the integrated server.
    public void setSingleplayerServer(@Nullable MinecraftServer server) {
        this.singleplayerServer = server;
    }

    @Nullable
    public ServerData getCurrentServer() {
        // Nothing in this stub sets the field, so this always returns null.
        return currentServer;
    }
}
