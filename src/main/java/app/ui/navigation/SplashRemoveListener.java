/*
 * Removes the splash screen view once the animation it listens to finishes.
 */
package app.ui.navigation;

import android.animation.Animator;

import androidx.core.splashscreen.SplashScreenViewProvider;

/**
 * Only onAnimationEnd does anything; the other three callbacks are empty.
 */
public final class SplashRemoveListener implements Animator.AnimatorListener {
    public final SplashScreenViewProvider splashProvider;

    public SplashRemoveListener(SplashScreenViewProvider splashProvider) {
        this.splashProvider = splashProvider;
    }

    @Override  // android.animation.Animator$AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override  // android.animation.Animator$AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so the view is removed whether the
        // animation completes or is cancelled.
        this.splashProvider.remove();
    }

    @Override  // android.animation.Animator$AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override  // android.animation.Animator$AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
