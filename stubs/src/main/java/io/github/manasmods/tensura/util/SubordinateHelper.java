// Stand-in for io.github.manasmods.tensura.util.SubordinateHelper.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.storage.TensuraStorages;
import java.util.Objects;
import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import org.jetbrains.annotations.Nullable;

public class SubordinateHelper {
    // Tamed owner first, otherwise the permanent owner recorded in the existence storage.
    @Nullable
    public static UUID getSubordinateOwnerUUID(LivingEntity entity) {
        if (entity instanceof OwnableEntity ownable && ownable.getOwnerUUID() != null) {
            return ownable.getOwnerUUID();
        }
        return ((TensuraStorages.EntityStorage) TensuraStorages.getExistenceFrom(entity)).getPermanentOwner();
    }

    @Nullable
    public static LivingEntity getSubordinateOwner(LivingEntity entity) {
        if (entity instanceof OwnableEntity ownable && ownable.getOwner() != null) {
            return ownable.getOwner();
        }
        UUID owner = getSubordinateOwnerUUID(entity);
        if (owner == null) return null;
        Entity found = entity.level().getPlayerByUUID(owner);
        return found instanceof LivingEntity living ? living : null;
    }

    public static boolean isSubordinate(@Nullable LivingEntity owner, LivingEntity entity) {
        return owner != null && Objects.equals(getSubordinateOwnerUUID(entity), owner.getUUID());
    }

    public static boolean isAlly(LivingEntity entity, LivingEntity other) {
        if (entity == other) return true;
        UUID owner = getSubordinateOwnerUUID(entity);
        UUID otherOwner = getSubordinateOwnerUUID(other);
        if (owner != null && (owner.equals(other.getUUID()) || owner.equals(otherOwner))) return true;
        return otherOwner != null && otherOwner.equals(entity.getUUID());
    }

    public static void removeTarget(Mob mob) {
        mob.setTarget(null);
    }
}
