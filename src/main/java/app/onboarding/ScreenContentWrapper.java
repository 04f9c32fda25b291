/*
 * Restartable composable lambda that calls OnBoardingMainKt.onBoardingFlow again with the
 * arguments captured at construction when Compose recomposes that scope. It holds the screen
 * configuration, the navigation controller, six callbacks, two booleans and the changed flags, and
 * passes them back in the same order.
 */
package app.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function2;
import app.onboarding2.ScreenConfiguration;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ScreenContentWrapper implements Function2 {
    public final ScreenConfiguration uiState;
    public final NavHostController navController;
    public final Function0 onCancel;
    public final Function0 onSkip;
    public final Function0 onNext;
    public final boolean enabled;
    public final Function0 onSettings;
    public final Function0 onHelp;
    public final boolean loading;
    public final Function0 onDismiss;
    public final int changedFlags;

    /**
     * The dots parameter is stored as enabled. Every argument is stored as given, so swapping two
     * same-typed callbacks here swaps them in the flow too.
     */
    public ScreenContentWrapper(ScreenConfiguration scr, NavHostController nav, Function0 onCancel, Function0 onSkip, Function0 onNext, boolean dots, Function0 onSettings, Function0 onHelp, boolean loading, Function0 onDismiss, int changedFlags) {
        this.uiState = scr;
        this.navController = nav;
        this.onCancel = onCancel;
        this.onSkip = onSkip;
        this.onNext = onNext;
        this.enabled = dots;
        this.onSettings = onSettings;
        this.onHelp = onHelp;
        this.loading = loading;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer)p1;
        ((Integer)p2).intValue();
        ScreenConfiguration screenConfiguration = this.uiState;
        NavHostController navHostController = this.navController;
        Function0 function0 = this.onCancel;
        Function0 function02 = this.onSkip;
        Function0 function03 = this.onNext;
        boolean enabled = this.enabled;
        Function0 function04 = this.onSettings;
        Function0 function05 = this.onHelp;
        boolean z = this.loading;
        Function0 function06 = this.onDismiss;
        int i = this.changedFlags;
        // Sets bit 0 of the stored flags and passes the result through updateChangedFlags; for
        // example, a stored 0 becomes 1 before that call. The incoming int argument is ignored.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
        // The argument order must match onBoardingFlow's parameter order exactly, because several
        // parameters share the Function0 type and type checking cannot catch a swap.
        OnBoardingMainKt.onBoardingFlow(screenConfiguration, navHostController, function0, function02, function03, enabled, function04, function05, z, function06, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
