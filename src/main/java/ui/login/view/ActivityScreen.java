/*
 * Holds the arguments for re-entering one of two login screens and replays the call when Compose
 * invokes it with a Composer and a boxed int. Variant 0 calls AcceptCguAndPrivacyPolicyView and
 * any other variant calls homeLoginView. Both receive the same window size, two callbacks and
 * activity, plus a changed mask rebuilt from the stored one.
 */
package ui.login.view;

import android.app.Activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ActivityScreen implements Function2 {

    // Selects which screen this lambda recomposes.
    public final int variant;
    public final Activity activity;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final UniWindowSize windowSize;
    /**
     * Changed-flags mask from the first call; invoke sets bit 0 before reuse, so 4 becomes 5.
     */
    public final int changed;

    /**
     * The trailing ints are in a fixed order: i is the changed mask and i2 is the variant, so
     * swapping them picks the wrong screen.
     */
    public ActivityScreen(UniWindowSize windowSize, Function0 function0, Function0 function02, Activity activity, int i, int i2) {
        this.variant = i2;
        this.windowSize = windowSize;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.activity = activity;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The second argument is only type-checked through getClass(); a null or
                // non-Integer value throws before any drawing happens.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Setting bit 0 marks the re-entered call as forced, so the callee recomposes
                // instead of skipping; updateChangedFlags then adjusts the mask for that call.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Activity activity = this.activity;
                AcceptCguAndPrivacyPolicyViewKt.AcceptCguAndPrivacyPolicyView(this.windowSize, this.primaryAction, this.secondaryAction, activity, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Activity activity2 = this.activity;
                HomeLoginViewKt.homeLoginView(this.windowSize, this.primaryAction, this.secondaryAction, activity2, composer2, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
