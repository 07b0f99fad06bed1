// Stand-in for software.bernie.geckolib.animatable.GeoEntity.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

// No network sync: triggers act directly on this entity's own animation manager.
public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(@Nullable String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }

    default void stopTriggeredAnim(@Nullable String controllerName, @Nullable String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).stopTriggeredAnimation(controllerName, animName);
    }
}
