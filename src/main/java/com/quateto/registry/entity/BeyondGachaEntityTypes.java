/*
 * Declares the entity types of the beyond_gacha_c namespace and queues them on one Architectury
 * DeferredRegister bound to the vanilla entity-type registry. Each public field holds a
 * RegistrySupplier. Its lambda builds the EntityType from a factory, a spawn category and a
 * hitbox, but it runs only after init() has handed the register to the platform and the registry
 * is filled. The entries fall into three groups: characters with their own classes, NPC ids that
 * share NPCEntity through different factory methods, and MISC projectiles and effects. Boss ids
 * reuse a character class and, when an entity is created, read the base entry to take its
 * appearance and mark themselves as bosses.
 */
package com.quateto.registry.entity;

import com.quateto.entity.BenimaruEntity;
import com.quateto.entity.GabiruEntity;
import com.quateto.entity.GeldJrEntity;
import com.quateto.entity.GlendaEntity;
import com.quateto.entity.GobtaEntity;
import com.quateto.entity.GobwaEntity;
import com.quateto.entity.GobweEntity;
import com.quateto.entity.GobzoEntity;
import com.quateto.entity.HakuroEntity;
import com.quateto.entity.MomijiEntity;
import com.quateto.entity.NPCEntity;
import com.quateto.entity.RangaEntity;
import com.quateto.entity.RangaGobtaEntity;
import com.quateto.entity.RigurdEntity;
import com.quateto.entity.RimuruEntity;
import com.quateto.entity.RimuruSlimeEntity;
import com.quateto.entity.ShionEntity;
import com.quateto.entity.ShunaEntity;
import com.quateto.entity.SoueiEntity;
import com.quateto.entity.misc.BlackFlamePillarEntity;
import com.quateto.entity.misc.FallingBlockEntity;
import com.quateto.entity.misc.FlameBladeProjectile;
import com.quateto.entity.misc.GabiruVortexSpear;
import com.quateto.entity.misc.GeldUltimateProjectile;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Holds only static state. Calling init() is what first loads the class, and loading it runs every
 * field initializer below in textual order, so every entry is queued before register() runs.
 */
