// Stand-in for software.bernie.geckolib.animation.AnimationController (SKELETON: not yet written).
package software.bernie.geckolib.animation;

public class AnimationController<T0> {
}
