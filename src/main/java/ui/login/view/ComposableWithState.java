/*
 * Replays one of two password-reset screens, both of which take the window size, a
 * PasswordResetViewModel and two callbacks. Variant 0 calls ForgotPasswordEmailSentView and any
 * other value calls ForgotPasswordView. The view model instance held here is passed to whichever
 * screen is drawn, and the changed mask is rebuilt with bit 0 set before each call.
 */
package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.account2.PasswordResetViewModel;
import kotlin.jvm.functions.Function2;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposableWithState implements Function2 {

    /**
     * Passed unchanged to either screen; this lambda never reads or changes its state.
     */
    public final PasswordResetViewModel viewModel;
    // Selects which screen this lambda recomposes.
    public final int variant;
    public final UniWindowSize windowSize;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changed;

    /**
     * The constructor order (window size, view model, callbacks, mask, variant) differs from the
     * field order, and i2 is the selector.
     */
    public ComposableWithState(UniWindowSize windowSize, PasswordResetViewModel passwordResetViewModel, Function0 function0, Function0 function02, int i, int i2) {
        this.variant = i2;
        this.windowSize = windowSize;
        this.viewModel = passwordResetViewModel;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 is tested, so any non-zero variant draws ForgotPasswordView.
        switch (this.variant) {
            case 0:
                // The boxed Integer is only type-checked, and its value is never used.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 function0 = this.primaryAction;
                Function0 function02 = this.secondaryAction;
                // The callbacks keep their order: primaryAction is passed before secondaryAction
                // in both branches.
                ForgotPasswordEmailSentViews.ForgotPasswordEmailSentView(this.windowSize, this.viewModel, function0, function02, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 function03 = this.primaryAction;
                Function0 function04 = this.secondaryAction;
                ForgotPasswordViewKt.ForgotPasswordView(this.windowSize, this.viewModel, function03, function04, composer2, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
