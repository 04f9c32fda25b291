/*
 * Renders a different screen body from one four-argument callback object, chosen by an integer
 * kind that is fixed when the object is built. The bodies cover an onboarding step, the catalog
 * options menu pages, several settings destinations, observation status banners, the calibration
 * steps, a filtered collection pager page, a collection list item and the forgot-password view.
 * The constructors put their arguments into four untyped fields: captured, onAction, extra and
 * host. invoke sends the call to one private branch, which casts those fields back to the types it
 * expects, so a kind paired with values of the wrong types fails with a cast error during
 * composition. Each branch casts the call arguments to a scope, a route or value, the Composer and
 * its change flags, and wraps its work in optional trace events. It then remembers the callbacks
 * it hands down in Composer slots, keyed on the values they capture, and calls one screen
 * function.
 */
package app.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.actions.ActionLambda
import calibration.CalibrationController
import app.calibration.ui.CalibrationError
import app.calibration.ui.CalibrationErrorScreen
import app.calibration.ui.CalibrationLambda
import app.calibration.ui.CalibrationProgress
import app.calibration.ui.CalibrationProgressScreen
import app.calibration.ui.CalibrationResult
import app.calibration.ui.CalibrationResultScreen
import app.calibration.ui.CalibrationSetup
import app.calibration.ui.CalibrationSetupScreen
import app.calibration.ui.CalibrationStart
import app.calibration.ui.CalibrationStartScreen
import app.calibration.ui.CalibrationStep
import app.catalog.components.CatalogOptionsMenuCallbacks
import app.catalog.components.CatalogOptionsMenuContent
import app.catalog.components.CatalogOptionsMenuState
import app.catalog.components.CatalogOptionsPages
import app.catalog.components.OptionsToggleLambda
import app.catalog.components.OptionsUpdateLambda
import app.compose.lambda.MultiLambda
import app.compose.outline.ComposeOutlines
import app.hub.components.HubCards
import app.hub.lambda.HubStateLambda
import app.hub.model.CollectionFilter
import app.hub.model.HubCollectionEntry
import app.serial.TourType
import app.ui.hub.CollectionScreens
import app.lambdas.CallbackLambda
import app.lambdas.StateCallbackLambda
import app.lambdas.StateLambda
import app.valrevik.AccountState
import app.account2.PasswordResetViewModel
import app.login.view.ForgotPasswordScreens
import app.navigation.NavigationLambda
import app.notification.NotificationStyle
import app.notification.ObservationNotificationItem
import app.observation.lambda.ObservationActionLambda
import app.observation.state.ObservationStateLambda
import app.observation.ui.StatusBanners
import app.settings.model.ObservationViewModel
import app.valrevik.StatusViewModel
import app.settings.pages.SettingsPageScreens
import app.settings.ui.NavigateLambda
import app.settings.ui.SettingsAccountScreens
import app.settings.ui.SettingsActionLambda
import app.settings.ui.SettingsDetailScreens
import app.settings.ui.SettingsMode
import app.settings.ui.SettingsNavLambda
import app.settings.ui.SettingsObservationScreens
import app.settings.ui.SettingsPage
import app.settings.ui.SnackbarLambda
import app.shared.PairLambda
import app.shared.lambda.SessionLambda
import app.shared.lambda.StateResetLambda
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * The primary constructor is private, so every instance comes from a secondary constructor. The
 * type each field must hold depends on kind. For example, host is cast to NavHostController for
 * kinds 0, 2, 3, 4 and 5 and for any kind outside 0 to 9. It is cast to MutableState for kinds 1,
 * 6, 7 and 8, and to State for kind 9.
 */
