/*
 * Wraps a target instant and two Compose state holders as a no-argument Kotlin function for a jump
 * button. Each call runs TimeDebugOverlay.resetPlayback on the counter and anchor states, then
 * hands the target to DaylightController's manual time and returns Unit.
 */
package app.debug2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.quarator.DaylightController;
import app.time.Instant;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Jump-button action: resets playback, then sets the manual time to the target.
 */
public final class DebugAction implements Function0 {
    public final int action;
    public final Instant target;
    public final MutableIntState counterState;
    public final MutableState flowAnchorTsState;

    public DebugAction(Instant instant, MutableIntState counterState, MutableState mutableState, int i) {
        this.action = i;
        this.target = instant;
        this.counterState = counterState;
        this.flowAnchorTsState = mutableState;
    }

    @Override
    public final Object invoke() {
        // The action code never changes the outcome: both branches make the same two calls in the
        // same order, so any value behaves like 0.
        switch (this.action) {
            case 0:
                TimeDebugOverlay.resetPlayback(this.counterState, this.flowAnchorTsState);
                DaylightController.INSTANCE.setManualTime(this.target);
                return Unit.INSTANCE;
            default:
                TimeDebugOverlay.resetPlayback(this.counterState, this.flowAnchorTsState);
                DaylightController.INSTANCE.setManualTime(this.target);
                return Unit.INSTANCE;
        }
    }
}