public class BeyondGachaEntityTypes {
    /**
     * Must stay the first static field. Every later initializer calls ENTITIES.register, and a
     * field declared above this one would see ENTITIES still null during class initialization.
     * Each id passed to register is joined to this namespace, so "glenda" becomes
     * beyond_gacha_c:glenda.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create("beyond_gacha_c", Registries.ENTITY_TYPE);

    // Register beyond gacha character entities
    public static final RegistrySupplier<EntityType<BenimaruEntity>> BENIMARU = ENTITIES.register("benimaru",
            () -> net.minecraft.world.entity.EntityType.Builder.of(BenimaruEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "benimaru").toString()));

    /**
     * sized(width, height) sets the hitbox in blocks and is centred on the entity, so 0.6 wide
     * reaches 0.3 to each side. The string passed to build is the full id, for example
     * beyond_gacha_c:glenda, and it matches the id the register assigns.
     */
    public static final RegistrySupplier<EntityType<GlendaEntity>> GLENDA = ENTITIES.register("glenda",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GlendaEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "glenda").toString()));

    /**
     * CREATURE puts naturally spawned instances in the creature spawn group and its mob cap. The
     * same Java class is reused later for gobta_boss, so a change to GobtaEntity's constructor
     * affects both ids.
     */
    public static final RegistrySupplier<EntityType<GobtaEntity>> GOBTA = ENTITIES.register("gobta",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GobtaEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobta").toString()));

    /**
     * Uses the same 0.6 by 1.95 hitbox as most characters. The supplier's get() resolves only
     * after registration, so code that needs the EntityType must run after init().
     */
    public static final RegistrySupplier<EntityType<GobwaEntity>> GOBWA = ENTITIES.register("gobwa",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GobwaEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobwa").toString()));

    /**
     * Plain character entry. GOBWE_BOSS reads this supplier inside its factory to borrow this
     * type's appearance.
     */
    public static final RegistrySupplier<EntityType<GobweEntity>> GOBWE = ENTITIES.register("gobwe",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GobweEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobwe").toString()));

    /**
     * Plain character entry whose type is read by GOBZO_BOSS when a boss instance is created.
     */
    public static final RegistrySupplier<EntityType<GobzoEntity>> GOBZO = ENTITIES.register("gobzo",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GobzoEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobzo").toString()));

    /**
     * Registered with the shared humanoid hitbox and no eye-height override, so the eye height
     * follows the builder's default, derived from the 1.95 height.
     */
    public static final RegistrySupplier<EntityType<HakuroEntity>> HAKURO = ENTITIES.register("hakuro",
            () -> net.minecraft.world.entity.EntityType.Builder.of(HakuroEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "hakuro").toString()));

    /**
     * Character entry. MOMIJI_BOSS points its instances back at this type, so renaming or removing
     * this id changes how those bosses look.
     */
    public static final RegistrySupplier<EntityType<MomijiEntity>> MOMIJI = ENTITIES.register("momiji",
            () -> net.minecraft.world.entity.EntityType.Builder.of(MomijiEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "momiji").toString()));

    /**
     * The explicit type argument fixes the builder to RangaGobtaEntity, so the result matches the
     * supplier's declared type. The hitbox is 1.8 wide and 3.5 tall. eyeHeight pins the view point
     * at 2.75 instead of the height-derived default, which for 3.5 would be 2.975.
     */
    public static final RegistrySupplier<EntityType<RangaGobtaEntity>> RANGA_GOBTA = ENTITIES.register("ranga_gobta",
            () -> net.minecraft.world.entity.EntityType.Builder.<RangaGobtaEntity>of(RangaGobtaEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.8f, 3.5f)
                    .eyeHeight(2.75f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "ranga_gobta").toString()));

    /**
     * Wide but human-height hitbox: 1.8 blocks across, spanning 0.9 on each side of the centre,
     * and 1.95 tall. This lets the entity fit under a two-block ceiling while taking a larger
     * footprint.
     */
    public static final RegistrySupplier<EntityType<RangaEntity>> RANGA = ENTITIES.register("ranga",
            () -> net.minecraft.world.entity.EntityType.Builder.of(RangaEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.8f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "ranga").toString()));

    /**
     * Larger hitbox of 1.0 by 2.8. RIGURD_BOSS repeats these exact numbers, so a resize has to be
     * made in both places to keep the two ids the same size.
     */
    public static final RegistrySupplier<EntityType<RigurdEntity>> RIGURD = ENTITIES.register("rigurd",
            () -> net.minecraft.world.entity.EntityType.Builder.of(RigurdEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.0f, 2.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "rigurd").toString()));

    /**
     * Character entry. SHION_BOSS reads this type inside its factory.
     */
    public static final RegistrySupplier<EntityType<ShionEntity>> SHION = ENTITIES.register("shion",
            () -> net.minecraft.world.entity.EntityType.Builder.of(ShionEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "shion").toString()));

    /**
     * Plain character entry with the standard humanoid hitbox and no boss counterpart in this
     * class.
     */
    public static final RegistrySupplier<EntityType<ShunaEntity>> SHUNA = ENTITIES.register("shuna",
            () -> net.minecraft.world.entity.EntityType.Builder.of(ShunaEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "shuna").toString()));

    /**
     * Plain character entry, built the same way as SHUNA.
     */
    public static final RegistrySupplier<EntityType<SoueiEntity>> SOUEI = ENTITIES.register("souei",
            () -> net.minecraft.world.entity.EntityType.Builder.of(SoueiEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "souei").toString()));

    /**
     * Humanoid-sized character. The small slime form is a separate id, rimuru_slime, with its own
     * class and hitbox.
     */
    public static final RegistrySupplier<EntityType<RimuruEntity>> RIMURU = ENTITIES.register("rimuru",
            () -> net.minecraft.world.entity.EntityType.Builder.of(RimuruEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "rimuru").toString()));

    // NPC entities
    public static final RegistrySupplier<EntityType<NPCEntity>> GARM = ENTITIES.register("garm",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCNormalEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "garm").toString()));

    /**
     * The NPC ids all share the NPCEntity class and a 0.6 by 1.8 hitbox. They differ only in the
     * factory method passed to the builder (NPCNormalEntity, NPCSlimEntity or NPCSmallEntity) and
     * in their registry id. Each of those methods must accept the entity type and level and return
     * an NPCEntity.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> GAZAT = ENTITIES.register("gazat",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCSlimEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gazat").toString()));

    /**
     * Same shape as gazat. Only the registry id separates the two types.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> HARUNA = ENTITIES.register("haruna",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCSlimEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "haruna").toString()));

    /**
     * Built with NPCNormalEntity, like garm. Because the hitbox here is fixed at 0.6 by 1.8, the
     * choice of factory does not change the collision size.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> KAKUSHIN = ENTITIES.register("kakushin",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCNormalEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "kakushin").toString()));

    /**
     * The only NPC id built with NPCSmallEntity. Its hitbox is still the same 0.6 by 1.8 as the
     * others, because sized is set here and not by the factory.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> KOKOBU = ENTITIES.register("kokobu",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCSmallEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "kokobu").toString()));

    /**
     * Slim-factory NPC entry, built the same way as gazat and haruna.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> LILINA = ENTITIES.register("lilina",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCSlimEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "lilina").toString()));

    /**
     * Normal-factory NPC entry. Each NPC field is typed EntityType<NPCEntity>, so callers cannot
     * tell these ids apart by Java type, only by the EntityType instance.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> MYRD = ENTITIES.register("myrd",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCNormalEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "myrd").toString()));

    /**
     * Normal-factory NPC entry.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> NANSOU = ENTITIES.register("nansou",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCNormalEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "nansou").toString()));

    /**
     * Normal-factory NPC entry. Its id differs from rigurd by one letter and belongs to a
     * different class, NPCEntity.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> RIGUR = ENTITIES.register("rigur",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCNormalEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "rigur").toString()));

    /**
     * Slim-factory NPC entry.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> SAIKA = ENTITIES.register("saika",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCSlimEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "saika").toString()));

    /**
     * Slim-factory NPC entry.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> TOUKA = ENTITIES.register("touka",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCSlimEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "touka").toString()));

    /**
     * Last NPC id. It uses the normal factory and the shared 0.6 by 1.8 hitbox.
     */
    public static final RegistrySupplier<EntityType<NPCEntity>> VESTA = ENTITIES.register("vesta",
            () -> net.minecraft.world.entity.EntityType.Builder.of(NPCEntity::NPCNormalEntity, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "vesta").toString()));

    /**
     * Wider than it is tall: 1.5 across and 0.9 high. With no eyeHeight call, the eye height comes
     * from the default derived from 0.9.
     */
    public static final RegistrySupplier<EntityType<RimuruSlimeEntity>> RIMURU_SLIME = ENTITIES.register("rimuru_slime",
            () -> net.minecraft.world.entity.EntityType.Builder.of(RimuruSlimeEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.5f, 0.9f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "rimuru_slime").toString()));

    /**
     * The height is 1.975 instead of the usual 1.95. eyeHeight pins the view at 1.75, above the
     * roughly 1.68 the height-derived default would give. GABIRU_BOSS copies both values.
     */
    public static final RegistrySupplier<EntityType<GabiruEntity>> GABIRU = ENTITIES.register("gabiru",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GabiruEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.975f)
                    .eyeHeight(1.75f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gabiru").toString()));

    /**
     * Projectiles and effects use MISC, which keeps them out of natural spawning and mob caps. The
     * 0.5 cube is the collision box used for hit tests.
     */
    public static final RegistrySupplier<EntityType<GabiruVortexSpear>> GABIRU_VORTEX_SPEAR = ENTITIES.register("gabiru_vortex_spear",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GabiruVortexSpear::new, net.minecraft.world.entity.MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gabiru_vortex_spear").toString()));

    /**
     * Hitbox of 0.8 by 2.5 with the eye pinned at 2.3. GELD_JR_BOSS repeats these values.
     */
    public static final RegistrySupplier<EntityType<GeldJrEntity>> GELD_JR = ENTITIES.register("geld_jr",
            () -> net.minecraft.world.entity.EntityType.Builder.of(GeldJrEntity::new, net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.8f, 2.5f)
                    .eyeHeight(2.3f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geld_jr").toString()));

    /**
     * Uses an explicit lambda instead of a constructor reference. It does the same job, and the
     * type argument keeps the builder typed as GeldUltimateProjectile.
     */
    public static final RegistrySupplier<EntityType<GeldUltimateProjectile>> GELD_ULTIMATE_PROJECTILE = ENTITIES.register("geld_ultimate_projectile",
            () -> net.minecraft.world.entity.EntityType.Builder.<GeldUltimateProjectile>of(
                    (type, level) -> new GeldUltimateProjectile(type, level),
                    net.minecraft.world.entity.MobCategory.MISC)
            .sized(0.5f, 0.5f)
            .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geld_ultimate_projectile").toString()));

    /**
     * Registers this namespace's own FallingBlockEntity class under its own id, as a separate MISC
     * type with a 0.5 cube.
     */
    public static final RegistrySupplier<EntityType<FallingBlockEntity>> FALLING_BLOCK_ENTITY = ENTITIES.register("falling_block_entity",
            () -> net.minecraft.world.entity.EntityType.Builder.<FallingBlockEntity>of(FallingBlockEntity::new, net.minecraft.world.entity.MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "falling_block_entity").toString()));

    /**
     * The 0.1 cube gives almost no collision footprint. clientTrackingRange is measured in chunks;
     * 64 is well above the builder's default, so clients keep receiving updates for the pillar
     * from much farther away.
     */
    public static final RegistrySupplier<EntityType<BlackFlamePillarEntity>> BLACK_FLAME_PILLAR = ENTITIES.register("black_flame_pillar",
            () -> net.minecraft.world.entity.EntityType.Builder.<BlackFlamePillarEntity>of(BlackFlamePillarEntity::new, net.minecraft.world.entity.MobCategory.MISC)
                    .sized(0.1f, 0.1f)
                    .clientTrackingRange(64)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "black_flame_pillar").toString()));

    /**
     * Registered like the other MISC projectiles, but with a 0.1 by 0.8 box and the default
     * tracking range.
     */
    public static final RegistrySupplier<EntityType<FlameBladeProjectile>> FLAME_BLADE = ENTITIES.register("flame_blade",
            () -> net.minecraft.world.entity.EntityType.Builder.<FlameBladeProjectile>of(FlameBladeProjectile::new, net.minecraft.world.entity.MobCategory.MISC)
                    .sized(0.1f, 0.8f) // Slim but tall blade shape
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "flame_blade").toString()));

    // Boss variants of existing characters
    public static final RegistrySupplier<EntityType<GobtaEntity>> GOBTA_BOSS = ENTITIES.register("gobta_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GobtaEntity>of(
                    (type, level) -> {
                        // The factory receives the gobta_boss type, not gobta's. The instance
                        // therefore keeps the boss id for saving and lookups, while the steps
                        // below change how it presents itself.
                        GobtaEntity entity = new GobtaEntity(type, level);
                        // GOBTA.get() runs each time an instance is created, not when the class
                        // loads. By then the registry is filled and the base type can be resolved.
                        entity.setEntityOutfitTypeOverride(GOBTA.get());
                        // Boss state is set in the factory, so every gobta_boss entity, whether
                        // spawned or loaded, goes through this call when it is constructed.
                        entity.setBoss();
                        // Unlike the base entry, the boss hitbox here is enlarged to 1.8 by 2.2,
                        // with the eye pinned at 2.0.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.8f, 2.2f) // Larger boss size
                    .eyeHeight(2.0f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobta_boss").toString()));

    /**
     * The boss id reuses GabiruEntity but is a separate EntityType, so it can be spawned, counted
     * and saved apart from the base character.
     */
    public static final RegistrySupplier<EntityType<GabiruEntity>> GABIRU_BOSS = ENTITIES.register("gabiru_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GabiruEntity>of(
                    (type, level) -> {
                        // Builds the instance with the gabiru_boss type the registry passes in.
                        GabiruEntity entity = new GabiruEntity(type, level);
                        // Resolving GABIRU here instead of in a static field avoids reading the
                        // supplier before registration has happened.
                        entity.setEntityOutfitTypeOverride(GABIRU.get());
                        // Every gabiru_boss instance is flagged as a boss right after
                        // construction.
                        entity.setBoss();
                        // The hitbox and eye height below match the base gabiru exactly, so only
                        // the boss flag and the id set the two apart.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.975f)
                    .eyeHeight(1.75f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gabiru_boss").toString()));

    /**
     * Boss variant of geld_jr, built with the same three-step factory as the other bosses.
     */
    public static final RegistrySupplier<EntityType<GeldJrEntity>> GELD_JR_BOSS = ENTITIES.register("geld_jr_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GeldJrEntity>of(
                    (type, level) -> {
                        // Constructed with the geld_jr_boss type itself.
                        GeldJrEntity entity = new GeldJrEntity(type, level);
                        // Takes its appearance from the base geld_jr type, looked up lazily
                        // through its supplier.
                        entity.setEntityOutfitTypeOverride(GELD_JR.get());
                        // Flags the instance as a boss before it is returned to the caller.
                        entity.setBoss();
                        // Hitbox of 0.8 by 2.5 with eye height 2.3, copied from GELD_JR.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.8f, 2.5f)
                    .eyeHeight(2.3f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geld_jr_boss").toString()));

    // Character boss variants
    public static final RegistrySupplier<EntityType<BenimaruEntity>> BENIMARU_BOSS = ENTITIES.register("benimaru_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<BenimaruEntity>of(
                    (type, level) -> {
                        // Constructed with the benimaru_boss type; the next line redirects its
                        // appearance to the base type.
                        BenimaruEntity entity = new BenimaruEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(BENIMARU.get());
                        // The boss flag is applied after the appearance override in this and every
                        // other boss factory.
                        entity.setBoss();
                        // Hitbox matches the base benimaru, 0.6 by 1.95.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "benimaru_boss").toString()));

    public static final RegistrySupplier<EntityType<ShionEntity>> SHION_BOSS = ENTITIES.register("shion_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<ShionEntity>of(
                    (type, level) -> {
                        // Constructed with the shion_boss type.
                        ShionEntity entity = new ShionEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(SHION.get());
                        // Marks the shion_boss instance as a boss.
                        entity.setBoss();
                        // Same hitbox as the base shion.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "shion_boss").toString()));

    public static final RegistrySupplier<EntityType<RangaGobtaEntity>> RANGA_GOBTA_BOSS = ENTITIES.register("ranga_gobta_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<RangaGobtaEntity>of(
                    (type, level) -> {
                        // Constructed with the ranga_gobta_boss type.
                        RangaGobtaEntity entity = new RangaGobtaEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(RANGA_GOBTA.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // The 1.8 by 3.5 hitbox and the 2.75 eye height below copy RANGA_GOBTA.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.8f, 3.5f)
                    .eyeHeight(2.75f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "ranga_gobta_boss").toString()));

    public static final RegistrySupplier<EntityType<GlendaEntity>> GLENDA_BOSS = ENTITIES.register("glenda_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GlendaEntity>of(
                    (type, level) -> {
                        // Constructed with the glenda_boss type.
                        GlendaEntity entity = new GlendaEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(GLENDA.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // Same 0.6 by 1.95 hitbox as the base.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "glenda_boss").toString()));

    public static final RegistrySupplier<EntityType<GobwaEntity>> GOBWA_BOSS = ENTITIES.register("gobwa_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GobwaEntity>of(
                    (type, level) -> {
                        // Constructed with the gobwa_boss type.
                        GobwaEntity entity = new GobwaEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(GOBWA.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // Same hitbox as the base gobwa.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobwa_boss").toString()));

    public static final RegistrySupplier<EntityType<GobweEntity>> GOBWE_BOSS = ENTITIES.register("gobwe_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GobweEntity>of(
                    (type, level) -> {
                        // Constructed with the gobwe_boss type.
                        GobweEntity entity = new GobweEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(GOBWE.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // Same hitbox as the base gobwe.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobwe_boss").toString()));

    public static final RegistrySupplier<EntityType<GobzoEntity>> GOBZO_BOSS = ENTITIES.register("gobzo_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<GobzoEntity>of(
                    (type, level) -> {
                        // Constructed with the gobzo_boss type.
                        GobzoEntity entity = new GobzoEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(GOBZO.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // Same hitbox as the base gobzo.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "gobzo_boss").toString()));

    public static final RegistrySupplier<EntityType<MomijiEntity>> MOMIJI_BOSS = ENTITIES.register("momiji_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<MomijiEntity>of(
                    (type, level) -> {
                        // Constructed with the momiji_boss type.
                        MomijiEntity entity = new MomijiEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(MOMIJI.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // Same hitbox as the base momiji.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "momiji_boss").toString()));

    public static final RegistrySupplier<EntityType<RigurdEntity>> RIGURD_BOSS = ENTITIES.register("rigurd_boss",
            () -> net.minecraft.world.entity.EntityType.Builder.<RigurdEntity>of(
                    (type, level) -> {
                        // Constructed with the rigurd_boss type.
                        RigurdEntity entity = new RigurdEntity(type, level);
                        // Boss variants wear the base appearance
                        entity.setEntityOutfitTypeOverride(RIGURD.get());
                        // Marks the instance as a boss.
                        entity.setBoss();
                        // The 1.0 by 2.8 hitbox below repeats RIGURD's values.
                        return entity;
                    },
                    net.minecraft.world.entity.MobCategory.CREATURE)
                    .sized(1.0f, 2.8f)
                    .build(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "rigurd_boss").toString()));

    /**
     * Must be called once during mod setup, before the entity-type registry is filled. Invoking it
     * also triggers class initialization, so all the entries above are queued before register()
     * runs.
     */
    public static void init() {
        // Hands the queued entries to the platform. None of the suppliers in this class resolve
        // until the registry has processed them.
        ENTITIES.register();
    }
}
