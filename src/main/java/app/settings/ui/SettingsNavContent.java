/*
 * Renders one settings destination inside a navigation graph. Every branch follows the same path:
 * cast the four arguments (animated content scope, back stack entry, composer, boxed changed
 * flags) and open an optional trace section. It then remembers a navigation callback built from
 * the NavHostController and a SnackbarMessageHandler built from the coroutine scope, passes both
 * to the screen composable, and closes the trace. The remembered objects live in the composer's
 * slot table, so the callbacks keep their identity across recompositions until the controller or
 * scope instance changes.
 */
package app.settings.ui;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.assistance.SupportUtils;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import app.ixranix.ui.IxraNixListKt;
import app.ixranix.ui.SpecialMenuKt;
import kotlin.Unit;

/**
 * Content of a settings navigation destination. Kind picks the screen: 0 lab settings, 1 IxraNix
 * list, 2 special menu, 3 confirm email, 4 email notifications. Any other value, including
 * negatives, shows delete account.
 */
public final class SettingsNavContent implements Function4 {
    // selects which settings destination this composable renders
    public final int kind;
    /**
     * Captured by each navigation callback and used as the key that decides when that callback is
     * rebuilt.
     */
    public final NavHostController navController;
    /**
     * Handed to every new SnackbarMessageHandler; a different scope instance forces a new handler
     * on the next composition.
     */
    public final CoroutineScope scope;
    /**
     * Captured by each new SnackbarMessageHandler but never passed to changedInstance, so
     * replacing only the snackbar state keeps the handler that was built with the old one.
     */
    public final SnackbarHostState snackbarState;

