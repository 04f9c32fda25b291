/*
 * Packs several unrelated one-argument callbacks into one class: a constructor fills six untyped
 * slots, and invoke casts them back according to selector. Selectors 0 and 3 register navigation
 * destinations on a NavGraphBuilder. Selector 1 fills a LazyListScope with a header, list rows or
 * an empty placeholder, then footer rows. Selector 4 updates drag state and logs the offsets, and
 * any other value starts a map composition job while none is stored. Each cast in invoke must
 * match what the chosen constructor put in that slot, or the call throws ClassCastException.
 */
package app.onboarding

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.account2.PasswordResetViewModel
import app.bindings.MapBinding
import app.bindings.MapBindingJob
import app.bindings.MapLifecycle
import app.valrevik.StatusViewModel
import app.filelog.LogCategory
import app.firmware.SwitchFunction
import app.logging.MapHelpers
import app.onboarding2.WindowSizeInfo
import app.onboarding3.ScreenLambda
import app.pip.readBoolean
import app.settings.ui.GroupContentHolder
import app.settings.ui.NavScreenContent
import app.settings.ui.SettingsItemContent
import app.ui.compose.CallbackLambda
import app.ui.compose.ListItemAccessor
import app.ui.compose2.ComposeLambdaHost
import ui.login.view.LoginComposableRoute
import ui.login.view.LoginNavRoute
import ui.login.view.LoginNavigationContent
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mivelor.MapContainerView

/** Several screen lambdas in one class; [selector] picks which body [invoke] runs. */
class ScreenBuilderLambda : Function1<Any?, Any?> {
    /**
     * Picks which body invoke runs. Selectors 0 and 3 come from the typed constructors (selector 2,
     * UniStreamView's factory, is app.constellation.StreamViewFactory).
     * Selector 1, selector 4 and any other value are reachable only through the generic
     * constructor.
     */
    val selector: Int
    /**
     * What each slot means depends on selector: for selector 3 the third slot holds the window
     * size, while for selector 0 it holds the second location action.
     */
    val third: Any?
    val sixth: Any?
    val fourth: Any?
    val first: Any?
    val fifth: Any?
    val second: Any?

    constructor(
        windowSize: WindowSizeInfo,
        navController: NavHostController,
        activity: Activity,
        primaryAction: () -> Any?,
        passwordResetViewModel: PasswordResetViewModel,
        secondaryAction: () -> Any?,
    ) {
        // Arguments land in fixed slots, not in parameter order: navController goes to sixth and
        // activity to fourth, matching the casts in the selector-3 branch of invoke.
        selector = 3
        third = windowSize
        sixth = navController
        fourth = activity
        first = primaryAction
        fifth = passwordResetViewModel
        second = secondaryAction
    }

