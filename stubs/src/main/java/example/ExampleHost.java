// Example host: stands in for the mod loader and the game around this mod (loader entry points, integrated server, one local player).
package example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.client.ClientTickEvent;

import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.enchantment.EngravingHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ExampleHost {
    public static final IEventBus MOD_BUS = new EventBus();
    private static final List<String> NEOFORGE_CLASSES = List.of("com.quateto.neoforge.BeyondGachaC",
            "com.quateto.neoforge.client.BeyondGachaCClient", "com.quateto.neoforge.event.Common");

    public final MinecraftServer server;
    public final ServerPlayer player;
    private int seenMessages;

    // Fabric: the "main" entry points, then the "client" ones, as fabric.mod.json lists them.
    public static void loadFabric() throws Exception {
        Tensura.init();
        JsonObject entrypoints;
        try (var reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // The entries are read as plain class-name strings, whereas the Fabric loader also accepts
        // object entries with an adapter and a value, which getAsString cannot read.
        for (var entry : entrypoints.getAsJsonArray("main")) {
            ((net.fabricmc.api.ModInitializer) newInstance(entry.getAsString())).onInitialize();
        }
        for (var entry : entrypoints.getAsJsonArray("client")) {
            ((net.fabricmc.api.ClientModInitializer) newInstance(entry.getAsString())).onInitializeClient();
        }
    }

    // NeoForge: the @Mod class, its @EventBusSubscriber classes on their bus, then the client's renderer event.
    public static EntityRenderersEvent.RegisterRenderers loadNeoForge() throws Exception {
        Tensura.init();
        newInstance(NEOFORGE_CLASSES.getFirst());
        // The subscriber classes come from a fixed list, whereas NeoForge finds them by scanning
        // for the annotation and also skips those whose dist does not match.
        for (String name : NEOFORGE_CLASSES.subList(1, NEOFORGE_CLASSES.size())) {
            Class<?> type = Class.forName(name);
            (type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
        }
        return MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
    }

    private static Object newInstance(String name) throws Exception {
        return Class.forName(name).getDeclaredConstructor().newInstance();
    }

    // The integrated server on a world folder, with one local player joined.
    public ExampleHost(Path world, String playerName) {
        Items.AIR.getClass(); // the game's bootstrap: its items are registered before the server starts
        // The game's enchantment registry holds Tensura's engravings.
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        EngravingHelper.CONFIG.commonEngraving.forEach(id -> Registry.register(enchantments, ResourceLocation.parse(id), new Enchantment()));
        server = new MinecraftServer(world, new RegistryAccess.ImmutableRegistryAccess(List.of(enchantments)));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setSingleplayerServer(server);
        server.initServer();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)), playerName);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD, server.registryAccess());
        minecraft.level = clientLevel;
        minecraft.player = new LocalPlayer(clientLevel, profile);
        player = new ServerPlayer(server, server.overworld(), profile);
        server.getPlayerList().op(player);
        server.getPlayerList().placeNewPlayer(player);
    }

    public void tick() {
        ClientTickEvent.CLIENT_PRE.invoker().tick(Minecraft.getInstance());
        server.tickServer(() -> true);
        Minecraft.getInstance().runAllTasks();
        ClientTickEvent.CLIENT_POST.invoker().tick(Minecraft.getInstance());
    }

    // Runs a line as the player's typed command and returns what the player was told since the last call.
    public List<String> command(String line) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        tick();
        return told();
    }

    public List<String> told() {
        List<String> messages = player.getReceivedMessages().stream().map(c -> c.getString()).toList();
        List<String> fresh = messages.subList(Math.min(seenMessages, messages.size()), messages.size());
        seenMessages = messages.size();
        return fresh;
    }

    public void stop() {
        server.stopServer();
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setSingleplayerServer(null);
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 1 && args[1].equals("neoforge")) loadNeoForge(); else loadFabric();
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run/world"), "Player");
        host.tick();
        host.told().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) host.command(line).forEach(System.out::println);
        }
        host.stop();
    }
}
