/*
 * Supplies another destination's content. It builds four callbacks from the captured states, the
 * picture view model, the scope and the sheet state, and passes them with the gallery view model
 * to UserProfilePage. It uses the same remember pattern as the other destination: each callback
 * survives recompositions until one of its keys changes, and the order of the slots must stay
 * fixed.
 */
package app.ui.navigation;

import app.compose.components.StateResetAction;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import app.compose.util.ComposableParams;
import app.gallery2.UserProfilePageKt;
import app.gallery3.GalleryViewModel;
import app.gallery3.PhotoViewerViewModel;
import app.home.view.ClickCallback;
import app.onboarding.SheetActionLauncher;
import kotlin.Unit;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class ComposableDestinationB implements Function4 {
    /**
     * Passed straight to UserProfilePage as its first argument; no callback captures it.
     */
    public final GalleryViewModel $repository;
    /**
     * $progressState and $viewModel go into the DurationChangeHandler below. Calling that handler
     * with an id sets this state to true.
     */
    public final MutableState $progressState;
    public final PhotoViewerViewModel $viewModel;
    /**
     * Given to the SheetActionLauncher in the slot where ComposableDestinationA passes its sheet
     * content state.
     */
    public final MutableState $dialogVisible;
    public final CoroutineScope $scope;
    public final ModalBottomSheetState $sheetState;
    /**
     * The only value captured by the ClickCallback, and that callback's only key.
     */
    public final MutableState $itemsState;
    public final MutableState $loadingState;
    public final MutableState $errorState;

    public ComposableDestinationB(GalleryViewModel galleryRepository, MutableState state2, PhotoViewerViewModel pictureViewModel, MutableState state4, CoroutineScope coroutineScope, ModalBottomSheetState modalBottomSheetState3, MutableState state5, MutableState state6, MutableState state7) {
        this.$repository = galleryRepository;
        this.$progressState = state2;
        this.$viewModel = pictureViewModel;
        this.$dialogVisible = state4;
        this.$scope = coroutineScope;
        this.$sheetState = modalBottomSheetState3;
        this.$itemsState = state5;
        this.$loadingState = state6;
        this.$errorState = state7;
    }

    /**
     * Casts the four untyped arguments, picks or rebuilds each callback, then composes the profile
     * page.
     */
    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4) {
        AnimatedContentScope $this$composable = (AnimatedContentScope) object;
        NavBackStackEntry it = (NavBackStackEntry) object2;
        Composer $composer = (Composer) object3;
        // Only the trace call reads this mask.
        int $changed = ComposableParams.unpackChanged((Integer) object4, $this$composable, "$this$composable", it, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(964387102, $changed, -1, "com.example.stargazer.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:969)");
        }
        MutableState progressState = this.$progressState;
        boolean changed = $composer.changed(progressState);
        PhotoViewerViewModel viewModel = this.$viewModel;
        // The handler is keyed on progressState by equality and on the view model by identity.
        boolean z = changed | $composer.changedInstance(viewModel);
        Object remembered = $composer.rememberedValue();
        if (z || remembered == Composer.Companion.getEmpty()) {
            // Variant 1 is requested; in DurationChangeHandler both variants run identical steps.
            remembered = new DurationChangeHandler(viewModel, progressState, 1);
            $composer.updateRememberedValue(remembered);
        }
        Function1 durationChangeHandler = (Function1) remembered;
        MutableState dialogVisible = this.$dialogVisible;
        boolean changed1 = $composer.changed(dialogVisible);
        CoroutineScope scope = this.$scope;
        boolean z1 = changed1 | $composer.changedInstance(scope);
        ModalBottomSheetState sheetState = this.$sheetState;
        boolean z2 = z1 | $composer.changedInstance(sheetState);
        Object remembered1 = $composer.rememberedValue();
        if (z2 || remembered1 == Composer.Companion.getEmpty()) {
            // The trailing 10 is the only argument that differs from the launchers built in
            // ComposableDestinationA, apart from the state passed in.
            remembered1 = new SheetActionLauncher(scope, dialogVisible, sheetState, 10);
            $composer.updateRememberedValue(remembered1);
        }
        Function0 function = (Function0) remembered1;
        MutableState itemsState = this.$itemsState;
        boolean changed2 = $composer.changed(itemsState);
        Object remembered2 = $composer.rememberedValue();
        if (changed2 || remembered2 == Composer.Companion.getEmpty()) {
            remembered2 = new ClickCallback(29, itemsState);
            $composer.updateRememberedValue(remembered2);
        }
        Function0 function1 = (Function0) remembered2;
        MutableState loadingState = this.$loadingState;
        boolean changed3 = $composer.changed(loadingState);
        MutableState errorState = this.$errorState;
        boolean z3 = changed3 | $composer.changed(errorState);
        Object remembered3 = $composer.rememberedValue();
        if (z3 || remembered3 == Composer.Companion.getEmpty()) {
            // Built with 23 and this file's loading and error states, whereas
            // ComposableDestinationA builds one with 24 and its own pair.
            remembered3 = new StateResetAction(23, loadingState, errorState);
            $composer.updateRememberedValue(remembered3);
        }
        Function0 function2 = (Function0) remembered3;
        // durationChangeHandler is the only Function1 passed. The trailing 0 leaves change
        // detection to the callee.
        UserProfilePageKt.UserProfilePage(this.$repository, durationChangeHandler, function, function1, function2, $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