    /**
     * sixth must be a State for every selector; selector 4 also needs it to be a
     * MutableState<Boolean>, and the fallback branch needs its value to be a two-argument
     * function.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: State<*>,
        selector: Int,
    ) {
        this.selector = selector
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    constructor(
        welcomeAction: () -> Any?,
        locationAction: () -> Any?,
        navController: NavHostController,
        secondLocationAction: () -> Any?,
        thirdLocationAction: () -> Any?,
        scienceMissionAction: () -> Any?,
    ) {
        // The selector-0 branch reads back exactly these slots: welcome in first, location in
        // second, the second and third location actions in third and fourth, the science mission
        // in fifth, the controller in sixth.
        selector = 0
        first = welcomeAction
        second = locationAction
        sixth = navController
        third = secondLocationAction
        fourth = thirdLocationAction
        fifth = scienceMissionAction
    }

    /**
     * Every branch returns Unit, so callers get nothing useful back; the work is the side effect
     * on input or on the stored states.
     */
    override fun invoke(input: Any?): Any? {
        val result = Unit
        when (selector) {
            0 -> {
                // Registers welcome, location and scienceMission in that order; the two
                // SingleActionRoute instances differ only in their action and trailing number, 0
                // versus 1.
                val builder = input as NavGraphBuilder
                val welcomeAction = first as () -> Any?
                builder.composable(route = "welcome", content = SingleActionRoute(welcomeAction, 0))
                val secondLocationAction = third as () -> Any?
                val thirdLocationAction = fourth as () -> Any?
                val locationAction = second as () -> Any?
                val navController = sixth as NavHostController
                // Only the location route receives the nav controller, together with three of the
                // actions.
                builder.composable(
                    route = "location",
                    content = NavRouteContent(locationAction, navController, secondLocationAction, thirdLocationAction, 0),
                )
                val scienceMissionAction = fifth as () -> Any?
                builder.composable(route = "scienceMission", content = SingleActionRoute(scienceMissionAction, 1))
                return result
            }
            1 -> {
                // The header item is always added first, whatever the list holds.
                val scope = input as LazyListScope
                val flagState = first as State<*>
                val headerState = second as State<*>
                val listState = third as State<*>
                scope.item(
                    content = MenuItemLambda(flagState, headerState, listState, 4),
                )
                // The placeholder appears only when the list is empty and the flag is false; an
                // empty list with the flag true goes to the else branch and calls items with count
                // 0, adding no rows.
                if ((listState.value as List<*>).isEmpty() && !(flagState.value as Boolean)) {
                    scope.item(content = GroupContentHolder.emptyItem)
                } else {
                    // The list value is read once, and the count, key and contentType lambdas all
                    // use that same snapshot, so they agree on size and order.
                    val items = listState.value as List<*>
                    val keySelector = ComposeLambdaHost(26)
                    val size = items.size
                    val key = ListItemAccessor(10, keySelector, items)
                    val contentType = CallbackLambda(items, 9)
                    val viewModel = fifth as StatusViewModel
                    val itemExtraState = sixth as State<*>
                    val itemState = fourth as State<*>
                    scope.items(
                        count = size,
                        key = key,
                        contentType = contentType,
                        itemContent = SettingsItemContent(items, itemState, viewModel, itemExtraState),
                    )
                }
                // Footer and bottom rows are appended after either branch, in this order.
                scope.item(content = GroupContentHolder.footerItem)
                scope.item(content = GroupContentHolder.bottomItem)
                return result
            }
            3 -> {
                // Registers twelve login routes; each route string must match the string used when
                // navigating to it.
                val builder = input as NavGraphBuilder
                val activity = fourth as Activity
                val windowSize = third as WindowSizeInfo
                val navController = sixth as NavHostController
                builder.composable(
                    route = "Home",
                    content = LoginComposableRoute(windowSize, navController, activity, 0),
                )
                builder.composable(
                    route = "AcceptCGUAndPrivacyPolicy",
                    content = LoginComposableRoute(windowSize, navController, activity, 1),
                )
                // The same primaryAction is shared by CreateAccount, Login, GuestCGU and
                // AccountOk.
                val primaryAction = first as () -> Any?
                builder.composable(
                    route = "CreateAccount",
                    content = LoginNavRoute(windowSize, navController, primaryAction, activity, 0),
                )
                builder.composable(
                    route = "Login",
                    content = LoginNavRoute(windowSize, navController, primaryAction, activity, 1),
                )
                // ForgotPassword and ForgotPasswordEmailSent get the same view model instance and
                // the same secondaryAction, so state set on the first screen is visible on the
                // second.
                val passwordResetViewModel = fifth as PasswordResetViewModel
                val secondaryAction = second as () -> Any?
                builder.composable(
                    route = "ForgotPassword",
                    content = NavRouteContent(windowSize, passwordResetViewModel, navController, secondaryAction),
                )
                builder.composable(
                    route = "ForgotPasswordEmailSent",
                    content = ScreenLambda(windowSize, passwordResetViewModel, secondaryAction, 5),
                )
                builder.composable(
                    route = "GuestCGU",
                    content = SwitchFunction(3, primaryAction, secondaryAction),
                )
                builder.composable(
                    route = "EmailConfirmation",
                    content = LoginNavigationContent(windowSize, navController, 1),
                )
                builder.composable(
                    route = "ChangeEmail",
                    content = SwitchFunction(4, navController, secondaryAction),
                )
                builder.composable(route = "Username", content = NavScreenContent(navController, 7))
                builder.composable(
                    route = "AcceptMarketingEMail",
                    content = LoginNavigationContent(windowSize, navController, 0),
                )
                builder.composable(
                    route = "AccountOk",
                    content = SwitchFunction(2, windowSize, primaryAction),
                )
                return result
            }
            // Ignores input: the second state is set to true and the third cleared before the
            // first callback runs, so that callback already sees the new values.
            4 -> {
                (second as MutableState<Boolean>).value = true
                (third as MutableState<Any?>).value = null
                (first as () -> Any?).invoke()
                // Offsets are rounded to whole pixels for the log, e.g. 12.4f becomes 12 and 12.6f
                // becomes 13.
                val offsetX = (fourth as MutableFloatState).floatValue.roundToInt()
                val offsetY = (fifth as MutableFloatState).floatValue.roundToInt()
                val onRightSide = readBoolean(sixth as MutableState<Boolean>)
                MapHelpers.logEvent(
                    "[PiP][DRAG_START] offset=($offsetX, $offsetY) isOnRightSide=$onRightSide",
                    LogCategory.AppUi,
                )
                return result
            }
            else -> {
                // The fallback branch expects input to be a MapContainerView; any selector other
                // than 0, 1, 3 or 4 ends up here.
                val mapView = input as MapContainerView
                val jobState = fifth as MutableState<Job?>
                // Only a null slot allows a launch; once a job is stored, even a finished one,
                // later calls skip this block.
                if (jobState.value == null) {
                    val content = (sixth as State<*>).value as Function2<Any?, Any?, Any?>
                    val binding = fourth as MapBinding
                    val parentContext = third as CompositionContext
                    val lifecycle = second as MapLifecycle
                    // Starts the map's composition job once; later calls see the stored job.
                    jobState.value = (first as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                        // With CoroutineStart.UNDISPATCHED the block starts on the calling thread
                        // and runs up to its first suspension before launch returns, and only then
                        // is the job written to the slot.
                        MapBindingJob(mapView, binding, parentContext, lifecycle, content)
                    }
                }
                return result
            }
        }
    }
}
