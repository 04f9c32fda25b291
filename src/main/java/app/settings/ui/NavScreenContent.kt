/*
 * Renders one of seven screens for a navigation destination, chosen by the integer fixed at
 * construction; any other integer falls through to a username-choice screen. invoke has the shape
 * of a composable content lambda: a scope and back stack entry, followed by the Composer and
 * changed flags. Neither the scope nor the entry is read. Every branch opens and closes an
 * optional trace section and builds its callbacks through the composer's remembered slots, keyed
 * on the controller instance, so the same callback objects survive recompositions. Branch 6 also
 * fetches a password-reset view model and seeds it from the account manager's current user before
 * showing its screen.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.account.User
import app.account.UserAccountManager
import app.account2.PasswordResetViewModel
import app.common.ScreenAction
import app.onboarding2.EmailValidator
import app.onboarding2.UniWindowSize
import ui.login.view.ForgotPasswordEmailSentView
import ui.login.view.UsernameChoiceView

// screenIndex selects which destination this content renders
class NavScreenContent(
    private val navController: NavHostController,
    private val screenIndex: Int
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * screenIndex never changes for an instance, so the same branch runs on every composition and
     * the sequence of remembered slots stays identical. Slots are matched by position, so the
     * number and order of rememberedValue and changedInstance calls inside a branch must not
     * depend on runtime data.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (screenIndex) {
            0 -> {
                // A trace section is opened only while a system trace is recording, and the
                // traceEventEnd at the end of the branch closes it. An early return between the
                // two would leave the section open. This key equals the one NavGraphSetup gives
                // the PrivacyPolicyFull route.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1959026359,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:701)"
                    )
                }
                val controller = navController
                // changedInstance compares the controller with the one stored in this slot last
                // time and records the new one, and rememberedValue returns Composer.Empty on
                // first composition. The callback is therefore rebuilt only on first composition
                // or when a different controller arrives. For example, ten recompositions with one
                // controller yield a single NavigationAction object, which keeps the callback
                // argument identical each time.
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction(controller, 0)
                    composer.updateRememberedValue(onNavigate)
                }
                // The trailing 0 passes no changed flags, so the screen compares its own
                // arguments.
                SettingsPrivacyPolicyFull(
                    onNavigate as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            1 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -872302920,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:713)"
                    )
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    // Each branch gives its callback its own integer: 0, 11, 14, 20, 12 and 13,
                    // 19, 28, and 13 in the fallback. That integer is the only thing that differs
                    // between these NavigationAction calls, so it must stay with its branch.
                    onNavigate = NavigationAction(controller, 11)
                    composer.updateRememberedValue(onNavigate)
                }
                SettingsNotifications(
                    null,
                    onNavigate as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            2 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        453545669,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:571)"
                    )
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction(controller, 14)
                    composer.updateRememberedValue(onNavigate)
                }
                SettingsObservation(
                    null,
                    onNavigate as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            3 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        2013130441,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:664)"
                    )
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction(controller, 20)
                    composer.updateRememberedValue(onNavigate)
                }
                SettingsLicences(
                    null,
                    onNavigate as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            4 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -818198838,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:676)"
                    )
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction(controller, 12)
                    composer.updateRememberedValue(onNavigate)
                }
                // A second slot holds the other callback. changedInstance is called again on the
                // same controller because each call checks and records its own slot, so both pairs
                // must run, in this order, on every composition.
                val changedInstance2 = composer.changedInstance(controller)
                var onNavigate2 = composer.rememberedValue()
                if (changedInstance2 || onNavigate2 === Composer.Empty) {
                    onNavigate2 = NavigationAction(controller, 13)
                    composer.updateRememberedValue(onNavigate2)
                }
                // SettingsCgu receives the code-12 callback first and the code-13 callback second.
                SettingsCgu(
                    onNavigate as () -> Unit,
                    onNavigate2 as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            5 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        645439179,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:689)"
                    )
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction(controller, 19)
                    composer.updateRememberedValue(onNavigate)
                }
                SettingsCguFull(
                    onNavigate as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            6 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -280616218,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.settings.view.SettingsNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsNavigation.kt:527)"
                    )
                }
                // The size classes are fixed at compact width and expanded height, not measured,
                // so the view receives the same values on any window.
                val config = UniWindowSize(WindowWidthSizeClass.Compact, WindowHeightSizeClass.Expanded)
                // With no owner provided through the composition local, this branch throws before
                // anything is drawn.
                val owner = LocalViewModelStoreOwner.getCurrent(composer, 6)
                if (owner == null) {
                    throw IllegalStateException(
                        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                    )
                }
                // Creation extras come from the owner when it has a default factory, otherwise
                // they are empty. With a null key and a null factory, viewModel returns the
                // owner's existing PasswordResetViewModel or creates one, so the instance lasts as
                // long as the owner's store.
                val effectiveDefaultExtras = if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val passwordResetViewModel = viewModel(
                    PasswordResetViewModel::class,
                    owner,
                    null,
                    null,
                    effectiveDefaultExtras,
                    composer,
                    0,
                    0
                ) as PasswordResetViewModel
                // The account state is cast to User, which throws if the current value is of any
                // other type. A null email becomes an empty string, so email and emailState never
                // hold null. These assignments run on every composition of this branch, so each
                // recomposition sets the fields from the account email again.
                var emailValue = (UserAccountManager.getInstance().state.value as User).email
                if (emailValue == null) {
                    emailValue = ""
                }
                passwordResetViewModel.email = emailValue
                passwordResetViewModel.emailState.value = emailValue
                // validated is set directly for synchronous readers. postValue hands canSend to
                // LiveData observers later on the main thread, and several posts made before
                // delivery collapse into the last one.
                val canSend = EmailValidator.isValid(passwordResetViewModel.email)
                passwordResetViewModel.validated = canSend
                passwordResetViewModel.validatedLiveData.postValue(canSend)
                // ScreenAction(22) does not depend on the controller, so it is remembered once
                // with no key and never rebuilt.
                var canNavigate = composer.rememberedValue()
                if (canNavigate === Composer.Empty) {
                    canNavigate = ScreenAction(22)
                    composer.updateRememberedValue(canNavigate)
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction(controller, 28)
                    composer.updateRememberedValue(onNavigate)
                }
                ForgotPasswordEmailSentView(
                    config,
                    passwordResetViewModel,
                    canNavigate as () -> Unit,
                    onNavigate as () -> Unit,
                    composer,
                    448
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            else -> {
                // Any index outside 0 to 6 lands here, including negative ones. This branch uses
                // NavigationAction2, a separate type from the one in the other branches, with code
                // 13.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1740681665,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.login.view.LoginNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginNavigation.kt:287)"
                    )
                }
                val controller = navController
                val changedInstance = composer.changedInstance(controller)
                var onNavigate = composer.rememberedValue()
                if (changedInstance || onNavigate === Composer.Empty) {
                    onNavigate = NavigationAction2(controller, 13)
                    composer.updateRememberedValue(onNavigate)
                }
                UsernameChoiceView(
                    null,
                    onNavigate as () -> Unit,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
