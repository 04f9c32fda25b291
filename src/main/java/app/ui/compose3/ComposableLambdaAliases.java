/*
 * Re-exports each ComposableLambda from ComposableLambdas under a second static name, so the same
 * instances can be reached through either class. Each field copies a reference when this class
 * initializes; reading the first one triggers ComposableLambdas' own static setup if it has not
 * yet run. No new lambdas are created here, so every alias is the identical object and compares
 * equal to its source by reference.
 */
package app.ui.compose3;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class ComposableLambdaAliases {
    /**
     * Header and footer aliases come first, in the same order as their sources are declared in
     * ComposableLambdas.
     */
    public static final ComposableLambda focusScreenHeaderAlias = ComposableLambdas.focusScreenHeader;
    public static final ComposableLambda focusScreenFooterAlias = ComposableLambdas.focusScreenFooter;
    public static final ComposableLambda focusStatusRowAlias = ComposableLambdas.focusStatusRow;
    public static final ComposableLambda focusPositionLabelAlias = ComposableLambdas.focusPositionLabel;
    public static final ComposableLambda focusWarningBannerAlias = ComposableLambdas.focusWarningBanner;
    public static final ComposableLambda focusHelpSheetAlias = ComposableLambdas.focusHelpSheet;
    public static final ComposableLambda focusSettingsRowAlias = ComposableLambdas.focusSettingsRow;
    public static final ComposableLambda focusLiveViewToggleAlias = ComposableLambdas.focusLiveViewToggle;
    public static final ComposableLambda focusMenuItemAlias = ComposableLambdas.focusMenuItem;
    public static final ComposableLambda focusSliderLabelAlias = ComposableLambdas.focusSliderLabel;
    public static final ComposableLambda focusDialogBodyAlias = ComposableLambdas.focusDialogBody;
    public static final ComposableLambda focusDialogButtonsAlias = ComposableLambdas.focusDialogButtons;
    public static final ComposableLambda focusCaptionTextAlias = ComposableLambdas.focusCaptionText;
    public static final ComposableLambda focusIconButtonAlias = ComposableLambdas.focusIconButton;
    public static final ComposableLambda focusTitleBarAlias = ComposableLambdas.focusTitleBar;
    public static final ComposableLambda focusActionListAlias = ComposableLambdas.focusActionList;
    public static final ComposableLambda focusEmptyStateAlias = ComposableLambdas.focusEmptyState;
    public static final ComposableLambda focusProgressIndicatorAlias = ComposableLambdas.focusProgressIndicator;
    public static final ComposableLambda focusHintCardAlias = ComposableLambdas.focusHintCard;
    public static final ComposableLambda focusBackNavigationAlias = ComposableLambdas.focusBackNavigation;
    /**
     * Each alias mirrors the field with the same stem in ComposableLambdas. A field added there
     * needs its own line here to be reachable under an alias name.
     */
    public static final ComposableLambda focusConfirmPromptAlias = ComposableLambdas.focusConfirmPrompt;
}
