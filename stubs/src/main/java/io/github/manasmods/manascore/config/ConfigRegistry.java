// Stand-in for io.github.manasmods.manascore.config.ConfigRegistry.
package io.github.manasmods.manascore.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import io.github.manasmods.manascore.config.api.ManasConfig;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigRegistry {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Map<Class<? extends ManasConfig>, ManasConfig> CONFIGS = new ConcurrentHashMap<>();

    // Reads config/<fileName>.json into a fresh instance (defaults fill missing fields), then writes it back.
    public static void registerConfig(ManasConfig config) {
        Path file = Platform.getConfigFolder().resolve(config.getFileName() + ".json");
        ManasConfig loaded = config;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                ManasConfig read = GSON.fromJson(reader, config.getClass());
                if (read != null) {
                    loaded = read;
                }
            } catch (IOException | JsonParseException e) {
                loaded = config;
            }
        }
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(loaded, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write config " + file, e);
        }
        CONFIGS.put(config.getClass(), loaded);
    }

    public static <T extends ManasConfig> T getConfig(Class<T> configClass) {
        return configClass.cast(CONFIGS.get(configClass));
    }
}
