/*
 * Holds one owned character's saved state: which hero it is, its evolution level, optional entity
 * NBT, a reconstruction deadline in game ticks, a fixed UUID and a deployed flag. CODEC turns it
 * to and from data under the keys hero_id, evolution, entity_data, reconstruction_end, uuid and
 * is_deployed, and isDead compares the deadline with a level's current game time.
 */
package com.quateto.database.contracts;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class CharacterContract {

    /**
     * entity_data is written only when entityData is non-null and decodes back to null when
     * absent; the UUID travels as its string form, so a malformed string makes UUID.fromString
     * throw while decoding.
     */
    public static final Codec<CharacterContract> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("hero_id").forGetter(CharacterContract::getHeroId),
            Codec.INT.fieldOf("evolution").forGetter(CharacterContract::getEvolution),
            CompoundTag.CODEC.optionalFieldOf("entity_data").forGetter(c -> Optional.ofNullable(c.entityData)),
            Codec.LONG.fieldOf("reconstruction_end").forGetter(CharacterContract::getReconstructionEnd),
            Codec.STRING.xmap(UUID::fromString, UUID::toString).fieldOf("uuid").forGetter(CharacterContract::getUuid),
            Codec.BOOL.fieldOf("is_deployed").forGetter(CharacterContract::isDeployed)
    ).apply(inst, (id, evo, data, time, uuid, deployed) -> new CharacterContract(id, evo, data.orElse(null), time, uuid, deployed)));

    /**
     * Fixed for the life of the object, like uuid; the other four fields change through their
     * setters.
     */
    private final ResourceLocation heroId;
    private final UUID uuid;
    private int evolution;
    private CompoundTag entityData;
    private long reconstructionEnd;
    private boolean isDeployed;

    /**
     * A fresh contract starts at evolution 1, with no entity data, deadline 0, a random UUID and
     * not deployed.
     */
    public CharacterContract(ResourceLocation heroId) {
        this(heroId, 1, null, 0L, UUID.randomUUID(), false);
    }

    public CharacterContract(ResourceLocation heroId, int evolution, CompoundTag entityData, long reconstructionEnd, UUID uuid, boolean isDeployed) {
        this.heroId = heroId;
        this.evolution = evolution;
        this.entityData = entityData;
        this.reconstructionEnd = reconstructionEnd;
        this.uuid = uuid;
        this.isDeployed = isDeployed;
    }

    public ResourceLocation getHeroId() { return heroId; }
    public int getEvolution() { return evolution; }
    public void setEvolution(int evolution) { this.evolution = evolution; }
    public CompoundTag getEntityData() { return entityData; }
    public void setEntityData(CompoundTag entityData) { this.entityData = entityData; }
    public long getReconstructionEnd() { return reconstructionEnd; }
    public void setReconstructionEnd(long reconstructionEnd) { this.reconstructionEnd = reconstructionEnd; }
    public UUID getUuid() { return uuid; }
    public boolean isDeployed() { return isDeployed; }
    public void setDeployed(boolean deployed) { isDeployed = deployed; }

    /**
     * True while the deadline lies in the future: with reconstructionEnd 1200 it is dead at game
     * time 1000 and counts as alive from 1200 on; the default 0 is not dead at any non-negative
     * game time.
     */
    public boolean isDead(Level level) {
        return reconstructionEnd > level.getGameTime();
    }
}
