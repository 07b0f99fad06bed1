/*
 * Builds the client-side renderer for each entity type and hands each pairing to a caller-supplied
 * registrar, so the same table can feed whatever renderer hook the loader offers. Playable
 * characters and bosses use GachaCharacterRenderer, built either from a dedicated model object or
 * from a lowercase id string. NPC types all share NPCRenderer. Projectiles and miscellaneous
 * effects use their own renderer constructors, one of them taken from the Tensura library. Each
 * boss is drawn exactly like its playable counterpart.
 */
package com.quateto.registry.entity;

import com.quateto.entity.client.BenimaruModel;
import com.quateto.entity.client.BlackFlamePillarRenderer;
import com.quateto.entity.client.FallingBlockRenderer;
import com.quateto.entity.client.GabiruModel;
import com.quateto.entity.client.GabiruVortexSpearRenderer;
import com.quateto.entity.client.GachaCharacterRenderer;
import com.quateto.entity.client.GeldJrModel;
import com.quateto.entity.client.GobtaModel;
import com.quateto.entity.client.GobzoModel;
import com.quateto.entity.client.NPCRenderer;
import com.quateto.entity.client.RangaModel;
import com.quateto.entity.client.RimuruSlimeModel;
import com.quateto.entity.client.ShionModel;
import com.quateto.entity.misc.GeldUltimateProjectileRenderer;

import io.github.manasmods.tensura.client.entity.projectile.magic.MagicSlashRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * The generic method on the registrar ties the entity type and its provider to the same T, so a
 * renderer built for one entity class cannot be paired with the type of another while one
 * registrar still takes every type.
 */
public class BeyondGachaEntityClientRegistries {

    /** Minimal entity-renderer registration sink. */
    @FunctionalInterface
    public interface EntityRendererRegistrar {
        <T extends Entity> void entity(EntityType<T> type, EntityRendererProvider<T> provider);
    }

