/*
 * Creates, once when the class loads, one ComposableLambda for each focus screen element. Each
 * wraps a prebuilt block under a fixed integer key with tracking off. Most blocks come from
 * ComposableSingletons; focusTitleBar, focusActionList and focusHintCard take theirs from
 * BootloaderMigrationStep, BearingResult and AnalyticsLogger. ComposableLambdaAliases republishes
 * these same instances under second names, and FocusLambdaHolder holds one more built the same
 * way.
 */
package app.ui.compose3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    /**
     * The first argument is the key under which Compose identifies the group. All keys in this
     * class differ, and differ from the one in FocusLambdaHolder; reusing or changing a key
     * changes how the runtime matches the group across recompositions.
     */
    public static final ComposableLambda focusScreenHeader = ComposableLambdaKt.composableLambdaInstance(359038158, false, ComposableSingletons.focusScreenHeaderLambda);
    public static final ComposableLambda focusScreenFooter = ComposableLambdaKt.composableLambdaInstance(-79716805, false, ComposableSingletons.focusScreenFooterLambda);
    public static final ComposableLambda focusStatusRow = ComposableLambdaKt.composableLambdaInstance(-656260867, false, ComposableSingletons.focusStatusRowLambda);
    public static final ComposableLambda focusPositionLabel = ComposableLambdaKt.composableLambdaInstance(1847464025, false, ComposableSingletons.focusPositionLabelLambda);
    public static final ComposableLambda focusWarningBanner = ComposableLambdaKt.composableLambdaInstance(-983220592, false, ComposableSingletons.focusWarningBannerLambda);
    public static final ComposableLambda focusHelpSheet = ComposableLambdaKt.composableLambdaInstance(147566033, false, ComposableSingletons.focusHelpSheetLambda);
    public static final ComposableLambda focusSettingsRow = ComposableLambdaKt.composableLambdaInstance(1278352658, false, ComposableSingletons.focusSettingsRowLambda);
    public static final ComposableLambda focusLiveViewToggle = ComposableLambdaKt.composableLambdaInstance(-1885828013, false, ComposableSingletons.focusLiveViewToggleLambda);
    public static final ComposableLambda focusMenuItem = ComposableLambdaKt.composableLambdaInstance(-755041388, false, ComposableSingletons.focusMenuItemLambda);
    public static final ComposableLambda focusSliderLabel = ComposableLambdaKt.composableLambdaInstance(375745237, false, ComposableSingletons.focusSliderLabelLambda);
    public static final ComposableLambda focusDialogBody = ComposableLambdaKt.composableLambdaInstance(828868591, false, ComposableSingletons.focusDialogBodyLambda);
    public static final ComposableLambda focusDialogButtons = ComposableLambdaKt.composableLambdaInstance(1959655216, false, ComposableSingletons.focusDialogButtonsLambda);
    public static final ComposableLambda focusCaptionText = ComposableLambdaKt.composableLambdaInstance(1557954832, false, ComposableSingletons.focusCaptionTextLambda);
    public static final ComposableLambda focusIconButton = ComposableLambdaKt.composableLambdaInstance(-1737749337, false, ComposableSingletons.focusIconButtonLambda);
    /**
     * This block comes from BootloaderMigrationStep, so reading it runs that class's static setup
     * first if it has not yet run.
     */
    public static final ComposableLambda focusTitleBar = ComposableLambdaKt.composableLambdaInstance(843364644, false, BootloaderMigrationStep.focusTitleBarLambda);
    /**
     * The block is read from BearingResult rather than ComposableSingletons, with the same
     * key-and-flag pattern as the rest.
     */
    public static final ComposableLambda focusActionList = ComposableLambdaKt.composableLambdaInstance(-955232085, false, BearingResult.focusActionListLambda);
    public static final ComposableLambda focusEmptyState = ComposableLambdaKt.composableLambdaInstance(1414250708, false, ComposableSingletons.focusEmptyStateLambda);
    public static final ComposableLambda focusProgressIndicator = ComposableLambdaKt.composableLambdaInstance(87748494, false, ComposableSingletons.focusProgressIndicatorLambda);
    /**
     * This block comes from AnalyticsLogger, the third of the three fields whose source is outside
     * ComposableSingletons.
     */
    public static final ComposableLambda focusHintCard = ComposableLambdaKt.composableLambdaInstance(1284396449, false, AnalyticsLogger.focusHintCardLambda);
    public static final ComposableLambda focusBackNavigation = ComposableLambdaKt.composableLambdaInstance(-946352889, false, ComposableSingletons.focusBackNavigationLambda);
    /**
     * The last entry, like every other, is aliased under the same stem in ComposableLambdaAliases.
     */
    public static final ComposableLambda focusConfirmPrompt = ComposableLambdaKt.composableLambdaInstance(-1478371100, false, ComposableSingletons.focusConfirmPromptLambda);
}
