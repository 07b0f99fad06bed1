/*
 * Binds each entity type from BeyondGachaEntityTypes to a function that builds its base
 * attributes, through Architectury's EntityAttributeRegistry, which accepts suppliers so the
 * binding can be declared before the types are resolved. Most types use their own entity class's
 * createAttributes. Many NPC types share the one NPCEntity builder. Each boss type reuses the
 * builder of its non-boss counterpart, so a boss starts from the same attribute set unless its
 * entity class changes them.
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

import dev.architectury.registry.level.entity.EntityAttributeRegistry;

/**
 * Holds no state and only exposes a static init; every living type that is spawned needs an entry
 * here.
 */
public class BeyondGachaEntityAttributes {
    /**
     * Passes registry suppliers rather than calling get(), so this can run during mod setup before
     * the entity types themselves are registered; a living type left out of this list has no
     * attribute set bound here.
     */
    public static void init(){
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.BENIMARU, BenimaruEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBZO, GobzoEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBWE, GobweEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.MOMIJI, MomijiEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.SHION, ShionEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RIMURU, RimuruEntity::createAttributes);
        // From here through VESTA every type gets the same NPCEntity::createAttributes, so
        // changing that method changes all twelve NPC types at once.
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GARM, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.HARUNA, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GAZAT, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.MYRD, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.KAKUSHIN, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.KOKOBU, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.LILINA, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.NANSOU, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RIGUR, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.SAIKA, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.TOUKA, NPCEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.VESTA, NPCEntity::createAttributes);
        // Each method reference is used as a supplier and is called by the registry when the
        // attributes are needed, not at this line.
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GLENDA, GlendaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBWA, GobwaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBTA, GobtaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.HAKURO, HakuroEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RANGA, RangaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RIGURD, RigurdEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.SHUNA, ShunaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.SOUEI, SoueiEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RIMURU_SLIME, RimuruSlimeEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GABIRU, GabiruEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GELD_JR, GeldJrEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RANGA_GOBTA, RangaGobtaEntity::createAttributes);
        //boss registries
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.BENIMARU_BOSS, BenimaruEntity::createAttributes);
        // Bosses point at the playable class's builder (GABIRU_BOSS uses GabiruEntity), so any
        // attribute that a boss should have differently must come from somewhere other than this
        // builder.
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GABIRU_BOSS, GabiruEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GELD_JR_BOSS, GeldJrEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBTA_BOSS, GobtaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.SHION_BOSS, ShionEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RANGA_GOBTA_BOSS, RangaGobtaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GLENDA_BOSS, GlendaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBWA_BOSS, GobwaEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBWE_BOSS, GobweEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.GOBZO_BOSS, GobzoEntity::createAttributes);
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.MOMIJI_BOSS, MomijiEntity::createAttributes);
        // Types without a boss variant here, such as RANGA, HAKURO, SHUNA, SOUEI, RIMURU and
        // RIMURU_SLIME, need no further entries.
        EntityAttributeRegistry.register(BeyondGachaEntityTypes.RIGURD_BOSS, RigurdEntity::createAttributes);
    }
}
