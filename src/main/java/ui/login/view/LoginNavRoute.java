/*
 * Draws two navigation destinations of a login flow, chosen by variant, each called with scope,
 * back-stack entry, Composer and boxed flags. Variant 0 remembers one NavigationAction2 and calls
 * AcceptMarketingEmail. Any other value remembers a NavigationAction2 and a ProviderFunction and
 * calls EmailConfirmationView. Callbacks keyed on the controller are rebuilt only when its
 * instance changes, and tracing wraps each branch when enabled.
 */
package ui.login.view;

import app.settings.ui.NavigationAction2;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import app.assistance.SupportUtils;
import kotlin.jvm.functions.Function4;
import app.home.ProviderFunction;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LoginNavRoute implements Function4 {

    // Selects which navigation destination this lambda renders.
    public final int variant;
    /**
     * Passed as-is to both screens.
     */
    public final UniWindowSize windowSize;
    public final NavHostController navController;

    /**
     * The int is only the variant; the screens get fixed changed masks rather than a stored one.
     */
    public LoginNavRoute(UniWindowSize windowSize, NavHostController navHostController, int i) {
        this.variant = i;
        this.windowSize = windowSize;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) obj;
                NavBackStackEntry entry = (NavBackStackEntry) obj2;
                Composer composer = (Composer) obj3;
                // The value unboxed from the fourth argument is used only as the key of the trace
                // event.
                int key = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope, "$this$composable", entry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-426071123, key, -1, "com.example.app.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:298)");
                }
                boolean changedInstance = composer.changedInstance(this.navController);
                Object remembered = composer.rememberedValue();
                // Reused across recompositions unless the slot is empty or the controller instance
                // differs, in which case a new action is stored.
                if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                    remembered = new NavigationAction2(this.navController, 7);
                    composer.updateRememberedValue(remembered);
                }
                Function0 function0 = (Function0) remembered;
                // A changed mask of 0 leaves all argument comparison to the callee.
                AcceptMarketingEmailKt.AcceptMarketingEmail(this.windowSize, function0, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            // Any value other than 0 renders the email-confirmation destination.
            default:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry entry2 = (NavBackStackEntry) obj2;
                Composer composer2 = (Composer) obj3;
                int key2 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope2, "$this$composable", entry2, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1365493057, key2, -1, "com.example.app.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:248)");
                }
                boolean changedInstance2 = composer2.changedInstance(this.navController);
                Object remembered2 = composer2.rememberedValue();
                if (changedInstance2 || remembered2 == Composer.Companion.getEmpty()) {
                    remembered2 = new NavigationAction2(this.navController, 14);
                    composer2.updateRememberedValue(remembered2);
                }
                Function0 function02 = (Function0) remembered2;
                // This slot has no key, so the ProviderFunction is created once on first
                // composition and then kept; it must be read after the controller-keyed slot so
                // the slot order stays stable.
                Object remembered3 = composer2.rememberedValue();
                if (remembered3 == Composer.Companion.getEmpty()) {
                    Function0 providerFunction = new ProviderFunction(22);
                    composer2.updateRememberedValue(providerFunction);
                    remembered3 = providerFunction;
                }
                Function0 function03 = (Function0) remembered3;
                // The first parameter is passed as null, and the mask is fixed at 3072 instead of
                // being computed.
                EmailConfirmationViewKt.EmailConfirmationView(null, this.windowSize, function02, function03, composer2, 3072);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