    public SettingsNavContent(NavHostController navHostController, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, int i) {
        this.kind = i;
        this.navController = navHostController;
        this.scope = coroutineScope;
        this.snackbarState = snackbarHostState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Each case casts the same four arguments; the fourth is the boxed changed-flags int that
        // Compose passes to composable content lambdas.
        switch (this.kind) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) obj2;
                Composer composer = (Composer) obj3;
                // unboxChecked turns the boxed flags into an int and also receives the scope and
                // entry with their parameter names. The int is used only in the trace call below.
                int changedFlags = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope, "$this$composable", navBackStackEntry, "it");
                // Tracing is opt-in: the start and the matching end run only while a trace is
                // recording. Any new exit path from a branch must keep them paired.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(591335097, changedFlags, -1, "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:725)");
                }
                NavHostController navHostController = this.navController;
                // changedInstance compares by reference with the value stored for this call, so a
                // new controller object rebuilds the callback even if it is equal to the old one.
                boolean zChangedInstance = composer.changedInstance(navHostController);
                // rememberedValue reads the next slot in order. The two remember blocks must keep
                // this order, or each would read the other's stored object and the casts below
                // would fail.
                Object objRememberedValue = composer.rememberedValue();
                // Empty marks a slot with nothing stored yet. On first show, changedInstance can
                // be false while the slot is Empty, so the callback is still created.
                if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                    // The second constructor argument is fixed per destination: 18 here, and 16,
                    // 15, 21 and 29 in the other NavigationAction branches.
                    objRememberedValue = new NavigationAction(navHostController, 18);
                    // Storing the new object lets later recompositions reuse the same instance
                    // instead of allocating a fresh callback each time.
                    composer.updateRememberedValue(objRememberedValue);
                }
                Function0 function0 = (Function0) objRememberedValue;
                CoroutineScope coroutineScope = this.scope;
                boolean zChangedInstance2 = composer.changedInstance(coroutineScope);
                Object objRememberedValue2 = composer.rememberedValue();
                if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                    // Constructor argument 4 here; the other branches pass 3, 2, 5, 8 and 6, one
                    // per destination.
                    objRememberedValue2 = new SnackbarMessageHandler(coroutineScope, this.snackbarState, 4);
                    composer.updateRememberedValue(objRememberedValue2);
                }
                // The remembered objects are cast to the zero-argument and one-argument function
                // types the screen takes. Null fills its first parameter and 0 is passed as its
                // flags.
                SettingsLabKt.SettingsLab(null, function0, (Function1) objRememberedValue2, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // Every branch returns Unit after closing the trace section.
                return Unit.INSTANCE;
            // Same steps as case 0, with NavigationAction argument 16 and SnackbarMessageHandler
            // argument 3, feeding IxraNixList.
            case 1:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) obj2;
                Composer composer2 = (Composer) obj3;
                int changedFlags2 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope2, "$this$composable", navBackStackEntry2, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2054973114, changedFlags2, -1, "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:744)");
                }
                NavHostController navHostController2 = this.navController;
                boolean zChangedInstance3 = composer2.changedInstance(navHostController2);
                Object objRememberedValue3 = composer2.rememberedValue();
                if (zChangedInstance3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                    objRememberedValue3 = new NavigationAction(navHostController2, 16);
                    composer2.updateRememberedValue(objRememberedValue3);
                }
                Function0 function02 = (Function0) objRememberedValue3;
                CoroutineScope coroutineScope2 = this.scope;
                boolean zChangedInstance4 = composer2.changedInstance(coroutineScope2);
                Object objRememberedValue4 = composer2.rememberedValue();
                if (zChangedInstance4 || objRememberedValue4 == Composer.Companion.getEmpty()) {
                    objRememberedValue4 = new SnackbarMessageHandler(coroutineScope2, this.snackbarState, 3);
                    composer2.updateRememberedValue(objRememberedValue4);
                }
                // IxraNixList takes the same parameter shape as SettingsLab: null first, then the
                // two callbacks, the composer and 0.
                IxraNixListKt.IxraNixList(null, function02, (Function1) objRememberedValue4, composer2, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            // Same steps as case 0, with arguments 15 and 2, feeding SpecialMenu.
            case 2:
                AnimatedContentScope animatedContentScope3 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry3 = (NavBackStackEntry) obj2;
                Composer composer3 = (Composer) obj3;
                int changedFlags3 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope3, "$this$composable", navBackStackEntry3, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-914145593, changedFlags3, -1, "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:602)");
                }
                NavHostController navHostController3 = this.navController;
                boolean zChangedInstance5 = composer3.changedInstance(navHostController3);
                Object objRememberedValue5 = composer3.rememberedValue();
                if (zChangedInstance5 || objRememberedValue5 == Composer.Companion.getEmpty()) {
                    objRememberedValue5 = new NavigationAction(navHostController3, 15);
                    composer3.updateRememberedValue(objRememberedValue5);
                }
                Function0 function03 = (Function0) objRememberedValue5;
                CoroutineScope coroutineScope3 = this.scope;
                boolean zChangedInstance6 = composer3.changedInstance(coroutineScope3);
                Object objRememberedValue6 = composer3.rememberedValue();
                if (zChangedInstance6 || objRememberedValue6 == Composer.Companion.getEmpty()) {
                    objRememberedValue6 = new SnackbarMessageHandler(coroutineScope3, this.snackbarState, 2);
                    composer3.updateRememberedValue(objRememberedValue6);
                }
                SpecialMenuKt.SpecialMenu(null, function03, (Function1) objRememberedValue6, composer3, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            // Same steps as case 0, with arguments 21 and 5, feeding the confirm email screen.
            case 3:
                AnimatedContentScope animatedContentScope4 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry4 = (NavBackStackEntry) obj2;
                Composer composer4 = (Composer) obj3;
                int changedFlags4 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope4, "$this$composable", navBackStackEntry4, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1189457436, changedFlags4, -1, "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:485)");
                }
                NavHostController navHostController4 = this.navController;
                boolean zChangedInstance7 = composer4.changedInstance(navHostController4);
                Object objRememberedValue7 = composer4.rememberedValue();
                if (zChangedInstance7 || objRememberedValue7 == Composer.Companion.getEmpty()) {
                    objRememberedValue7 = new NavigationAction(navHostController4, 21);
                    composer4.updateRememberedValue(objRememberedValue7);
                }
                Function0 function04 = (Function0) objRememberedValue7;
                CoroutineScope coroutineScope4 = this.scope;
                boolean zChangedInstance8 = composer4.changedInstance(coroutineScope4);
                Object objRememberedValue8 = composer4.rememberedValue();
                if (zChangedInstance8 || objRememberedValue8 == Composer.Companion.getEmpty()) {
                    objRememberedValue8 = new SnackbarMessageHandler(coroutineScope4, this.snackbarState, 5);
                    composer4.updateRememberedValue(objRememberedValue8);
                }
                // This screen takes two leading nulls and an extra trailing 3 after the flags,
                // unlike the other destinations.
                SettingsMyAccountConfirmEmailKt.SettingsMyAccountConfirmEmail(null, null, function04, (Function1) objRememberedValue8, composer4, 0, 3);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            // Builds the email notification screen; only this branch remembers a
            // NavigationAction2, still keyed on the controller.
            case 4:
                AnimatedContentScope animatedContentScope5 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry5 = (NavBackStackEntry) obj2;
                Composer composer5 = (Composer) obj3;
                int changedFlags5 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope5, "$this$composable", navBackStackEntry5, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-735036827, changedFlags5, -1, "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:506)");
                }
                NavHostController navHostController5 = this.navController;
                boolean zChangedInstance9 = composer5.changedInstance(navHostController5);
                Object objRememberedValue9 = composer5.rememberedValue();
                if (zChangedInstance9 || objRememberedValue9 == Composer.Companion.getEmpty()) {
                    // NavigationAction2 is a different type from NavigationAction, so its argument
                    // 5 is not comparable with the numbers in the other branches.
                    objRememberedValue9 = new NavigationAction2(navHostController5, 5);
                    composer5.updateRememberedValue(objRememberedValue9);
                }
                Function0 function05 = (Function0) objRememberedValue9;
                CoroutineScope coroutineScope5 = this.scope;
                boolean zChangedInstance10 = composer5.changedInstance(coroutineScope5);
                Object objRememberedValue10 = composer5.rememberedValue();
                if (zChangedInstance10 || objRememberedValue10 == Composer.Companion.getEmpty()) {
                    objRememberedValue10 = new SnackbarMessageHandler(coroutineScope5, this.snackbarState, 8);
                    composer5.updateRememberedValue(objRememberedValue10);
                }
                // Two leading nulls, then the callbacks, composer and 0; unlike the confirm email
                // call, there is no trailing extra int.
                SettingsMyAccountEMailNotificationKt.SettingsMyAccountEMailNotification(null, null, function05, (Function1) objRememberedValue10, composer5, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            // Builds the delete account screen with NavigationAction argument 29 and
            // SnackbarMessageHandler argument 6.
            default:
                AnimatedContentScope animatedContentScope6 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry6 = (NavBackStackEntry) obj2;
                Composer composer6 = (Composer) obj3;
                int changedFlags6 = SupportUtils.unboxChecked((Integer) obj4, animatedContentScope6, "$this$composable", navBackStackEntry6, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(173804391, changedFlags6, -1, "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:547)");
                }
                NavHostController navHostController6 = this.navController;
                boolean zChangedInstance11 = composer6.changedInstance(navHostController6);
                Object objRememberedValue11 = composer6.rememberedValue();
                if (zChangedInstance11 || objRememberedValue11 == Composer.Companion.getEmpty()) {
                    objRememberedValue11 = new NavigationAction(navHostController6, 29);
                    composer6.updateRememberedValue(objRememberedValue11);
                }
                Function0 function06 = (Function0) objRememberedValue11;
                CoroutineScope coroutineScope6 = this.scope;
                boolean zChangedInstance12 = composer6.changedInstance(coroutineScope6);
                Object objRememberedValue12 = composer6.rememberedValue();
                if (zChangedInstance12 || objRememberedValue12 == Composer.Companion.getEmpty()) {
                    objRememberedValue12 = new SnackbarMessageHandler(coroutineScope6, this.snackbarState, 6);
                    composer6.updateRememberedValue(objRememberedValue12);
                }
                // Takes one leading null, like SettingsLab, before the two remembered callbacks.
                SettingsMyAccountDeleteAccountKt.SettingsMyAccountDeleteAccount(null, function06, (Function1) objRememberedValue12, composer6, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
