/*
 * Base for repositories that keep a config-folder JSON array of codec-decoded entries in memory,
 * keyed by an id taken from each entry. load copies a bundled default file from the classpath when
 * the config file is absent, then parses the array with the element codec and refills the
 * registry. get and getAll read from that map. load is protected and not called here, so
 * subclasses decide when it runs.
 */
package com.quateto.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.quateto.BeyondGachaC;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractJsonRepository<T> {
    /**
     * Protected so subclasses can read or alter entries directly; being a HashMap, it keeps one
     * value per id and no order.
     */
    protected final Map<ResourceLocation, T> registry = new HashMap<>();
    private final String filename;
    private final Codec<T> elementCodec;
    private final Function<T, ResourceLocation> idGetter;

    protected AbstractJsonRepository(String filename, Codec<T> elementCodec, Function<T, ResourceLocation> idGetter) {
        this.filename = filename;
        this.elementCodec = elementCodec;
        this.idGetter = idGetter;
    }

    protected void load() {
        Path configFolder = Platform.getConfigFolder().resolve("beyond_gacha_c");
        Path filePath = configFolder.resolve(filename + ".json");

        try {
            if (!Files.exists(configFolder)) {
                Files.createDirectories(configFolder);
            }

            // if missing try load from default
            if (!Files.exists(filePath)) {
                // Returning here leaves registry as it was; when defaults are copied, the new file
                // is read below like a user file.
                if (!loadDefaultsFromResources(filePath)) {
                    BeyondGachaC.LOGGER.warn("Configuration file {} missing and no defaults found in data/defaults/", filename);
                    return;
                }
            }

            try (Reader reader = Files.newBufferedReader(filePath)) {
                JsonElement json = JsonParser.parseReader(reader);
                // The JSON must be a top-level array of elements the codec accepts, since the
                // codec is wrapped with listOf.
                elementCodec.listOf().parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(error -> BeyondGachaC.LOGGER.error("Error parsing {}: {}", filename, error))
                        .ifPresent(list -> {
                            // Clearing only inside ifPresent keeps the previous entries when
                            // parsing yields nothing, and drops them on success so ids removed
                            // from the file vanish.
                            registry.clear();
                            // Entries sharing an id overwrite earlier ones, so the last in the
                            // array wins and the logged count counts distinct ids.
                            list.forEach(item -> registry.put(idGetter.apply(item), item));
                            BeyondGachaC.LOGGER.info("Loaded {} entries for {}", registry.size(), filename);
                        });
            }
        } catch (IOException | JsonParseException e) {
            BeyondGachaC.LOGGER.error("Failed to load {}", filename, e);
        }
    }

    private boolean loadDefaultsFromResources(Path targetPath) {
        // The path is absolute on the classpath, e.g. filename "quests" resolves to
        // /data/beyond_gacha_c/defaults/quests.json.
        String resourcePath = "/data/beyond_gacha_c/defaults/" + filename + ".json";
        try (var stream = AbstractJsonRepository.class.getResourceAsStream(resourcePath)) {
            if (stream == null) return false;
            BeyondGachaC.LOGGER.info("Creating default config for {}", filename);
            // REPLACE_EXISTING keeps the copy from failing if the target appears between the
            // existence check in load and this copy.
            Files.copy(stream, targetPath, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            BeyondGachaC.LOGGER.error("Failed to copy default config for {}", filename, e);
            return false;
        }
    }

    @Nullable
    public T get(ResourceLocation id) {
        return registry.get(id);
    }

    public List<T> getAll() {
        // An unmodifiable snapshot, so later loads or changes to the map do not alter lists
        // already handed out; order follows the HashMap and is unspecified.
        return List.copyOf(registry.values());
    }
}
