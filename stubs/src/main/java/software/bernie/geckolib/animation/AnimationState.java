// Stand-in for software.bernie.geckolib.animation.AnimationState (SKELETON: not yet written).
package software.bernie.geckolib.animation;

public class AnimationState<T0> {
}
