// Stand-in for org.spongepowered.asm.mixin.injection.callback.CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public void cancel() {
        if (!cancellable) {
            // Throws IllegalStateException here, where Mixin throws its own CancellationException.
            throw new IllegalStateException(name + " is not cancellable");
        }
        cancelled = true;
    }
}
