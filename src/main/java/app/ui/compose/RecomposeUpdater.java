/*
 * Serves as the restart callback for parameterless composables: when the composer calls invoke, it
 * re-runs the composable chosen by kind with the same Composer. The changed flags captured at
 * construction are reused on each call, with bit 0 forced on and then passed through
 * updateChangedFlags. Each case returns Unit, and any kind outside 0 to 28, negatives included,
 * re-runs AppRootView.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import static androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags;

import kotlin.Unit;
import app.debug2.DebugComponents;
import app.debug2.DebugMenuComponents;
import app.debug2.IxraNixListViewKt;
import app.debug2.TimeDebugOverlay;
import app.debug2.DebugDevicesViewKt;
import app.duration.FinishedViewKt;
import app.compose.components.FirmwareUpdateScreenKt;
import app.compose.lambda.WatchLaterSheetKt;
import app.catalog.components.CatalogOptionsPages;
import app.onboarding.OnBoardingMainKt;
import app.onboarding4.AppRootViewKt;
import app.onboarding3.OnboardingCarouselCardKt;
import app.maps.util.ActivityBusyChecker;
import app.util2.AppUtils;
import app.ui.compose2.CalibrationPromptSheet;
import app.ui.compose2.OfflineArticleButtonKt;
import app.ui.compose2.TourPlayer;
import app.ui.compose2.WhatsNewBlockViewKt;
import app.gallery2.UserProfileGalleryKt;
import galbetec.ui.components.WikipediaCardKt;
import ui.components.AppModalBottomSheetKt;

// Recompose callback that calls the chosen composable again with updated changed flags.
public final class RecomposeUpdater implements Function2 {
    public final int kind;
    public final int changedFlags;

    /**
     * The parameters arrive as changed flags first and kind second, the reverse of the field
     * order, so callers must pass them in this order.
     */
    public RecomposeUpdater(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagObj) {
        // Only the Composer argument is used to recompose. The second argument is checked but
        // otherwise ignored.
        Composer $composer = (Composer) composerObj;
        // Dereferences the flag argument so that a null value fails here with a
        // NullPointerException before any composable runs.
        flagObj.getClass();
        switch (kind) {
            // Bit 0 is set on every call, so the target always sees it, whatever flags the
            // instance was built with. For example, stored flags of 0 become 1 before
            // updateChangedFlags adjusts them.
            case 0: FavoritesListScreenKt.NoSearchResults($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 1: FavoritesListScreenKt.EmptyState($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 2: OnBoardingMainKt.onBoardingMainView($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 3: WatchLaterSheetKt.notVisibleBadge($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 4: CatalogOptionsPages.menuDivider($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 5: FinishedViewKt.FinishedView($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 6: FirmwareUpdateScreenKt.WaitingContent($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 7: FirmwareUpdateScreenKt.UpdatingContent($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 8: FirmwareUpdateScreenKt.SuccessContent($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 9: FirmwareUpdateScreenKt.RebootingContent($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 10: FirmwareUpdateScreenKt.UpToDateContent($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 11: FirmwareUpdateScreenKt.CheckingContent($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 12: OfflineArticleButtonKt.TourSettingsButton($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 13: CalibrationPromptSheet.renderCalibrationIcon($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 14: TourPlayer.belowHorizonBadge($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 15: WhatsNewBlockViewKt.ArticleHorizontalRule($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 16: UserProfileGalleryKt.showErrorLayout($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 17: ActivityBusyChecker.BusyIndicator($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 18: WikipediaCardKt.WikipediaLoadingView($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 19: AppModalBottomSheetKt.fadeSheetWindow($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 20: AppModalBottomSheetKt.forceWhiteStatusBarIcons($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 21: AppUtils.Companion.UniScopeLogsShareHandler($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 22: OnboardingCarouselCardKt.mediaPlaceholder($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 23: DebugComponents.SummarySection($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 24: DebugDevicesViewKt.RowDivider($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 25: IxraNixListViewKt.loadingView($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 26: DebugMenuComponents.DebugRowDivider($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 27: DebugMenuComponents.DebugLocationInfoCell($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            case 28: TimeDebugOverlay.ManualBadge($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
            // The default case catches every kind from 29 upward and every negative value, so an
            // unexpected kind still recomposes something rather than failing.
            default: AppRootViewKt.AppRootView($composer, updateChangedFlags(changedFlags | 1)); return Unit.INSTANCE;
        }
    }
}
