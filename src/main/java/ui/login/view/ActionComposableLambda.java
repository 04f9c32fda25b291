/*
 * Re-runs one of four app-bar composables when Compose restarts a recompose scope. Each call
 * passes the same app-bar state, retry callback and stored dirty flags, along with the Composer it
 * is given. The classId fixed at construction picks the screen whose AppBar is called.
 */
package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.widgets.AppBarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionComposableLambda implements Function2 {
    public final int classId;
    public final AppBarState $data;
    public final Function0 $onRetry;
    public final int $$dirty;

    public ActionComposableLambda(AppBarState appBarState, Function0 function0, int i, int i2) {
        this.classId = i2;
        this.$data = appBarState;
        this.$onRetry = function0;
        this.$$dirty = i;
    }

    /**
     * Builds the branch-0 variant directly, so invoke calls the welcome navigation app bar.
     */
    public ActionComposableLambda(Function0 onRetry, AppBarState data, int $dirty) {
        this.classId = 0;
        this.$onRetry = onRetry;
        this.$data = data;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int classId = this.classId;
        Composer $composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (classId) {
            case 0: {
                // OR-ing in 1 sets the force bit so the restarted call recomposes rather than
                // skipping, and updateChangedFlags adapts the saved flags for a restart.
                int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1);
                Function0 onRetry = this.$onRetry;
                WelcomeNavigationKt.AppBar($changed$iv, this.$data, $composer, onRetry);
                return Unit.INSTANCE;
            }
            case 1:
                EmailConfirmationViewKt.AppBar(RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1), this.$data, $composer, this.$onRetry);
                return Unit.INSTANCE;
            case 2:
                ForgotPasswordEmailSentViewKt.AppBar(RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1), this.$data, $composer, this.$onRetry);
                return Unit.INSTANCE;
            // Any classId other than 0, 1 or 2 falls through to GuestCGUViewKt's app bar.
            default:
                GuestCGUViewKt.AppBar(RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1), this.$data, $composer, this.$onRetry);
                return Unit.INSTANCE;
        }
    }
}
