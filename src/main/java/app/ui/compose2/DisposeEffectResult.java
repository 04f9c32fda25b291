/*
 * Runs one of three cleanups on a GuidedTourSession when a disposable effect ends, chosen by
 * selector. Selector 0 resets autoCentered to false, 1 calls handleDeferredAction, and any other
 * value calls it only while inputLocked is set.
 */
package app.ui.compose2;

import androidx.compose.runtime.DisposableEffectResult;

import app.tour2.GuidedTourSession;

public final class DisposeEffectResult implements DisposableEffectResult {
    // Chooses what dispose() does with the session.
    public final int selector;
    public final GuidedTourSession scope;

    public DisposeEffectResult(GuidedTourSession scope, int selector) {
        this.selector = selector;
        this.scope = scope;
    }

    @Override
    public final void dispose() {
        switch (selector) {
            case 0: {
                Boolean value = Boolean.FALSE;
                this.scope.autoCentered.setValue(value);
                return;
            }
            case 1: {
                this.scope.handleDeferredAction();
                return;
            }
        }
        GuidedTourSession scope = this.scope;
        // inputLocked is cleared before the handler runs, so a repeated dispose skips the call
        // unless inputLocked has been set again.
        if (scope.inputLocked) {
            scope.inputLocked = false;
            scope.handleDeferredAction();
        }
    }
}
