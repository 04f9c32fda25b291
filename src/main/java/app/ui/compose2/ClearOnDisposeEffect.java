/*
 * A DisposableEffect cleanup that, when told to at creation, clears the guided tour session's
 * selected target on disposal.
 */
package app.ui.compose2;

import androidx.compose.runtime.DisposableEffectResult;

import app.tour2.GuidedTourSession;

public final class ClearOnDisposeEffect implements DisposableEffectResult {
    public final boolean clearOnDispose;
    public final GuidedTourSession target;

    public ClearOnDisposeEffect(boolean clearOnDispose, GuidedTourSession guidedTourSession) {
        this.clearOnDispose = clearOnDispose;
        this.target = guidedTourSession;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // When clearOnDispose is false, dispose does nothing and the selection survives after the
        // effect leaves composition.
        if (this.clearOnDispose) {
            this.target.getSelectedTarget().setValue(null);
        }
    }
}
