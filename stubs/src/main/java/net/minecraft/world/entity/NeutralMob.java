// Stand-in for net.minecraft.world.entity.NeutralMob.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int time);

    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(UUID target);

    void startPersistentAngerTimer();

    default boolean isAngryAt(LivingEntity entity) {
        // Skips Minecraft's canAttack check and universal anger toward players.
        return getPersistentAngerTarget() != null && entity.getUUID().equals(getPersistentAngerTarget());
    }

    default boolean isAngry() {
        return getRemainingPersistentAngerTime() > 0;
    }

    default void forgetCurrentTargetAndRefreshUniversalAnger() {
        setPersistentAngerTarget(null);
        setRemainingPersistentAngerTime(0);
    }
}
