/*
 * Disposal result for a Compose DisposableEffect that clears window flag 128, the Android
 * FLAG_KEEP_SCREEN_ON, when the effect leaves composition or its keys change. Every kind runs the
 * same steps, so the value of kind does not change behaviour.
 */
package app.compose.components;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

public final class KeepScreenOnCleanup implements DisposableEffectResult {
    public final int kind;
    public final Window window;

    public KeepScreenOnCleanup(Window window, int i) {
        this.kind = i;
        this.window = window;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        switch (this.kind) {
            case 0:
                Window window = this.window;
                // A null window is allowed and makes dispose do nothing. Clearing a flag that is
                // not set changes nothing, so disposing more than once has no further effect.
                if (window != null) {
                    window.clearFlags(128);
                    return;
                }
                return;
            case 1:
                Window window2 = this.window;
                if (window2 != null) {
                    window2.clearFlags(128);
                    return;
                }
                return;
            case 2:
                Window window3 = this.window;
                if (window3 != null) {
                    window3.clearFlags(128);
                    return;
                }
                return;
            case 3:
                Window window4 = this.window;
                if (window4 != null) {
                    window4.clearFlags(128);
                    return;
                }
                return;
            default:
                Window window5 = this.window;
                if (window5 != null) {
                    window5.clearFlags(128);
                    return;
                }
                return;
        }
    }
}
