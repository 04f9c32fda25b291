/*
 * Supplies the content of one navigation destination. When invoked with the animated scope, the
 * back-stack entry, the composer and the changed mask, it builds eight callbacks from the values
 * captured at construction and passes them, with two view models, to SearchCatalog. Each callback
 * lives in a remembered composer slot and is rebuilt only when one of its keys changes, so
 * recompositions otherwise hand the screen the same function instances. The slots are read by
 * position, so the number and order of the remember steps must stay the same on every call.
 * Several callbacks share the scope, the sheet states and the mutable states.
 */
package app.ui.navigation;

import app.catalog.ui2.CatalogMainViewKt;
import app.compose.components.StateResetAction;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import app.compose.util.ComposableParams;
import app.onboarding.SheetActionLauncher;
import app.ui.compose.UiActionLambda;
import app.ui.compose5.BottomSheetToggle;
import app.settings.ui.SheetEventHandler;
import app.viewmodel.ExploreViewModel;
import app.viewmodel.ModeViewModel;
import app.viewmodel.TargetSelectionViewModel;
import kotlin.Unit;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * A Function4 whose arguments arrive untyped and are cast in invoke. Every field is set once in
 * the constructor and is read only inside invoke.
 */
public final class ComposableDestinationA implements Function4 {
    /**
     * Passed unchanged as the first argument of SearchCatalog; no callback captures it.
     */
    public final ExploreViewModel $dialogState;
    public final TargetSelectionViewModel $navigationViewModel;
    /**
     * Together with $scope and $sheetState, this feeds four callbacks: both SheetActionLauncher
     * instances and both BottomSheetToggle instances.
     */
    public final MutableState $sheetContent;
    /**
     * Captured by six of the eight callbacks; only the StateResetAction and ClearSelectionAction
     * callbacks do without it.
     */
    public final CoroutineScope $scope;
    public final ModalBottomSheetState $sheetState;
    public final MutableState $pendingAction;
    public final ModalBottomSheetState $actionSheetState;
    /**
     * Shared with $errorMessage by the UiActionLambda and StateResetAction callbacks.
     */
    public final MutableState $overlayVisible;
    public final MutableState $errorMessage;
    public final ModeViewModel $listState;
    /**
     * Read only by the ClearSelectionAction callback, which also uses it as its only remember key.
     */
    public final MutableState $selectedId;

    public ComposableDestinationA(ExploreViewModel exploreViewModel, TargetSelectionViewModel targetSelectionViewModel, MutableState sheetContent, CoroutineScope coroutineScope, ModalBottomSheetState modalBottomSheetState, MutableState pendingAction, ModalBottomSheetState actionSheetState, MutableState overlayVisible, MutableState errorMessage, ModeViewModel modeViewModel, MutableState selectedId) {
        this.$dialogState = exploreViewModel;
        this.$navigationViewModel = targetSelectionViewModel;
        this.$sheetContent = sheetContent;
        this.$scope = coroutineScope;
        this.$sheetState = modalBottomSheetState;
        this.$pendingAction = pendingAction;
        this.$actionSheetState = actionSheetState;
        this.$overlayVisible = overlayVisible;
        this.$errorMessage = errorMessage;
        this.$listState = modeViewModel;
        this.$selectedId = selectedId;
    }