class ComposableLambda2 private constructor(
    @JvmField
    val kind: Int,
    @JvmField
    val captured: Any?,
    @JvmField
    val onAction: Any?,
    @JvmField
    val extra: Any?,
    @JvmField
    val host: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Builds kind 1. menuState is stored in extra and pageState in host, the reverse of their
     * parameter order, and invokeCatalogMenu reads them back from those fields.
     */
    constructor(
        callbacks: CatalogOptionsMenuCallbacks,
        onAction: () -> Unit,
        menuState: MutableState<*>,
        pageState: MutableState<*>,
    ) : this(1, callbacks, onAction, menuState, pageState)

    /**
     * Builds kind 2. onResult goes to extra and navController to host, the reverse of the
     * parameter order. invokeSettingsNavigation wraps onResult in its back callback only on first
     * composition.
     */
    constructor(
        page: SettingsPage,
        onAction: () -> Unit,
        navController: NavHostController,
        onResult: Function1<Any?, Any?>,
    ) : this(2, page, onAction, onResult, navController)

    /**
     * Builds kind 4. The view model goes to captured and the mode to extra, where
     * invokeSettingsObservation keys its selection callback on the mode's ordinal.
     */
    constructor(
        viewModel: ObservationViewModel,
        mode: SettingsMode,
        onAction: () -> Unit,
        navController: NavHostController,
    ) : this(4, viewModel, onAction, mode, navController)

    /**
     * Builds kind 10, which invoke handles through its fallback branch, so it reaches
     * invokeLoginNavigation. accountState is stored in extra and the view model in captured.
     */
    constructor(
        viewModel: PasswordResetViewModel,
        accountState: AccountState,
        navController: NavHostController,
        onAction: () -> Unit,
    ) : this(10, viewModel, onAction, accountState, navController)

    /**
     * Builds kind 5. The scope goes to captured, settingsNavController to onAction and
     * navController to host. invokeSettingsAccount navigates back with host and to its four other
     * targets with onAction.
     */
    constructor(
        navController: NavHostController,
        settingsNavController: NavHostController,
        coroutineScope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
    ) : this(5, coroutineScope, settingsNavController, snackbarHostState, navController)

    /**
     * General form with a caller-chosen kind and a NavHostController host. It suits only kinds
     * whose branch casts host to NavHostController, and the other fields must match that branch.
     * For example, kind 3 expects a CoroutineScope in captured, a StatusViewModel in onAction and
     * a SnackbarHostState in extra.
     */
    constructor(
        onAction: Any?,
        navController: NavHostController,
        captured: Any?,
        extra: Any?,
        kind: Int,
    ) : this(kind, captured, onAction, extra, navController)

    /**
     * General form with a State host and a caller-chosen kind. Kind 9 only needs a State, but
     * kinds 1, 6, 7 and 8 cast host to MutableState, so for them the object passed here must be a
     * MutableState.
     */
    constructor(
        onAction: Any?,
        captured: Any?,
        extra: Any?,
        host: State<*>,
        kind: Int,
    ) : this(kind, captured, onAction, extra, host)

    /**
     * Chooses the branch from kind alone. p1 is the content or pager scope, p2 the route entry or
     * the value being shown, p3 the Composer and p4 the change flags. Every kind other than 0 to 9
     * falls to invokeLoginNavigation, including negative values.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any? =
        when (kind) {
            0 -> invokeNavigation0(p1, p2, p3, p4)
            1 -> invokeCatalogMenu(p1, p2, p3, p4)
            2 -> invokeSettingsNavigation(p1, p2, p3, p4)
            3 -> invokeSettingsStorage(p1, p2, p3, p4)
            4 -> invokeSettingsObservation(p1, p2, p3, p4)
            5 -> invokeSettingsAccount(p1, p2, p3, p4)
            6 -> invokeObservationScreen(p1, p2, p3, p4)
            7 -> invokeCalibrationFlow(p1, p2, p3, p4)
            8 -> invokeCollectionPager(p1, p2, p3, p4)
            9 -> invokeCollectionItems(p1, p2, p3, p4)
            else -> invokeLoginNavigation(p1, p2, p3, p4)
        }

    /**
     * Renders the onboarding step with three callbacks. onAction and extra are passed through
     * unchanged, and the middle one is a NavigationLambda built from host and captured.
     */
    private fun invokeNavigation0(
        scope: Any?,
        entry: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        // These casts only check the argument types; scope and entry are not used afterwards.
        scope as AnimatedContentScope
        entry as NavBackStackEntry
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // Trace events are written only while a trace is being recorded, and the matching
        // traceEventEnd at the end runs under the same check.
        if (isTraceInProgress()) {
            traceEventStart(
                1695804514,
                changed,
                -1,
                "com.example.skyviewer.ui.onBoarding.view.OnBoardingFlow.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OnBoardingMain.kt:477)",
            )
        }
        val navHostController = this.host as NavHostController
        val stopAction = this.captured as () -> Unit
        // Infix or on Booleans does not short-circuit, so both change checks run on every
        // composition and each records into its own slot. changedInstance compares the controller
        // by identity, while changed compares the action by equality.
        val invalid = composer.changedInstance(navHostController) or composer.changed(stopAction)
        var navigate = composer.rememberedValue()
        // Composer.Empty marks a slot that was never written. The first composition therefore
        // always builds and stores the callback, even when no check reports a change.
        if (invalid || navigate === Composer.Empty) {
            navigate = NavigationLambda(4, navHostController, stopAction)
            composer.updateRememberedValue(navigate)
        }
        OnBoardingScreens.onBoardingStep(
            null,
            this.onAction as () -> Unit,
            navigate as () -> Unit,
            this.extra as () -> Unit,
            composer,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // All branches except invokeObservationScreen return Unit directly.
        return Unit
    }

    /**
     * Renders one catalog options menu page chosen by the ordinal of the page value. The branch
     * reads the current CatalogOptionsMenuState from extra and builds back and update callbacks
     * around host, extra, captured and onAction.
     */
    private fun invokeCatalogMenu(
        scope: Any?,
        selectedPage: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        val page = selectedPage as CatalogOptionsPages
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                -1378961467,
                changed,
                -1,
                "com.example.skyviewer.v5.uniModules.uniCatalog.components.OptionsMenuHost.<anonymous>.<anonymous> (UniCatalogOptionsMenu.kt:287)",
            )
        }
        val ordinal = page.ordinal
        val callbacks = this.captured as CatalogOptionsMenuCallbacks
        val pageState = this.host as MutableState<*>
        val action = this.onAction as () -> Unit
        val menuState = this.extra as MutableState<*>
        // Each ordinal opens its own replace group, so the remembered slots of one page are
        // discarded rather than reused when the page changes. Ordinal 0 is the main page, and the
        // back callbacks of ordinals 1 to 4 all wrap pageState.
        when (ordinal) {
            0 -> {
                composer.startReplaceGroup(721201616)
                // Reading menuState.value during composition subscribes this body to that state,
                // so updating the menu state recomposes the visible page.
                val optionsMenuState = menuState.value as CatalogOptionsMenuState
                var onPageSelected = composer.rememberedValue()
                // No key is checked here, so the page-selection callback stays bound to the
                // pageState instance seen when this group was first composed.
                if (onPageSelected === Composer.Empty) {
                    onPageSelected = StateCallbackLambda(5, pageState)
                    composer.updateRememberedValue(onPageSelected)
                }
                val stateChanged = composer.changed(menuState)
                var onStateChanged = composer.rememberedValue()
                // The state-change callback is rebuilt only when menuState is not equal to the
                // value recorded on the previous composition.
                if (stateChanged || onStateChanged === Composer.Empty) {
                    onStateChanged = StateCallbackLambda(4, menuState)
                    composer.updateRememberedValue(onStateChanged)
                }
                CatalogOptionsMenuContent.mainPage(
                    optionsMenuState,
                    callbacks,
                    action,
                    onPageSelected as Function1<Any?, Any?>,
                    onStateChanged as Function1<Any?, Any?>,
                    composer,
                    3072,
                )
                composer.endReplaceGroup()
            }
            1 -> {
                composer.startReplaceGroup(721572407)
                val selection = (menuState.value as CatalogOptionsMenuState).selection
                var onBack = composer.rememberedValue()
                // The back callback is built once per entry into this group and never rebuilt;
                // each page passes a different number to StateLambda.
                if (onBack === Composer.Empty) {
                    onBack = StateLambda(11, pageState)
                    composer.updateRememberedValue(onBack)
                }
                // The selection callback captures menuState, callbacks and action, so a change in
                // any of the three produces a new MultiLambda.
                val invalid = composer.changed(menuState) or composer.changed(callbacks) or composer.changed(action)
                var onSelect = composer.rememberedValue()
                if (invalid || onSelect === Composer.Empty) {
                    onSelect = MultiLambda(callbacks, action, menuState, 1)
                    composer.updateRememberedValue(onSelect)
                }
                CatalogOptionsMenuContent.selectionPage(selection, onBack as () -> Unit, onSelect as Function1<Any?, Any?>, composer, 48)
                composer.endReplaceGroup()
            }
            2 -> {
                composer.startReplaceGroup(722105173)
                val selectedValues = (menuState.value as CatalogOptionsMenuState).selectedValues
                val allSelected = (menuState.value as CatalogOptionsMenuState).allSelected
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = StateLambda(12, pageState)
                    composer.updateRememberedValue(onBack)
                }
                // changed records into a slot each time it is called, so this check and the one
                // below repeat the same two comparisons instead of sharing one result.
                val invalid = composer.changed(menuState) or composer.changed(callbacks)
                var onToggleAll = composer.rememberedValue()
                if (invalid || onToggleAll === Composer.Empty) {
                    onToggleAll = OptionsToggleLambda(callbacks, menuState, 2)
                    composer.updateRememberedValue(onToggleAll)
                }
                val invalid1 = composer.changed(menuState) or composer.changed(callbacks)
                var onToggle = composer.rememberedValue()
                if (invalid1 || onToggle === Composer.Empty) {
                    onToggle = OptionsUpdateLambda(callbacks, menuState, 0)
                    composer.updateRememberedValue(onToggle)
                }
                // selectedValues and allSelected are read from the state value current at this
                // composition and passed down as plain values.
                CatalogOptionsMenuContent.multiSelectPage(
                    selectedValues,
                    allSelected,
                    onBack as () -> Unit,
                    onToggleAll as () -> Unit,
                    onToggle as Function1<Any?, Any?>,
                    composer,
                    384,
                )
                composer.endReplaceGroup()
            }
            3 -> {
                composer.startReplaceGroup(723989818)
                val optionValues = (menuState.value as CatalogOptionsMenuState).optionValues
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = StateLambda(13, pageState)
                    composer.updateRememberedValue(onBack)
                }
                // The value-change callback is an OptionsUpdateLambda built with 1, while the
                // multi-select page builds its per-item callback with 0.
                val invalid = composer.changed(menuState) or composer.changed(callbacks)
                var onValueChanged = composer.rememberedValue()
                if (invalid || onValueChanged === Composer.Empty) {
                    onValueChanged = OptionsUpdateLambda(callbacks, menuState, 1)
                    composer.updateRememberedValue(onValueChanged)
                }
                CatalogOptionsMenuContent.valuesPage(optionValues, onBack as () -> Unit, onValueChanged as Function1<Any?, Any?>, composer, 48)
                composer.endReplaceGroup()
            }
            4 -> {
                composer.startReplaceGroup(726614681)
                val primaryToggle = (menuState.value as CatalogOptionsMenuState).primaryToggle
                val secondaryToggle = (menuState.value as CatalogOptionsMenuState).secondaryToggle
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = StateLambda(15, pageState)
                    composer.updateRememberedValue(onBack)
                }
                // Both toggle callbacks on this page are keyed on menuState and callbacks, each
                // with its own pair of checks and its own slot.
                val invalid = composer.changed(menuState) or composer.changed(callbacks)
                var onPrimaryToggle = composer.rememberedValue()
                if (invalid || onPrimaryToggle === Composer.Empty) {
                    onPrimaryToggle = OptionsToggleLambda(callbacks, menuState, 0)
                    composer.updateRememberedValue(onPrimaryToggle)
                }
                val invalid1 = composer.changed(menuState) or composer.changed(callbacks)
                var onSecondaryToggle = composer.rememberedValue()
                if (invalid1 || onSecondaryToggle === Composer.Empty) {
                    onSecondaryToggle = OptionsToggleLambda(callbacks, menuState, 1)
                    composer.updateRememberedValue(onSecondaryToggle)
                }
                CatalogOptionsMenuContent.togglesPage(
                    primaryToggle,
                    secondaryToggle,
                    onBack as () -> Unit,
                    onPrimaryToggle as () -> Unit,
                    onSecondaryToggle as () -> Unit,
                    composer,
                    384,
                )
                composer.endReplaceGroup()
            }
            else -> throw k_2.x(composer, 1962931781)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Shows the settings page screen with a back callback around the Function1 in extra and a
     * confirm callback built from captured, onAction and host.
     */
    private fun invokeSettingsNavigation(
        scope: Any?,
        entry: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        entry as NavBackStackEntry
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                1917183686,
                changed,
                -1,
                "com.example.skyviewer.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:582)",
            )
        }
        var onBack = composer.rememberedValue()
        if (onBack === Composer.Empty) {
            // Built once; the Function1 in extra is captured at first composition and not
            // tracked afterwards.
            onBack = CallbackLambda(this.extra as Function1<Any?, Any?>, 17)
            composer.updateRememberedValue(onBack)
        }
        val page = this.captured as SettingsPage
        val action = this.onAction as () -> Unit
        val navHostController = this.host as NavHostController
        // The page is keyed by its ordinal, so equality of the enum position decides reuse. For
        // example, if the ordinal stays 2 and the action and controller are unchanged, the
        // previous confirm callback is kept.
        val invalid = composer.changed(page.ordinal) or composer.changed(action) or composer.changedInstance(navHostController)
        var onConfirm = composer.rememberedValue()
        if (invalid || onConfirm === Composer.Empty) {
            onConfirm = SettingsActionLambda(page, action, navHostController, 0)
            composer.updateRememberedValue(onConfirm)
        }
        // The first argument is null and the back callback is the one remembered on first
        // composition.
        SettingsPageScreens.pageScreen(null, onBack as () -> Unit, onConfirm as () -> Unit, composer, 48)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Shows the settings detail screen for the StatusViewModel held in onAction. It passes a
     * result callback built from host, captured and extra, and a navigation callback built on
     * host.
     */
    private fun invokeSettingsStorage(
        scope: Any?,
        entry: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        entry as NavBackStackEntry
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                549492424,
                changed,
                -1,
                "com.example.skyviewer.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:634)",
            )
        }
        val navHostController = this.host as NavHostController
        val coroutineScope = this.captured as CoroutineScope
        // The result callback is keyed on the controller and the scope, both by identity. The
        // SnackbarHostState in extra is captured when the callback is built and is not part of the
        // key.
        val invalid = composer.changedInstance(navHostController) or composer.changedInstance(coroutineScope)
        var onResult = composer.rememberedValue()
        if (invalid || onResult === Composer.Empty) {
            onResult = MultiLambda(navHostController, coroutineScope, this.extra as SnackbarHostState, 8)
            composer.updateRememberedValue(onResult)
        }
        // The controller is checked again here because each remembered callback needs its own
        // check, recorded just before its slot.
        val navChanged = composer.changedInstance(navHostController)
        var onNavigate = composer.rememberedValue()
        if (navChanged || onNavigate === Composer.Empty) {
            onNavigate = SettingsNavLambda(navHostController, 17)
            composer.updateRememberedValue(onNavigate)
        }
        SettingsDetailScreens.detailScreen(
            this.onAction as StatusViewModel,
            onResult as Function1<Any?, Any?>,
            onNavigate as () -> Unit,
            composer,
            8,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Shows the observation-mode settings screen for the ObservationViewModel in captured. It
     * passes one selection callback built from extra, onAction and host, and two navigation
     * callbacks on host.
     */
    private fun invokeSettingsObservation(
        scope: Any?,
        entry: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        entry as NavBackStackEntry
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                1641871843,
                changed,
                -1,
                "com.example.skyviewer.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:382)",
            )
        }
        val mode = this.extra as SettingsMode
        val action = this.onAction as () -> Unit
        val navHostController = this.host as NavHostController
        // The mode is compared by ordinal, the action by equality and the controller by identity;
        // any difference rebuilds the selection callback.
        val invalid = composer.changed(mode.ordinal) or composer.changed(action) or composer.changedInstance(navHostController)
        var onSelect = composer.rememberedValue()
        if (invalid || onSelect === Composer.Empty) {
            onSelect = ActionLambda(mode, action, navHostController, 12)
            composer.updateRememberedValue(onSelect)
        }
        // The two navigation callbacks use the same controller but different SettingsNavLambda
        // numbers, and each is kept in its own slot behind its own check.
        val navChanged = composer.changedInstance(navHostController)
        var onNavFirst = composer.rememberedValue()
        if (navChanged || onNavFirst === Composer.Empty) {
            onNavFirst = SettingsNavLambda(navHostController, 22)
            composer.updateRememberedValue(onNavFirst)
        }
        val navChanged1 = composer.changedInstance(navHostController)
        var onNavSecond = composer.rememberedValue()
        if (navChanged1 || onNavSecond === Composer.Empty) {
            onNavSecond = SettingsNavLambda(navHostController, 23)
            composer.updateRememberedValue(onNavSecond)
        }
        SettingsObservationScreens.observationModeScreen(
            this.captured as ObservationViewModel,
            onSelect as () -> Unit,
            onNavFirst as () -> Unit,
            onNavSecond as () -> Unit,
            composer,
            8,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Shows the account screen with six callbacks. The back callback uses the outer controller in
     * host, four callbacks navigate with the settings controller in onAction, and a message
     * callback is built from captured and extra.
     */
    private fun invokeSettingsAccount(
        scope: Any?,
        entry: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        entry as NavBackStackEntry
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                -866894611,
                changed,
                -1,
                "com.example.skyviewer.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:452)",
            )
        }
        val navHostController = this.host as NavHostController
        // The back callback is the only one built on host; NavigateLambda receives 0 here and 1 to
        // 4 for the settings-controller callbacks below.
        val navChanged = composer.changedInstance(navHostController)
        var onNavBack = composer.rememberedValue()
        if (navChanged || onNavBack === Composer.Empty) {
            onNavBack = NavigateLambda(navHostController, 0)
            composer.updateRememberedValue(onNavBack)
        }
        val settingsNavController = this.onAction as NavHostController
        val settingsNavChanged = composer.changedInstance(settingsNavController)
        var onNavFirst = composer.rememberedValue()
        if (settingsNavChanged || onNavFirst === Composer.Empty) {
            onNavFirst = NavigateLambda(settingsNavController, 1)
            composer.updateRememberedValue(onNavFirst)
        }
        val settingsNavChanged1 = composer.changedInstance(settingsNavController)
        var onNavSecond = composer.rememberedValue()
        if (settingsNavChanged1 || onNavSecond === Composer.Empty) {
            onNavSecond = NavigateLambda(settingsNavController, 2)
            composer.updateRememberedValue(onNavSecond)
        }
        val settingsNavChanged2 = composer.changedInstance(settingsNavController)
        var onNavThird = composer.rememberedValue()
        if (settingsNavChanged2 || onNavThird === Composer.Empty) {
            onNavThird = NavigateLambda(settingsNavController, 3)
            composer.updateRememberedValue(onNavThird)
        }
        val settingsNavChanged3 = composer.changedInstance(settingsNavController)
        var onNavFourth = composer.rememberedValue()
        if (settingsNavChanged3 || onNavFourth === Composer.Empty) {
            onNavFourth = NavigateLambda(settingsNavController, 4)
            composer.updateRememberedValue(onNavFourth)
        }
        val coroutineScope = this.captured as CoroutineScope
        // The message callback is keyed only on the scope's identity. The SnackbarHostState in
        // extra is captured when the callback is built.
        val scopeChanged = composer.changedInstance(coroutineScope)
        var onMessage = composer.rememberedValue()
        if (scopeChanged || onMessage === Composer.Empty) {
            onMessage = SnackbarLambda(coroutineScope, this.extra as SnackbarHostState, 7)
            composer.updateRememberedValue(onMessage)
        }
        SettingsAccountScreens.myAccountScreen(
            null,
            onNavBack as () -> Unit,
            onNavFirst as () -> Unit,
            onNavSecond as () -> Unit,
            onNavThird as () -> Unit,
            onNavFourth as () -> Unit,
            onMessage as Function1<Any?, Any?>,
            composer,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Shows a status banner chosen by a nullable status string. Five fixed strings map to built-in
     * banners, and any other non-null string shows the notification held in host, if there is one.
     * A null status, or a missing notification, shows a placeholder outline instead.
     */
    private fun invokeObservationScreen(
        scope: Any?,
        statusArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        val status = statusArg as String?
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                -391100389,
                changed,
                -1,
                "com.example.skyviewer.v5.uniModules.uniObservation.ui.screens.UniObservationScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniObservationScreen.kt:1248)",
            )
        }
        val result = Unit
        // A null status skips the when entirely and shows the placeholder in the group at the end.
        if (status != null) {
            when (status) {
                "preparing" -> {
                    // "preparing" and "aligning" both show a text-only banner with the fifth
                    // argument true and no click callback; only the string resource differs.
                    composer.startReplaceGroup(2109691185)
                    StatusBanners.banner(
                        stringResource(2131888135, composer, 6),
                        null,
                        false,
                        null,
                        true,
                        null,
                        0,
                        null,
                        composer,
                        1597440,
                        430,
                    )
                    composer.endReplaceGroup()
                }
                "orientate" -> {
                    composer.startReplaceGroup(2109681445)
                    val text = stringResource(2131888131, composer, 6)
                    // The orientate banner's click callback wraps onAction and is rebuilt whenever
                    // onAction is not equal to its previous value.
                    val action = this.onAction as () -> Unit
                    val actionChanged = composer.changed(action)
                    var onOrientate = composer.rememberedValue()
                    if (actionChanged || onOrientate === Composer.Empty) {
                        onOrientate = ObservationActionLambda(action, 6)
                        composer.updateRememberedValue(onOrientate)
                    }
                    StatusBanners.banner(text, null, false, null, false, null, 0, onOrientate as () -> Unit, composer, 1573248, 186)
                    composer.endReplaceGroup()
                }
                "observer" -> {
                    composer.startReplaceGroup(2109667716)
                    val text = stringResource(2131888102, composer, 6)
                    val style = NotificationStyle.Warning
                    // The observer warning's click callback is built once around the MutableState
                    // in extra and not rebuilt afterwards.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = ObservationStateLambda(24, this.extra as MutableState<*>)
                        composer.updateRememberedValue(onClick)
                    }
                    StatusBanners.banner(text, null, false, null, false, style, 0, onClick as () -> Unit, composer, 102432768, 158)
                    composer.endReplaceGroup()
                }
                "aligning" -> {
                    composer.startReplaceGroup(2109699280)
                    StatusBanners.banner(
                        stringResource(2131888032, composer, 6),
                        null,
                        false,
                        null,
                        true,
                        null,
                        0,
                        null,
                        composer,
                        1597440,
                        430,
                    )
                    composer.endReplaceGroup()
                }
                "cancelling" -> {
                    composer.startReplaceGroup(974689139)
                    val text = stringResource(2131888057, composer, 6)
                    val style = NotificationStyle.Warning
                    // captured must be a State holding a Number. Its value becomes the banner's
                    // alpha, so a value of 0.5 draws the cancelling banner at half opacity.
                    // Reading it here also recomposes the banner when that State changes.
                    StatusBanners.banner(
                        text,
                        Modifier.alpha(((this.captured as State<*>).value as Number).toFloat()),
                        false,
                        null,
                        true,
                        style,
                        0,
                        null,
                        composer,
                        1794432,
                        392,
                    )
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(976639380)
                    // host holds the current notification or null. Reading its value subscribes
                    // this branch to it, so a new notification recomposes the banner.
                    val notification = (this.host as MutableState<*>).value as ObservationNotificationItem?
                    val shown: Unit?
                    if (notification == null) {
                        // Both cases open a replace group, this one empty, so switching between
                        // having and lacking a notification swaps one group for another.
                        composer.startReplaceGroup(976658196)
                        composer.endReplaceGroup()
                        shown = null
                    } else {
                        composer.startReplaceGroup(976658197)
                        StatusBanners.banner(
                            notification.message,
                            null,
                            notification.emphasized,
                            notification.icon,
                            notification.showProgress,
                            notification.style,
                            0,
                            null,
                            composer,
                            1572864,
                            130,
                        )
                        composer.endReplaceGroup()
                        shown = result
                    }
                    // shown is null only when there was no notification, so the placeholder
                    // appears only then. For any status string not listed above, a null in host
                    // yields the placeholder, and a notification yields its banner followed by an
                    // empty group.
                    if (shown == null) {
                        composer.startReplaceGroup(2109732675)
                        ComposeOutlines.placeholder(1, Modifier, composer, 6)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2109714478)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
        } else {
            composer.startReplaceGroup(2109706979)
            ComposeOutlines.placeholder(1, Modifier, composer, 6)
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // result is Unit on every path; shown only compares against it.
        return result
    }

    /**
     * Shows the calibration screen that matches the runtime type of the step: start, setup,
     * progress, error or result. Each screen gets onAction plus callbacks built from the
     * CalibrationController in captured and the step state in host.
     */
    private fun invokeCalibrationFlow(
        scope: Any?,
        shownStep: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        val step = shownStep as CalibrationStep
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                110937843,
                changed,
                -1,
                "com.example.skyviewer.v5.uniModules.ralbeNiaCalibration.ui.screens.RalbeNiaCalibrationFlowScreen.<anonymous> (RalbeNiaCalibrationFlowScreen.kt:84)",
            )
        }
        val isStart = step is CalibrationStart
        val stepState = this.host as MutableState<*>
        val action = this.onAction as () -> Unit
        // The start screen needs no controller, so captured is cast only on the other paths. Its
        // reset callback is built once around the step state.
        if (isStart) {
            composer.startReplaceGroup(-762912927)
            var onReset = composer.rememberedValue()
            if (onReset === Composer.Empty) {
                onReset = StateResetLambda(9, stepState)
                composer.updateRememberedValue(onReset)
            }
            // Unlike the other show calls, this one takes its flags and composer first and its
            // callbacks last.
            CalibrationStartScreen.show(48, composer, null, action, onReset as () -> Unit)
            composer.endReplaceGroup()
        } else {
            val isSetup = step is CalibrationSetup
            val controller = this.captured as CalibrationController
            if (isSetup) {
                composer.startReplaceGroup(-762907138)
                val sessionId = this.extra as UUID
                // The setup result callback is keyed by identity on the controller and on the
                // session UUID held in extra.
                val invalid = composer.changedInstance(controller) or composer.changedInstance(sessionId)
                var onResult = composer.rememberedValue()
                if (invalid || onResult === Composer.Empty) {
                    onResult = SessionLambda(controller, sessionId, stepState, 4)
                    composer.updateRememberedValue(onResult)
                }
                CalibrationSetupScreen.show(action, onResult as Function1<Any?, Any?>, null, composer, 0)
                composer.endReplaceGroup()
            } else if (step is CalibrationProgress) {
                composer.startReplaceGroup(-762899461)
                // The cancel callback captures the controller and onAction, and is rebuilt when
                // the controller instance or the action's equality changes.
                val invalid = composer.changedInstance(controller) or composer.changed(action)
                var onCancel = composer.rememberedValue()
                if (invalid || onCancel === Composer.Empty) {
                    onCancel = PairLambda(10, controller, action)
                    composer.updateRememberedValue(onCancel)
                }
                val controllerChanged = composer.changedInstance(controller)
                var onNext = composer.rememberedValue()
                if (controllerChanged || onNext === Composer.Empty) {
                    // The progress, error and result screens each build a CalibrationLambda from
                    // the same controller and step state with 0, 1 or 2. Each one lives in its own
                    // replace group, so the three never share a slot.
                    onNext = CalibrationLambda(controller, stepState, 0)
                    composer.updateRememberedValue(onNext)
                }
                CalibrationProgressScreen.show(step.data, onCancel as () -> Unit, onNext as () -> Unit, null, composer, 0)
                composer.endReplaceGroup()
            } else if (step is CalibrationError) {
                composer.startReplaceGroup(-762887953)
                val controllerChanged = composer.changedInstance(controller)
                var onNext = composer.rememberedValue()
                if (controllerChanged || onNext === Composer.Empty) {
                    onNext = CalibrationLambda(controller, stepState, 1)
                    composer.updateRememberedValue(onNext)
                }
                CalibrationErrorScreen.show(step.data, action, onNext as () -> Unit, null, composer, 0)
                composer.endReplaceGroup()
            } else {
                // The types are tested in a fixed order, and a step of any other type throws the
                // value k_2.x returns.
                if (step !is CalibrationResult) {
                    throw k_2.x(composer, -762913119)
                }
                composer.startReplaceGroup(-762878626)
                val controllerChanged = composer.changedInstance(controller)
                var onNext = composer.rememberedValue()
                if (controllerChanged || onNext === Composer.Empty) {
                    onNext = CalibrationLambda(controller, stepState, 2)
                    composer.updateRememberedValue(onNext)
                }
                CalibrationResultScreen.show(step.data, action, onNext as () -> Unit, null, composer, 0)
                composer.endReplaceGroup()
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Renders one pager page as a collection list. The branch filters the entries in captured by
     * the filter at the page's position in extra, and passes the TourType in onAction and a
     * selection callback built on host.
     */
    private fun invokeCollectionPager(
        scope: Any?,
        pageArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as PagerScope
        val page = pageArg as Int
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                -2008667073,
                changed,
                -1,
                "com.example.skyviewer.v5.ui.screens.hub.UniHubCollectionListScreen.<anonymous>.<anonymous>.<anonymous> (UniHubCollectionListScreen.kt:129)",
            )
        }
        val allEntries = this.captured as List<*>
        val entriesChanged = composer.changed(allEntries)
        // The filtered list is rebuilt when the page's bits in changed say it differs or, when
        // those bits are undetermined, when composer.changed(page) reports a change; a change in
        // the entries also triggers it. For example, page bits 0x20 give 0x20 xor 0x30 = 0x10,
        // which is not above 32, so changed(page) is skipped and the equality with 32 makes the
        // result true. Page bits 0x10 give false from both parts. Bits 0 give 0x30 = 48, so the
        // composer is asked.
        val invalid = (((changed and 0x70) xor 0x30) > 32 && composer.changed(page) || (changed and 0x30) == 32) or entriesChanged
        // Keeps only the entries that match the filter of the current page.
        var filtered = composer.rememberedValue()
        if (invalid || filtered === Composer.Empty) {
            // Each rebuild creates a new list rather than clearing the remembered one, so a list
            // already passed down is not altered.
            val list = ArrayList<Any?>()
            filtered = list
            for (item in allEntries) {
                val entry = item as HubCollectionEntry
                // extra must hold at least page + 1 filters, or the list lookup throws. The filter
                // list is read only during a rebuild and is not a key, so replacing it while the
                // page and entries stay the same keeps the old result.
                if (((this.extra as List<*>)[page] as CollectionFilter).matches(entry.category)) {
                    list.add(item)
                }
            }
            composer.updateRememberedValue(filtered)
        }
        var onSelect = composer.rememberedValue()
        // The selection callback is built once around the MutableState in host and not rebuilt
        // afterwards.
        if (onSelect === Composer.Empty) {
            onSelect = HubStateLambda(2, this.host as MutableState<*>)
            composer.updateRememberedValue(onSelect)
        }
        CollectionScreens.collectionList(this.onAction as TourType, filtered as List<*>, onSelect as Function1<Any?, Any?>, composer, 384)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Renders one collection entry as a tour card. The entry is taken from the list in onAction at
     * the item index, and the card's open callback is built from the entry and the Function1 in
     * extra.
     */
    private fun invokeCollectionItems(
        scope: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as LazyItemScope
        val index = indexArg as Int
        val composer = composerArg as Composer
        var dirty = changedArg as Int
        // If both index bits under 0x30 are clear, the caller has not said whether the index
        // changed. The composer is then asked, and 32 for changed or 16 for unchanged is merged
        // into dirty.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when dirty masked by 0x91 equals 144, meaning bits 0x10 and
        // 0x80 are set and bit 0x01 is clear. For example, dirty 0x90 skips to the group end,
        // while 0xA0 masks to 0x80 and runs the body.
        if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    607773142,
                    dirty,
                    -1,
                    "com.example.skyviewer.v5.ui.screens.hub.HubCollectionSection.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniHubScreen.kt:399)",
                )
            }
            // index must be inside the list in onAction, or the lookup throws.
            val entry = (this.onAction as List<*>)[index] as HubCollectionEntry
            val title = entry.title
            // When describe returns null, the entry's name is shown in place of a description.
            var description = HubCollectionEntry.describe(entry.description)
            if (description == null) {
                description = entry.name
            }
            val label = entry.category.label(composer, 0)
            val guidedTours = TourType.GuidedTours
            // Guided tours are numbered unless every filter is shown.
            val number =
                if (this.captured as TourType === guidedTours && (this.host as State<*>).value as CollectionFilter !== CollectionFilter.All) {
                    // Both tests compare by identity. With guided tours and a filter other than
                    // All, index 0 shows number 1 and index 4 shows 5; in any other case the card
                    // gets no number.
                    index + 1
                } else {
                    null
                }
            val onSelect = this.extra as Function1<Any?, Any?>
            // The open callback is rebuilt when a different entry instance arrives or onSelect is
            // not equal to its previous value.
            val invalid = composer.changedInstance(entry) or composer.changed(onSelect)
            var onOpen = composer.rememberedValue()
            if (invalid || onOpen === Composer.Empty) {
                onOpen = PairLambda(23, entry, onSelect)
                composer.updateRememberedValue(onOpen)
            }
            HubCards.tourCard(title, description, label, null, number, onOpen as () -> Unit, null, composer, 0, 306)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // skipToGroupEnd keeps what the previous composition emitted when the body is skipped.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows the forgot-password view for the PasswordResetViewModel in captured. It passes the
     * AccountState in extra, a back callback built on host and the action in onAction unchanged.
     */
    private fun invokeLoginNavigation(
        scope: Any?,
        entry: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        scope as AnimatedContentScope
        entry as NavBackStackEntry
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (isTraceInProgress()) {
            traceEventStart(
                -1729787844,
                changed,
                -1,
                "com.example.skyviewer.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:191)",
            )
        }
        val navHostController = this.host as NavHostController
        // The back callback is a NavigateLambda with 10, rebuilt only when a different controller
        // instance is held in host.
        val navChanged = composer.changedInstance(navHostController)
        var onNavBack = composer.rememberedValue()
        if (navChanged || onNavBack === Composer.Empty) {
            onNavBack = NavigateLambda(navHostController, 10)
            composer.updateRememberedValue(onNavBack)
        }
        val accountState = this.extra as AccountState
        val action = this.onAction as () -> Unit
        ForgotPasswordScreens.forgotPasswordView(
            this.captured as PasswordResetViewModel,
            accountState,
            onNavBack as () -> Unit,
            action,
            composer,
            3072,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
