/*
 * Describes a gacha reward: an id, a quality tier and whether it is a contract character or an
 * item, with codecs that read the enum constants by their exact names. Each quality carries a soul
 * amount, a background texture location, a display color and a sound supplier, while its chance
 * value is 0 for every tier.
 */
package com.quateto.database.contracts;

import static com.quateto.BeyondGachaC.rl;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.sounds.BeyondGachaSounds;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record Hero(ResourceLocation id, Hero.Quality quality, Hero.Type type) {
    /**
     * type may be absent and then defaults to CONTRACT, while quality is required.
     */
    public static final Codec<Hero> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(Hero::id),
            Quality.CODEC.fieldOf("quality").forGetter(Hero::quality),
            Type.CODEC.optionalFieldOf("type", Type.CONTRACT).forGetter(Hero::type)
    ).apply(inst, Hero::new));

    public enum Type {
        CONTRACT,
        ITEM;

        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for an unknown name
         * instead of returning a codec error; Quality.CODEC below works the same way.
         */
        public static final Codec<Type> CODEC = Codec.STRING.xmap(Type::valueOf, Enum::name);
    }

    public enum Quality {
        SOULS(0f, 0,"souls", 0xFFFFFFFF, BeyondGachaSounds.GUI_HERO_COMMON),
        COMMON(0f, 5,"common", 0xFFFFFFFF, BeyondGachaSounds.GUI_HERO_COMMON),
        RARE(0f, 20,"rare",  0xFF800080, BeyondGachaSounds.GUI_HERO_RARE),
        LEGENDARY(0f, 100,"legendary", 0xFFFFA500, BeyondGachaSounds.GUI_HERO_LEGENDARY);

        public static final Codec<Quality> CODEC = Codec.STRING.xmap(Quality::valueOf, Enum::name);

        private final float chance;
        private final int soulAmount;
        private final ResourceLocation background;
        private final int color;
        private final Supplier<SoundEvent> sound;

        /**
         * bgName becomes a texture path through rl, so RARE points at
         * textures/gui/hero/quality/rare.png; the sound is kept as a supplier, so the registered
         * event is fetched only when get is called.
         */
        Quality(float chance, int soulAmount, String bgName, int color, RegistrySupplier<SoundEvent> sound) {
            this.chance = chance;
            this.soulAmount = soulAmount;
            this.background = rl("textures/gui/hero/quality/" + bgName + ".png");
            this.color = color;
            this.sound = sound;
        }

        public float getChance() { return chance; }
        public ResourceLocation getBackground() { return background; }
        public int getColor() { return color; }
        public int getSoulAmount() { return soulAmount; }
        public Supplier<SoundEvent> getSound() { return sound; }
    }
}
