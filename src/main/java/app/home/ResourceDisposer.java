/*
 * Dispose hook that calls clearClosedByUser on the captured PiP controller when the effect leaves.
 */
package app.home;

import androidx.compose.runtime.DisposableEffectResult;

import app.pip.PipController;

public final class ResourceDisposer implements DisposableEffectResult {
    public final /* synthetic */ int $variant;
    public final /* synthetic */ PipController $pipController;

    public ResourceDisposer(PipController pipController, int i) {
        this.$variant = i;
        this.$pipController = pipController;
    }

    @Override
    public final void dispose() {
        // Every variant, zero or any other, reaches the same call, so the variant value does not
        // change what dispose does.
        switch (this.$variant) {
            case 0:
                this.$pipController.clearClosedByUser();
                return;
            default:
                this.$pipController.clearClosedByUser();
                return;
        }
    }
}
