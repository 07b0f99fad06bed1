// Stand-in for io.github.manasmods.tensura.data.TensuraTags.
package io.github.manasmods.tensura.data;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;

public class TensuraTags {
    public static class MobEffects {
        public static final TagKey<MobEffect> AFFECTED_BY_LAW_MANIPULATION = TagKey.create(
                ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("mob_effect")),
                ResourceLocation.fromNamespaceAndPath("tensura", "affected_by_law_manipulation"));
    }
}
