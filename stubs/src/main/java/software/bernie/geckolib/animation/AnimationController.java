// Stand-in for software.bernie.geckolib.animation.AnimationController.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

// Tracks which animation is set/triggered and the controller state; no keyframes are evaluated,
// so an animation only ends when it is stopped.
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final int transitionLength;
    final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable
    private RawAnimation triggeredAnimation;
    @Nullable
    private RawAnimation currentRawAnimation;
    @Nullable
    private AnimationProcessor.QueuedAnimation currentAnimation;
    private State animationState = State.STOPPED;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    public State getAnimationState() {
        return animationState;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    @Nullable
    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    @Nullable
    public RawAnimation getTriggeredAnimation() {
        return triggeredAnimation;
    }

    public boolean isPlayingTriggeredAnimation() {
        return triggeredAnimation != null && !hasAnimationFinished();
    }

    public boolean hasAnimationFinished() {
        return currentRawAnimation != null && animationState == State.STOPPED;
    }

    public void setAnimation(@Nullable RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (animationState == State.STOPPED || !rawAnimation.equals(currentRawAnimation)) {
            RawAnimation.Stage first = rawAnimation.getAnimationStages().getFirst();
            currentRawAnimation = rawAnimation;
            // Only the first stage is queued and the state jumps straight to RUNNING; GeckoLib
            // queues every stage and passes through TRANSITIONING over transitionLength ticks.
            currentAnimation = new AnimationProcessor.QueuedAnimation(
                    new Animation(first.animationName(), 0, first.loopType()), first.loopType());
            animationState = State.RUNNING;
        }
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        triggeredAnimation = animation;
        setAnimation(animation);
        return true;
    }

    public void stopTriggeredAnimation() {
        if (triggeredAnimation == null) {
            return;
        }
        if (triggeredAnimation.equals(currentRawAnimation)) {
            currentRawAnimation = null;
            currentAnimation = null;
            animationState = State.STOPPED;
        }
        triggeredAnimation = null;
    }

    public void stop() {
        animationState = State.STOPPED;
    }

    // One animation tick: a triggered animation overrides the handler, otherwise the handler decides.
    public void process(AnimationState<T> state) {
        PlayState result;
        // The triggered animation stays until stopTriggeredAnimation is called; GeckoLib clears it
        // once it finishes and hands control back to the handler.
        if (triggeredAnimation != null) {
            setAnimation(triggeredAnimation);
            result = PlayState.CONTINUE;
        } else {
            result = stateHandler.handle(state);
        }
        if (result == PlayState.STOP || currentRawAnimation == null) {
            stop();
        }
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        PAUSED,
        STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
