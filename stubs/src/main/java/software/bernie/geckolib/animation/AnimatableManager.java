// Stand-in for software.bernie.geckolib.animation.AnimatableManager (SKELETON: not yet written).
package software.bernie.geckolib.animation;

public class AnimatableManager {
}
