/*
 * Draws the content of a navigation destination inside an animated NavHost, with two destinations
 * chosen by variant. Each branch takes the scope, back-stack entry, Composer and boxed flags. It
 * remembers two NavigationAction2 callbacks bound to the stored NavHostController, then calls the
 * screen with them, the window size and the activity. The remembered callbacks are rebuilt only
 * when the controller instance changes, so repeated recompositions reuse the same Function0
 * objects. Trace events bracket each call when tracing is active.
 */
package ui.login.view;

import app.settings.ui.NavigationAction2;

import android.app.Activity;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import app.assistance.SupportUtils;
import kotlin.jvm.functions.Function4;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LoginComposableRoute implements Function4 {

    /**
     * Captured by every remembered callback, so the screens navigate through this controller.
     */
    public final NavHostController navController;
    public final UniWindowSize windowSize;

    // Selects which navigation destination this lambda renders.
    public final int variant;
    public final Activity activity;

    /**
     * Unlike the other lambdas here, this one has no changed mask: the last int is the variant
     * alone, and screens receive 0.
     */
    public LoginComposableRoute(UniWindowSize windowSize, NavHostController navHostController, Activity activity, int i) {
        this.variant = i;
        this.windowSize = windowSize;
        this.navController = navHostController;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) obj2;
                Composer composer = (Composer) obj3;
                // Checks the receiver and the entry under the given labels and unboxes the flags;
                // the result is used only as the trace key.
                int key = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope, "$this$composable", navBackStackEntry, "it");
                // The start and end trace calls must stay paired; both are guarded by the same
                // check.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-708105278, key, -1, "com.example.app.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:88)");
                }
                // changedInstance and rememberedValue read slots in order, so the two remember
                // blocks must stay in the same sequence on every composition, or cached callbacks
                // would be mixed up.
                boolean changedInstance = composer.changedInstance(this.navController);
                Object remembered = composer.rememberedValue();
                // Builds a new action on first composition, when the slot is empty, or when a
                // different controller arrives; otherwise the stored one is reused.
                if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                    remembered = new NavigationAction2(this.navController, 15);
                    composer.updateRememberedValue(remembered);
                }
                Function0 function0 = (Function0) remembered;
                // The second callback follows the same rule, but with its own int code.
                boolean changedInstance2 = composer.changedInstance(this.navController);
                Object remembered2 = composer.rememberedValue();
                if (changedInstance2 || remembered2 == Composer.Companion.getEmpty()) {
                    remembered2 = new NavigationAction2(this.navController, 16);
                    composer.updateRememberedValue(remembered2);
                }
                Function0 function02 = (Function0) remembered2;
                Activity activity = this.activity;
                // Passes 0 as the changed mask, so the screen compares all of its arguments
                // itself.
                HomeLoginViewKt.homeLoginView(this.windowSize, function0, function02, activity, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            // Any non-zero variant renders AcceptCguAndPrivacyPolicyView with its own pair of
            // remembered actions.
            default:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) obj2;
                Composer composer2 = (Composer) obj3;
                int key2 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope2, "$this$composable", navBackStackEntry2, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-2094082631, key2, -1, "com.example.app.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:100)");
                }
                boolean changedInstance3 = composer2.changedInstance(this.navController);
                Object remembered3 = composer2.rememberedValue();
                if (changedInstance3 || remembered3 == Composer.Companion.getEmpty()) {
                    remembered3 = new NavigationAction2(this.navController, 8);
                    composer2.updateRememberedValue(remembered3);
                }
                Function0 function03 = (Function0) remembered3;
                boolean changedInstance4 = composer2.changedInstance(this.navController);
                Object remembered4 = composer2.rememberedValue();
                if (changedInstance4 || remembered4 == Composer.Companion.getEmpty()) {
                    remembered4 = new NavigationAction2(this.navController, 9);
                    composer2.updateRememberedValue(remembered4);
                }
                Function0 function04 = (Function0) remembered4;
                Activity activity2 = this.activity;
                AcceptCguAndPrivacyPolicyViewKt.AcceptCguAndPrivacyPolicyView(this.windowSize, function03, function04, activity2, composer2, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