    /** Register all entity renderers. */
    public static void registerEntityRenderers(EntityRendererRegistrar r) {
        // ── Playable Gacha Characters ─────────────────────────────────────────
        r.entity(BeyondGachaEntityTypes.BENIMARU.get(), c -> new GachaCharacterRenderer<>(c, new BenimaruModel()));
        // Glenda passes the id string "glenda" instead of a model instance; entries alternate
        // between the two GachaCharacterRenderer constructors, so adding a character means
        // choosing the form that matches whether it has its own model class.
        r.entity(BeyondGachaEntityTypes.GLENDA.get(),   c -> new GachaCharacterRenderer<>(c, "glenda"));
        // Each lambda runs when the provider is invoked with its context c, so every renderer
        // built this way gets a fresh GobtaModel rather than a shared one.
        r.entity(BeyondGachaEntityTypes.GOBTA.get(),    c -> new GachaCharacterRenderer<>(c, new GobtaModel()));
        r.entity(BeyondGachaEntityTypes.GOBWA.get(),    c -> new GachaCharacterRenderer<>(c, "gobwa"));
        r.entity(BeyondGachaEntityTypes.GOBWE.get(),    c -> new GachaCharacterRenderer<>(c, "gobwe"));
        r.entity(BeyondGachaEntityTypes.GOBZO.get(),    c -> new GachaCharacterRenderer<>(c, new GobzoModel()));
        r.entity(BeyondGachaEntityTypes.HAKURO.get(),   c -> new GachaCharacterRenderer<>(c, "hakuro"));
        r.entity(BeyondGachaEntityTypes.MOMIJI.get(),   c -> new GachaCharacterRenderer<>(c, "momiji"));
        r.entity(BeyondGachaEntityTypes.RANGA.get(),    c -> new GachaCharacterRenderer<>(c, new RangaModel()));
        // The id string is "ranga_gobta" with an underscore, matching the entity constant
        // RANGA_GOBTA.
        r.entity(BeyondGachaEntityTypes.RANGA_GOBTA.get(), c -> new GachaCharacterRenderer<>(c, "ranga_gobta"));
        r.entity(BeyondGachaEntityTypes.RIGURD.get(),   c -> new GachaCharacterRenderer<>(c, "rigurd"));
        r.entity(BeyondGachaEntityTypes.SHION.get(),    c -> new GachaCharacterRenderer<>(c, new ShionModel()));
        r.entity(BeyondGachaEntityTypes.SHUNA.get(),    c -> new GachaCharacterRenderer<>(c, "shuna"));
        r.entity(BeyondGachaEntityTypes.SOUEI.get(),    c -> new GachaCharacterRenderer<>(c, "souei"));
        // Rimuru uses the id form while the slime variant below has its own RimuruSlimeModel
        // class.
        r.entity(BeyondGachaEntityTypes.RIMURU.get(),   c -> new GachaCharacterRenderer<>(c, "rimuru"));
        r.entity(BeyondGachaEntityTypes.GABIRU.get(),   c -> new GachaCharacterRenderer<>(c, new GabiruModel()));
        r.entity(BeyondGachaEntityTypes.GELD_JR.get(),  c -> new GachaCharacterRenderer<>(c, new GeldJrModel()));
        // Every call in this method uses get() on the registry supplier, so
        // registerEntityRenderers must run only after the entity types have been registered.
        r.entity(BeyondGachaEntityTypes.RIMURU_SLIME.get(), c -> new GachaCharacterRenderer<>(c, new RimuruSlimeModel()));

        // ── Projectiles ───────────────────────────────────────────────────────
        r.entity(BeyondGachaEntityTypes.GABIRU_VORTEX_SPEAR.get(), GabiruVortexSpearRenderer::new);
        // A constructor reference works here because the renderer constructor takes just the
        // provider context, which fits EntityRendererProvider's single method.
        r.entity(BeyondGachaEntityTypes.GELD_ULTIMATE_PROJECTILE.get(), GeldUltimateProjectileRenderer::new);

        // ── NPC Characters ────────────────────────────────────────────────────
        r.entity(BeyondGachaEntityTypes.GARM.get(),         NPCRenderer::new);
        // All twelve NPC types share one renderer class, so any per-character look must come from
        // the NPCRenderer class or the entity, not from this table.
        r.entity(BeyondGachaEntityTypes.GAZAT.get(),        NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.HARUNA.get(),       NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.KAKUSHIN.get(),     NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.KOKOBU.get(),       NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.SAIKA.get(),        NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.VESTA.get(),        NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.LILINA.get(),       NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.MYRD.get(),         NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.NANSOU.get(),       NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.RIGUR.get(),        NPCRenderer::new);
        r.entity(BeyondGachaEntityTypes.TOUKA.get(),        NPCRenderer::new);

        // ── Misc ──────────────────────────────────────────────────────────────
        r.entity(BeyondGachaEntityTypes.FALLING_BLOCK_ENTITY.get(), FallingBlockRenderer::new);
        r.entity(BeyondGachaEntityTypes.BLACK_FLAME_PILLAR.get(), BlackFlamePillarRenderer::new);
        // FLAME_BLADE borrows the Tensura library's MagicSlashRenderer instead of a renderer from
        // this mod.
        r.entity(BeyondGachaEntityTypes.FLAME_BLADE.get(), MagicSlashRenderer::new);

        //boss renderers
        r.entity(BeyondGachaEntityTypes.BENIMARU_BOSS.get(), c -> new GachaCharacterRenderer<>(c, new BenimaruModel()));
        r.entity(BeyondGachaEntityTypes.GOBTA_BOSS.get(), c -> new GachaCharacterRenderer<>(c, new GobtaModel()));
        r.entity(BeyondGachaEntityTypes.GELD_JR_BOSS.get(), c -> new GachaCharacterRenderer<>(c, new GeldJrModel()));
        r.entity(BeyondGachaEntityTypes.GABIRU_BOSS.get(), c -> new GachaCharacterRenderer<>(c, new GabiruModel()));
        r.entity(BeyondGachaEntityTypes.SHION_BOSS.get(), c -> new GachaCharacterRenderer<>(c, new ShionModel()));
        // RANGA_GOBTA_BOSS keeps the "ranga_gobta" id string of its playable form.
        r.entity(BeyondGachaEntityTypes.RANGA_GOBTA_BOSS.get(), c -> new GachaCharacterRenderer<>(c, "ranga_gobta"));
        r.entity(BeyondGachaEntityTypes.GLENDA_BOSS.get(), c -> new GachaCharacterRenderer<>(c, "glenda"));
        r.entity(BeyondGachaEntityTypes.GOBWA_BOSS.get(), c -> new GachaCharacterRenderer<>(c, "gobwa"));
        r.entity(BeyondGachaEntityTypes.GOBWE_BOSS.get(), c -> new GachaCharacterRenderer<>(c, "gobwe"));
        r.entity(BeyondGachaEntityTypes.GOBZO_BOSS.get(), c -> new GachaCharacterRenderer<>(c, new GobzoModel()));
        r.entity(BeyondGachaEntityTypes.MOMIJI_BOSS.get(), c -> new GachaCharacterRenderer<>(c, "momiji"));
        // Rigurd's boss keeps the "rigurd" id string; there are twelve boss lines here, matching
        // the twelve boss attribute entries.
        r.entity(BeyondGachaEntityTypes.RIGURD_BOSS.get(), c -> new GachaCharacterRenderer<>(c, "rigurd"));
    }
}
