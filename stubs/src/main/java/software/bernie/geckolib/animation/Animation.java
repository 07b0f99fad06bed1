// Stand-in for software.bernie.geckolib.animation.Animation.
package software.bernie.geckolib.animation;

// No animation files are loaded, so the length is unknown (0).
public record Animation(String name, double length, LoopType loopType) {
    public enum LoopType {
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }
}
