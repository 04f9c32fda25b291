/*
 * Static helpers that forward to Android's window insets animation and system bar APIs, each
 * fixing some of the arguments so callers pass fewer.
 */
package app.onboarding2;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {

    public static WindowInsetsAnimation createInsetsAnimation(
            int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimationControlListener asControlListener(Object obj) {
        // This is an unchecked cast: it throws ClassCastException when obj does not implement the
        // listener interface.
        return (WindowInsetsAnimationControlListener) obj;
    }

    public static void applyInsets(WindowInsetsAnimationController insetsAnimationController, Insets insets) {
        // Applies the insets at full alpha with an animation fraction of 0.
        insetsAnimationController.setInsetsAndAlpha(insets, 1f, 0f);
    }

    public static void setSystemBarsTransientBehavior(WindowInsetsController windowInsetsController) {
        // System bars hidden by the app can then be shown briefly with a swipe.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void applySystemBarsAppearance(WindowInsetsController controller, int i) {
        // The mask 24 limits which appearance bits the value i may change; bits outside the mask
        // keep their current state.
        controller.setSystemBarsAppearance(i, 24);
    }

    public static void controlInsetsAnimation(WindowInsetsController controller,
                                       int typeMask, CancellationSignal cancellationSignal,
                                       WindowInsetsAnimationControlListener listener) {
        // Passes a duration of -1 and a null interpolator; cancellationSignal can cancel the
        // request before the listener gets a controller.
        controller.controlWindowInsetsAnimation(typeMask, -1L, null, cancellationSignal, listener);
    }
}
