/*
 * Supplies the content for two destinations of the login navigation graph, the account creation
 * screen and the login screen, with classId choosing between them. The navigation host calls
 * invoke with the animated scope, the back-stack entry, the Composer and packed change flags. Each
 * branch remembers its navigation callbacks in the composition, rebuilding a callback only when
 * the NavHostController instance changes. It then passes them, with the window size, back action
 * and activity, to the screen composable.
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
import app.onboarding2.UniWindowSize;
import common.WrappedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class LoginNavigationContent implements Function4 {
  /**
   * 0 shows the create-account screen; every other value shows the login screen.
   */
  public final int classId;
  public final UniWindowSize $this_LoginNavigation;
  public final NavHostController $navController;
  /**
   * Back action handed to both screens; the login branch also wraps it in a one-argument callback.
   */
  public final Function0 $goBack;
  public final Activity $this_graph;

  public LoginNavigationContent(UniWindowSize windowSize, NavHostController navHostController, Function0 function0, Activity activity, int i) {
    this.classId = i;
    this.$this_LoginNavigation = windowSize;
    this.$navController = navHostController;
    this.$goBack = function0;
    this.$this_graph = activity;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
    int i = this.classId;
    AnimatedContentScope composable = (AnimatedContentScope) obj;
    NavBackStackEntry it = (NavBackStackEntry) obj2;
    Composer composer = (Composer) obj3;
    // Only the unboxed change flags are kept from this call; they feed the trace start and are not
    // passed to either screen.
    int intValue = SupportUtils.unboxChecked((Integer) obj4, composable, "$this$composable", it, "it");
    switch (i) {
      case 0: {
        // Trace start and end sit behind the same check, so nothing is recorded unless a Compose
        // trace is running.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-540995270, intValue, -1, "com.fentavel.valrevik.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:116)");
        }
        NavHostController navHostController = this.$navController;
        // The remember blocks must keep this fixed order. The Composer hands back remembered
        // values by slot position, so adding, removing or reordering one between recompositions
        // would give a callback to the wrong slot and fail the cast below.
        boolean changedInstance = composer.changedInstance(navHostController);
        Object rememberedValue = composer.rememberedValue();
        // A new callback is built on first composition, while the slot is still empty, or when a
        // different controller instance arrives. Otherwise the stored object is reused, so the
        // screen receives the same lambda across recompositions.
        if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new NavActions(navHostController, 0);
            composer.updateRememberedValue(rememberedValue);
        }
        Function1 function1 = (Function1) rememberedValue;
        boolean changedInstance2 = composer.changedInstance(navHostController);
        Object rememberedValue2 = composer.rememberedValue();
        if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = new NavActions(navHostController, 1);
            composer.updateRememberedValue(rememberedValue2);
        }
        Function1 function12 = (Function1) rememberedValue2;
        boolean changedInstance3 = composer.changedInstance(navHostController);
        Object rememberedValue3 = composer.rememberedValue();
        if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            rememberedValue3 = new NavigationAction2(navHostController, 11);
            composer.updateRememberedValue(rememberedValue3);
        }
        Function0 function03 = (Function0) rememberedValue3;
        boolean changedInstance4 = composer.changedInstance(navHostController);
        Object rememberedValue4 = composer.rememberedValue();
        if (changedInstance4 || rememberedValue4 == Composer.Companion.getEmpty()) {
            rememberedValue4 = new NavigationAction2(navHostController, 12);
            composer.updateRememberedValue(rememberedValue4);
        }
        Function0 function04 = (Function0) rememberedValue4;
        Activity activity = this.$this_graph;
        // Receives two one-argument and two no-argument navigation callbacks from the slots above,
        // plus the back action and activity unchanged.
        CreateAccountViewKt.CreateAccountView(null, this.$this_LoginNavigation, function1, function12, function03, function04, this.$goBack, activity, composer, 1572864);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
      }
      // Reached for any classId other than 0.
      default: {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1012092091, intValue, -1, "com.fentavel.valrevik.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:158)");
        }
        NavHostController navHostController = this.$navController;
        boolean changedInstance = composer.changedInstance(navHostController);
        Object rememberedValue = composer.rememberedValue();
        if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new NavigationAction2(navHostController, 17);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        boolean changedInstance2 = composer.changedInstance(navHostController);
        Object rememberedValue2 = composer.rememberedValue();
        if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = new NavigationAction2(navHostController, 18);
            composer.updateRememberedValue(rememberedValue2);
        }
        Function0 function02 = (Function0) rememberedValue2;
        Object rememberedValue3 = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        Object empty = companion.getEmpty();
        Function0 goBack = this.$goBack;
        // This slot checks only for emptiness, not for a changed controller or back action. The
        // wrapper is therefore built once, on first composition, and keeps the goBack captured
        // then for the life of the composition.
        if (rememberedValue3 == empty) {
            rememberedValue3 = new WrappedCallback(goBack, 17);
            composer.updateRememberedValue(rememberedValue3);
        }
        Function1 function1 = (Function1) rememberedValue3;
        boolean changedInstance3 = composer.changedInstance(navHostController);
        Object rememberedValue4 = composer.rememberedValue();
        if (changedInstance3 || rememberedValue4 == companion.getEmpty()) {
            rememberedValue4 = new NavActions(navHostController, 3);
            composer.updateRememberedValue(rememberedValue4);
        }
        Function1 function12 = (Function1) rememberedValue4;
        boolean changedInstance4 = composer.changedInstance(navHostController);
        Object rememberedValue5 = composer.rememberedValue();
        if (changedInstance4 || rememberedValue5 == companion.getEmpty()) {
            rememberedValue5 = new NavigationAction2(navHostController, 19);
            composer.updateRememberedValue(rememberedValue5);
        }
        Function0 function03 = (Function0) rememberedValue5;
        Activity activity = this.$this_graph;
        // goBack goes in twice: wrapped as the one-argument callback from the slot above, and raw
        // as the back action.
        LoginViewKt.LoginView(null, this.$this_LoginNavigation, function0, function02, function1, function12, function03, goBack, activity, composer, 12607488);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
