/*
 * Restarts a login-form navigation handler when Compose recomposes its scope, passing back in the
 * same view model, finish callback, two one-argument callbacks and saved change flags. classId 0
 * re-enters the create-account HandleNavigation; every other value re-enters the login one.
 */
package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.account2.LoginFormViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsComposableLambda implements Function2 {
    public final int classId;
    public final LoginFormViewModel $viewModel;
    public final Function0 $onFinished;
    public final Function1 $onChange;
    public final Function1 $onValue;
    public final int $$changed;

    /**
     * The flags argument comes before classId; swapping the two ints at a call site would pick the
     * wrong branch with the wrong flags.
     */
    public SettingsComposableLambda(LoginFormViewModel viewModel, Function0 function0, Function1 function1, Function1 function12, int i, int i2) {
        this.classId = i2;
        this.$viewModel = viewModel;
        this.$onFinished = function0;
        this.$onChange = function1;
        this.$onValue = function12;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i;
        switch (this.classId) {
            case 0: {
                Composer $composer = (Composer) p1;
                ((Integer) p2).intValue();
                // Setting bit 1 forces recomposition, then updateChangedFlags adapts the saved
                // flags for the restarted call.
                i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CreateAccountViewKt.HandleNavigation(this.$viewModel, this.$onFinished, this.$onChange, this.$onValue, $composer, i);
                return Unit.INSTANCE;
            }
            // Reached for any classId other than 0.
            default: {
                Composer $composer2 = (Composer) p1;
                ((Integer) p2).intValue();
                i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                LoginViewKt.HandleNavigation(this.$viewModel, this.$onFinished, this.$onChange, this.$onValue, $composer2, i);
                return Unit.INSTANCE;
            }
        }
    }
}
