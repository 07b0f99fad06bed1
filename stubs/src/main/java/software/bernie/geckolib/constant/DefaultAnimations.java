// Stand-in for software.bernie.geckolib.constant.DefaultAnimations.
package software.bernie.geckolib.constant;

import software.bernie.geckolib.animation.RawAnimation;

public final class DefaultAnimations {
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("misc.idle");
    public static final RawAnimation REST = RawAnimation.begin().thenLoop("misc.rest");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("move.walk");
    public static final RawAnimation RUN = RawAnimation.begin().thenLoop("move.run");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("move.swim");

    private DefaultAnimations() {
    }
}
