// Stand-in for software.bernie.geckolib.animation.AnimationProcessor.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;

// No geo files are baked, so bones are created the first time they are asked for.
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public GeoBone getBone(String boneName) {
        // GeckoLib gives null for unknown bones.
        return bones.computeIfAbsent(boneName, GeoBone::new);
    }

    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }
}
