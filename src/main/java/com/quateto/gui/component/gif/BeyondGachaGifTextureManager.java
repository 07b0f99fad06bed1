/*
 * Keeps every registered GIF builder, keyed by location, plus a cache of the textures built from
 * them. get builds a texture the first time a location is asked for and then returns the cached
 * one. init makes tickAll run on every client pre-tick, which advances each built texture. clear
 * closes the built textures and empties the cache but keeps the builders, so a later get builds
 * them again.
 */
package com.quateto.gui.component.gif;

import dev.architectury.event.events.client.ClientTickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class BeyondGachaGifTextureManager {
    private static final Map<ResourceLocation, BeyondGachaGifs.GifBuilder> BUILDERS = new HashMap<>();
    private static final Map<ResourceLocation, GifTexture> CACHE = new HashMap<>();

    @NotNull
    protected static GifTexture get(final ResourceLocation gifLocation) {
        GifTexture texture = CACHE.get(gifLocation);
        if (texture == null) {
            // If nothing was registered for this location, BUILDERS.get returns null and build()
            // throws NullPointerException.
            texture = BUILDERS.get(gifLocation).build();
            CACHE.put(gifLocation, texture);
        }
        return texture;
    }

    public static boolean has(ResourceLocation gifLocation) {
        if (CACHE.containsKey(gifLocation)) {
            return true;
        }
        return BUILDERS.containsKey(gifLocation);
    }

    public static void register(BeyondGachaGifs.GifBuilder builder) {
        // Only the first builder for a location is kept, and later registrations of the same
        // location are ignored.
        BUILDERS.putIfAbsent(builder.location, builder);
    }

    public static void init() {
        ClientTickEvent.CLIENT_PRE.register(client -> tickAll());
    }

    public static void tickAll() {
        // It loops over a copy of the values, so CACHE can change during a tick without a
        // ConcurrentModificationException.
        for (var texture : new ArrayList<>(CACHE.values())) {
            texture.tick();
        }
    }

    public static void clear() {
        for (var texture : CACHE.values()) {
            texture.close();
        }
        CACHE.clear();
    }


}
