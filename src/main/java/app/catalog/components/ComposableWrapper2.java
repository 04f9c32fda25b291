/*
 * Captures up to five arguments and a change mask from an earlier composable call, so the same
 * call can run again with a new Composer when Compose restarts it. The constructors differ only in
 * how their parameters map onto the five slots. Kind is fixed at 11 or 16 by two constructors and
 * given by the caller otherwise, and it picks one of twenty branches in invoke. Each branch casts
 * the slots to its target's parameter types. Branches 12 to 14 return their callee's result; every
 * other branch returns Unit.
 */
package app.catalog.components;

import android.content.Context;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.TextStyle;
import androidx.lifecycle.AndroidViewModel;

import app.observation.ScopeViewModel;
import app.observation.ui2.NotConnectedScreen;
import app.pager.FilterStep;
import app.pager.SolarFilterNavigation;
import app.gallery2.UserProfileGalleryImagePreviewComposables;
import app.gallery2.UserProfileGalleryKt;
import app.gallery2.UserProfilePageKt;
import app.gallery3.GalleryViewModel;
import app.gallery3.PhotoViewerViewModel;
import app.settings.ui.AppState;
import app.settings.ui.SettingsNavigationHost;
import app.settings.ui.SettingsRoute;
import app.ui.compose2.ArticleObject;
import app.ui.compose2.ArticleRowStyle;
import app.ui.compose2.UniArticleObjectRow;
import app.ui.compose4.HeaderContent;
import app.ui.compose4.TitleWithSlots;
import app.catalog.ui2.CatalogFilterViewKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.constellation.SearchField;
import app.data.geo.InstrumentType;
import app.branelix.DebugComponents;
import app.branelix.EnvisionFirmwareUpdateScreenKt;
import app.onboarding2.UniWindowSize;
import app.pip.ButtonState;
import app.pip.PipShape;
import app.pip.PipShapeMenu;
import app.tour.UniTourLaunchCheck;
import app.util2.AppUtils;
import app2.CardId;
import kotlin.Unit;
import galbetec.ui.components.ObserveDeviceSelectionKt;
import headers.HeaderColors;
import texts.TextProvider;

import java.util.List;

import kotlin.jvm.functions.Function0;

/* Recomposition lambda shared by several composables; kind selects the composable that is called again. */
public final class ComposableWrapper2 implements Function2 {
    /**
     * Values 0 to 18 each choose a named branch. Any other value, such as 19 or -1, runs the
     * not-connected page in the default branch.
     */
    public final int kind;
    /**
     * Slot roles change with kind. In branch 1, first is a String and fifth a modifier; in branch
     * 6, first is the modifier and fifth a filter step.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * This is the mask recorded at the original call. The integer that invoke receives never
     * replaces it; in branches 12 to 14 it is only forwarded as an extra argument.
     */
    public final int changed;

