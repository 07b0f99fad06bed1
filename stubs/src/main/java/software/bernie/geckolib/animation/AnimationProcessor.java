// Stand-in for software.bernie.geckolib.animation.AnimationProcessor (SKELETON: not yet written).
package software.bernie.geckolib.animation;

public class AnimationProcessor {
}
