// Stand-in for net.minecraft.world.level.Level: holds its entities, game time, random and game rules; no blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;
    private final GameRules gameRules = new GameRules();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                ResourceLocation.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess);
        }
        return damageSources;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Uses a fixed day-time window here; the game derives night from sky darkness and the
     * dimension type.
     */
    public boolean isNight() {
        long time = dayTime % 24000L;
        return time >= 13000L && time < 23000L;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /**
     * A fixed difficulty here; the game computes it from the difficulty setting, time, chunk
     * inhabited time and moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(1.5F);
    }

    /**
     * Returns null; the game looks the registry up through the registry access.
     */
    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return null;
    }

    /**
     * Every position reads as air; there are no blocks.
     */
    public BlockState getBlockState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Always true, so no block ever blocks movement or spawning.
     */
    public boolean noBlockCollision(Entity entity, AABB box) {
        return true;
    }

    /**
     * Always a miss at the end point; no block is ever hit.
     */
    public BlockHitResult clip(ClipContext context) {
        return BlockHitResult.miss(context.getTo());
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entityByUuid(entity.getUUID()) != null) {
            return false;
        }
        entities.put(entity.getUUID(), entity);
        return true;
    }

    protected Iterable<Entity> loadedEntities() {
        entities.values().removeIf(Entity::isRemoved);
        return new ArrayList<>(entities.values());
    }

    protected Entity entityByUuid(UUID uuid) {
        Entity entity = uuid == null ? null : entities.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public Entity getEntity(int id) {
        for (Entity entity : loadedEntities()) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : loadedEntities()) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : loadedEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public <T extends LivingEntity> T getNearestEntity(Class<? extends T> type, TargetingConditions conditions,
                                                       LivingEntity source, double x, double y, double z, AABB area) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : getEntitiesOfClass(type, area)) {
            if (!conditions.test(source, candidate)) {
                continue;
            }
            double dist = candidate.distanceToSqr(x, y, z);
            if (dist < best) {
                best = dist;
                nearest = candidate;
            }
        }
        return nearest;
    }
}