    /**
     * Fills the slots in parameter order. This suits branches that pass first to fifth in order,
     * such as 0, 2 to 5, 8 and 12 to 15.
     */
    public ComposableWrapper2(Object first, Object second, Object third, Object fourth, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * The second and third parameters land in third and second. This matches branch 6 and the
     * default branch, which both pass third before second to their targets.
     */
    public ComposableWrapper2(Object first, Function0 third, Function0 second, Function0 fourth, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Parameters run first, fourth, third, second, fifth, the same order in which branches 7 and 9
     * pass the slots on.
     */
    public ComposableWrapper2(AndroidViewModel first, Function1 fourth, Function0 third, Function0 second, Function0 fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.third = third;
        this.second = second;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixes kind 11. The parameter order follows the device-selection sheet's arguments, with the
     * listener first and the modifier third.
     */
    public ComposableWrapper2(Function1 fourth, Function0 third, Modifier.Companion first, InstrumentType second, CardId fifth, int changed) {
        this.kind = 11;
        this.fourth = fourth;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixes kind 16. The enum goes into fifth and the listener into fourth, and branch 16 passes
     * fifth before fourth to keep this order.
     */
    public ComposableWrapper2(String first, String second, List third, Enum fifth, Function1 fourth, int changed) {
        this.kind = 16;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // Every branch casts the incoming integer, so a null or non-Integer value throws before
        // the target runs. For this check, calling intValue or getClass on it has the same effect.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // OR-ing 1 sets the lowest bit of the saved mask, so 4 becomes 5, and Compose
                // reads that bit as a forced call. updateChangedFlags then turns the result into
                // the mask for the repeated call.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CatalogOptionsPages.rootMenuPage((CatalogOptionsMenuState) this.first, (CatalogOptionsMenuCallbacks) this.second, (Function0) this.third, (Function1) this.fourth, (Function1) this.fifth, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ArticleObject articleObject = (ArticleObject) this.second;
                Function0 callback = (Function0) this.third;
                Modifier.Companion modifier = (Modifier.Companion) this.fifth;
                // The slots are passed as first, second, fourth, third, fifth, so the row style
                // sits in fourth and the tap callback in third.
                UniArticleObjectRow.articleObjectRow((String) this.first, articleObject, (ArticleRowStyle) this.fourth, callback, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // second must be a Function2. It is passed between the launch check and the three
                // callbacks.
                AppUtils.TourLaunchCheckSheet((UniTourLaunchCheck) this.first, (Function2) this.second, (Function0) this.third, (Function0) this.fourth, (Function0) this.fifth, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambda composableLambda = (ComposableLambda) this.fourth;
                ComposableLambda otherComposableLambda = (ComposableLambda) this.fifth;
                // fourth and fifth must be ComposableLambda instances. Any other Function2 fails
                // the cast.
                TitleWithSlots.show((String) this.first, (TextProvider) this.second, (TextStyle) this.third, composableLambda, otherComposableLambda, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HeaderColors headerColors = (HeaderColors) this.fifth;
                // fourth is cast to the general Modifier type here, so any modifier chain fits,
                // unlike the branches that cast to Modifier.Companion.
                HeaderContent.render((String) this.first, (TextProvider) this.second, (TextStyle) this.third, (Modifier) this.fourth, headerColors, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AppState appState = (AppState) this.first;
                SettingsRoute settingsRoute = (SettingsRoute) this.second;
                Function0 fourthCallback = (Function0) this.fourth;
                Function0 fifthCallback = (Function0) this.fifth;
                SettingsNavigationHost.SettingsNavigation(appState, settingsRoute, (Function0) this.third, fourthCallback, fifthCallback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 callback = (Function0) this.fourth;
                FilterStep filterStep = (FilterStep) this.fifth;
                SolarFilterNavigation.NavigationBar((Modifier) this.first, (Function0) this.third, (Function0) this.second, callback, filterStep, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 secondCallback = (Function0) this.second;
                Function0 fifthCallback = (Function0) this.fifth;
                // Uses the same slot order as branch 9, but first is cast to PhotoViewerViewModel
                // instead of GalleryViewModel.
                UserProfileGalleryImagePreviewComposables.UserProfileGalleryImagePreviewView((PhotoViewerViewModel) this.first, (Function1) this.fourth, (Function0) this.third, secondCallback, fifthCallback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GalleryViewModel galleryViewModel = (GalleryViewModel) this.third;
                Function1 consumer = (Function1) this.fourth;
                LazyGridState gridState = (LazyGridState) this.fifth;
                // Here the view model sits in third and the grid state in fifth, unlike branch 9,
                // where the view model is in first.
                UserProfileGalleryKt.userProfileGalleryView((Modifier.Companion) this.first, (PaddingValues) this.second, galleryViewModel, consumer, gridState, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GalleryViewModel galleryViewModel = (GalleryViewModel) this.first;
                Function0 secondCallback = (Function0) this.second;
                Function0 fifthCallback = (Function0) this.fifth;
                UserProfilePageKt.UserProfilePage(galleryViewModel, (Function1) this.fourth, (Function0) this.third, secondCallback, fifthCallback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 callback = (Function0) this.third;
                FocusRequester focusRequester = (FocusRequester) this.fifth;
                // The text comes from second and the listener from fourth. third, the plain
                // callback, is passed after the listener.
                SearchField.show((Modifier) this.first, (String) this.second, (Function1) this.fourth, callback, focusRequester, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                InstrumentType instrumentType = (InstrumentType) this.second;
                CardId cardId = (CardId) this.fifth;
                // Because kind is final, an object from the kind-11 constructor always lands here,
                // and these casts match that constructor's parameter types.
                ObserveDeviceSelectionKt.UniBottomSheetObserveDeviceSelection((Function1) this.fourth, (Function0) this.third, (Modifier.Companion) this.first, instrumentType, cardId, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) composerObject;
                int changedValue = ((Integer) changedObject).intValue();
                FiniteAnimationSpec animationSpec = (FiniteAnimationSpec) this.fifth;
                int changed = this.changed;
                // Branches 12 to 14 pass the stored changed value and the incoming integer through
                // unchanged. They return the callee's result instead of Unit.
                return TransitionKt.i((Transition) this.first, (Transition.TransitionAnimationState) this.second, this.third, this.fourth, animationSpec, changed, composer, changedValue);
            }
            case 13: {
                Composer composer = (Composer) composerObject;
                int changedValue = ((Integer) changedObject).intValue();
                Function2 fifthContent = (Function2) this.fifth;
                int changed = this.changed;
                return ListItemKt.b((Function2) this.first, (Function2) this.second, (Function2) this.third, (Function2) this.fourth, fifthContent, changed, composer, changedValue);
            }
            case 14: {
                Composer composer = (Composer) composerObject;
                int changedValue = ((Integer) changedObject).intValue();
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.first;
                Object fifthArgument = this.fifth;
                int changed = this.changed;
                // first must be a ComposableLambdaImpl. The other four slots are passed on without
                // any cast.
                return ComposableLambdaImpl.n(composableLambdaImpl, this.second, this.third, this.fourth, fifthArgument, changed, composer, changedValue);
            }
            case 15: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // first must be a List and second a Function2. The three callbacks follow in slot
                // order.
                CatalogFilterViewKt.catalogFilterPreviewable((List) this.first, (Function2) this.second, (Function0) this.third, (Function0) this.fourth, (Function0) this.fifth, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DebugComponents.PickerRow((String) this.first, (String) this.second, (List) this.third, (Enum) this.fifth, (Function1) this.fourth, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // fourth is cast to Context and passed before third, giving the same first,
                // second, fourth, third, fifth order as branches 1, 10 and 18.
                EnvisionFirmwareUpdateScreenKt.retryBottomBar((String) this.first, (String) this.second, (Context) this.fourth, (Function0) this.third, (Function0) this.fifth, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PipShape pipShape = (PipShape) this.first;
                Function0 callback = (Function0) this.third;
                Modifier.Companion companion = (Modifier.Companion) this.fifth;
                // The shape and button state come first, then the listener from fourth ahead of
                // the callback from third.
                PipShapeMenu.ShapeMenuContent(pipShape, (ButtonState) this.second, (Function1) this.fourth, callback, companion, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 fourthCallback = (Function0) this.fourth;
                ScopeViewModel scopeViewModel = (ScopeViewModel) this.fifth;
                // Reached for every kind not in 0 to 18. first must then be the window size and
                // fifth the ScopeViewModel.
                NotConnectedScreen.NotConnectedPage((UniWindowSize) this.first, (Function0) this.third, (Function0) this.second, fourthCallback, scopeViewModel, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Parameters run first, second, fourth, third, fifth, the order in which branches 1, 10, 17
     * and 18 pass the slots on. In each of those branches third is cast to a callback.
     */
    public ComposableWrapper2(Object first, Object second, Object fourth, Function0 third, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
        this.changed = changed;
    }
}