    /**
     * Runs on every composition of the destination and returns nothing of use. Its visible work is
     * choosing, for each callback, between the remembered instance and a newly built one.
     */
    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4) {
        AnimatedContentScope $this$composable = (AnimatedContentScope) object;
        NavBackStackEntry it = (NavBackStackEntry) object2;
        Composer $composer = (Composer) object3;
        // The returned mask is used only for the trace event. The animated scope and the
        // back-stack entry are not read anywhere else.
        int $changed = ComposableParams.unpackChanged((Integer) object4, $this$composable, "$this$composable", it, "it");
        // Both the start and the end call are guarded by the same check, so trace events stay
        // paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-180933476, $changed, -1, "com.example.stargazer.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:900)");
        }
        MutableState sheetContent = this.$sheetContent;
        // Keys are combined with | rather than ||, so every changed or changedInstance call runs.
        // Each of these calls consumes its own composer slot, and short-circuiting would shift the
        // slots that later calls read. changed compares with equals, while changedInstance
        // compares by identity.
        boolean changed = $composer.changed(sheetContent);
        CoroutineScope scope = this.$scope;
        boolean z = changed | $composer.changedInstance(scope);
        ModalBottomSheetState sheetState = this.$sheetState;
        boolean z1 = z | $composer.changedInstance(sheetState);
        // An Empty value means this slot has never been filled, as on first composition. A
        // launcher is therefore built either then or when any of the three keys differs from the
        // last call.
        Object remembered = $composer.rememberedValue();
        if (z1 || remembered == Composer.Companion.getEmpty()) {
            // The two SheetActionLauncher callbacks take the same three values and differ only in
            // the trailing int: 12 here and 13 further down.
            remembered = new SheetActionLauncher(scope, sheetContent, sheetState, 12);
            $composer.updateRememberedValue(remembered);
        }
        Function0 function = (Function0) remembered;
        MutableState pendingAction = this.$pendingAction;
        boolean z2 = $composer.changed(pendingAction) | $composer.changedInstance(scope);
        ModalBottomSheetState actionSheetState = this.$actionSheetState;
        boolean z3 = z2 | $composer.changedInstance(actionSheetState);
        Object remembered1 = $composer.rememberedValue();
        if (z3 || remembered1 == Composer.Companion.getEmpty()) {
            // The only Function1 among the callbacks. It is keyed on the pending-action state, the
            // scope and the action sheet, not on the main sheet or its content state.
            remembered1 = new SheetEventHandler(scope, pendingAction, actionSheetState, 5);
            $composer.updateRememberedValue(remembered1);
        }
        Function1 eventHandler = (Function1) remembered1;
        boolean changedInstance = $composer.changedInstance(scope);
        MutableState overlayVisible = this.$overlayVisible;
        boolean z4 = changedInstance | $composer.changed(overlayVisible);
        MutableState errorMessage = this.$errorMessage;
        boolean z5 = z4 | $composer.changed(errorMessage);
        Object remembered2 = $composer.rememberedValue();
        if (z5 || remembered2 == Composer.Companion.getEmpty()) {
            remembered2 = new UiActionLambda(scope, overlayVisible, errorMessage, 1);
            $composer.updateRememberedValue(remembered2);
        }
        Function0 function1 = (Function0) remembered2;
        // Unlike the UiActionLambda keys above, these omit the scope, because StateResetAction
        // receives only the two states.
        boolean z6 = $composer.changed(overlayVisible) | $composer.changed(errorMessage);
        Object remembered3 = $composer.rememberedValue();
        if (z6 || remembered3 == Composer.Companion.getEmpty()) {
            remembered3 = new StateResetAction(24, overlayVisible, errorMessage);
            $composer.updateRememberedValue(remembered3);
        }
        Function0 function2 = (Function0) remembered3;
        boolean changed1 = $composer.changed(sheetContent);
        TargetSelectionViewModel navigationViewModel = this.$navigationViewModel;
        boolean z7 = changed1 | $composer.changedInstance(navigationViewModel) | $composer.changedInstance(scope)
                | $composer.changedInstance(sheetState);
        Object remembered4 = $composer.rememberedValue();
        if (z7 || remembered4 == Composer.Companion.getEmpty()) {
            // Both BottomSheetToggle callbacks share the scope, sheet content and sheet state.
            // This one carries the navigation view model and 27; the next carries the mode view
            // model and 28.
            BottomSheetToggle actionHandler = new BottomSheetToggle(navigationViewModel, scope, sheetContent, sheetState, 27);
            $composer.updateRememberedValue(actionHandler);
            remembered4 = actionHandler;
        }
        Function0 function3 = (Function0) remembered4;
        boolean changed2 = $composer.changed(sheetContent);
        ModeViewModel listState = this.$listState;
        boolean z8 = changed2 | $composer.changedInstance(listState) | $composer.changedInstance(scope)
                | $composer.changedInstance(sheetState);
        Object remembered5 = $composer.rememberedValue();
        if (z8 || remembered5 == Composer.Companion.getEmpty()) {
            BottomSheetToggle actionHandler = new BottomSheetToggle(listState, scope, sheetContent, sheetState, 28);
            $composer.updateRememberedValue(actionHandler);
            remembered5 = actionHandler;
        }
        Function0 function4 = (Function0) remembered5;
        MutableState selectedId = this.$selectedId;
        boolean changed3 = $composer.changed(selectedId);
        Object remembered6 = $composer.rememberedValue();
        // Because selectedId is the only key, a new scope or sheet state leaves this callback
        // untouched.
        if (changed3 || remembered6 == Composer.Companion.getEmpty()) {
            remembered6 = new ClearSelectionAction(0, selectedId);
            $composer.updateRememberedValue(remembered6);
        }
        Function0 function5 = (Function0) remembered6;
        boolean z9 = $composer.changed(sheetContent) | $composer.changedInstance(scope) | $composer.changedInstance(sheetState);
        Object remembered7 = $composer.rememberedValue();
        if (z9 || remembered7 == Composer.Companion.getEmpty()) {
            remembered7 = new SheetActionLauncher(scope, sheetContent, sheetState, 13);
            $composer.updateRememberedValue(remembered7);
        }
        Function0 function6 = (Function0) remembered7;
        // The callbacks are passed by position, so their order must match SearchCatalog's
        // parameters. The trailing 0 tells the screen nothing is known about its arguments, so it
        // compares them itself.
        CatalogMainViewKt.SearchCatalog(this.$dialogState, navigationViewModel, function, eventHandler, function1, function2, function3, function4, function5, function6, $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
