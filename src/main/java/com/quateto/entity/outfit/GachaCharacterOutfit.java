/*
 * Describes one outfit of a hero: its name, rarity, cost, a lock flag and the texture, geo model
 * and animation locations used to draw it. The constructor fills every field with defaults derived
 * from the hero id's path. The setters return the object, so callers can override any default in a
 * chain right after construction. The nested rarity enum ties each tier to a font location.
 */
package com.quateto.entity.outfit;

import net.minecraft.resources.ResourceLocation;

/**
 * Common class that describes an <b>outfit</b> of a gacha character
 */
public class GachaCharacterOutfit {
    /**
     * The only final field; it is used by getFullName and by the default paths, and it has no
     * setter.
     */
    private final ResourceLocation heroId;
    private String name;
    private OutfitRarity rarity;
    private int cost;
    private boolean locked;
    private ResourceLocation texture;
    private ResourceLocation model;
    private ResourceLocation animationFile;

    public GachaCharacterOutfit(ResourceLocation heroId) {
        this.heroId = heroId;
        setName("default");
        setRarity(OutfitRarity.COMMON);
        setCost(2600);
        setLocked(false);
        // Only the path of the hero id is used, and its namespace is dropped. For hero "ns:knight"
        // the defaults are geo/entity/knight.geo.json, textures/entity/knight/knight.png and
        // animations/entity/knight.animation.json, all in the fixed namespace below.
        setModel(getDefaultModel(heroId.getPath()));
        setTexture(getDefaultTexture(heroId.getPath()));
        setAnimationFile(getDefaultAnimFile(heroId.getPath()));
    }

    public ResourceLocation getHeroId() {
        return heroId;
    }

    public String getName() {
        return name;
    }

    /**
     * @return a full name of the outfit. Format is: {@code namespace:hero_path:name}
     */
    public String getFullName() {
        // Example: hero "ns:knight" with name "default" gives "ns:knight:default".
        return heroId.toString() + ":" + name;
    }

    public OutfitRarity getRarity() {
        return rarity;
    }

    /** @return the cost of this outfit */
    public int getCost() {
        return cost;
    }

    public boolean isLocked() {
        return locked;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    public ResourceLocation getModel() {
        return model;
    }

    public ResourceLocation getAnimationFile() {
        return animationFile;
    }

    /**
     * Each setter returns this, so a call such as new
     * GachaCharacterOutfit(id).setName("alt").setCost(500) replaces the constructor defaults.
     */
    public GachaCharacterOutfit setName(String name) {
        this.name = name;
        return this;
    }

    public GachaCharacterOutfit setRarity(OutfitRarity rarity) {
        this.rarity = rarity;
        return this;
    }

    public GachaCharacterOutfit setCost(int cost) {
        this.cost = cost;
        return this;
    }

    public GachaCharacterOutfit setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public GachaCharacterOutfit setTexture(ResourceLocation texture) {
        this.texture = texture;
        return this;
    }

    public GachaCharacterOutfit setModel(ResourceLocation model) {
        this.model = model;
        return this;
    }

    public GachaCharacterOutfit setAnimationFile(ResourceLocation animationFile) {
        this.animationFile = animationFile;
        return this;
    }

    private static ResourceLocation getDefaultTexture(String name) {
        // The hero path appears twice here: once as the folder name and once as the file name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("textures/entity/%s/%s.png", name, name));
    }

    private static ResourceLocation getDefaultModel(String name) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("geo/entity/%s.geo.json", name));
    }

    private static ResourceLocation getDefaultAnimFile(String name) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", String.format("animations/entity/%s.animation.json", name));
    }

    /**
     * Each tier carries the location of the font used to draw it.
     */
    public enum OutfitRarity {
        COMMON(font("tensura_blue")),
        RARE(font("tensura_purple")),
        LEGENDARY(font("tensura_golden"));

        private final ResourceLocation font;

        OutfitRarity(ResourceLocation font) {
            this.font = font;
        }

        public ResourceLocation getFont() {
            return font;
        }

        private static ResourceLocation font(String name) {
            // Font names resolve in the fixed namespace, not in the hero's namespace.
            return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", name);
        }
    }
}
