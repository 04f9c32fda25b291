/*
 * Builds a navigation graph of fourteen string routes, each with the same four enter, exit,
 * pop-enter and pop-exit transitions given at construction. The constructor holds every callback,
 * controller, state holder and scope the screens need, and invoke hands each route only the ones
 * its content object takes. Each content object is wrapped by composableLambdaInstance and cast to
 * the content type that composable expects. Six routes share NavScreenContent and three share
 * ArcIndicatorKt; both pick their screen from an integer passed beside the controller, so a route
 * and its integer must move together.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.valrevik.AccountState
import app.valrevik.StatusViewModel
import app.onboarding.ComposableLambda2
import app.ui.compose2.ComposeLambdaHost
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing (NavGraphBuilder) -> Unit lets an instance be passed wherever a NavGraphBuilder.()
 * -> Unit block is expected, since Kotlin treats the two function types as interchangeable. All
 * fields are read-only, so each call to invoke registers the same routes with the same constructor
 * values.
 */
class NavGraphSetup(
    private val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
    private val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
    private val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
    private val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val onSelect: (Any?) -> Unit,
    private val repository: Colors,
    private val sessionState: AppState,
    private val visibilityState: MutableState<Boolean>,
    private val onFinish: () -> Unit,
    private val storageViewModel: StatusViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val settingsState: AccountState
) : (NavGraphBuilder) -> Unit {
    /**
     * Adds the destinations to the builder in a fixed order. The graph keys destinations by route,
     * so reusing a route string would replace the earlier destination. Keep every string unique.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // The four transition lambdas are read once and reused for every route, and also passed on
        // to HomeSheetDefault and MainScreenContent. Changing one constructor argument therefore
        // changes the animation of every route.
        val enter = enterTransition
        val exit = exitTransition
        val popEnter = popEnterTransition
        val popExit = popExitTransition
        // composableLambdaInstance pairs each content object with a fixed integer key and tracked
        // = true. The keys of the six NavScreenContent routes reappear as the traceEventStart keys
        // of the matching branches there, so keep them paired when editing a route. The cast is
        // needed because composableLambdaInstance returns a general lambda object, while
        // composable expects the composable content type.
        builder.composable(
            route = "Main",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                -1052543668,
                true,
                ComposeLambdaHost(onBack, navController, onSelect, 1)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // This route takes the widest set of inputs, including the visibility state, the finish
        // callback, the storage view model and all four transitions. The arguments are positional,
        // so the order here is the order HomeSheetDefault receives.
        builder.composable(
            route = "MyValreVik",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                1821236931,
                true,
                HomeSheetDefault(
                    repository,
                    sessionState,
                    onBack,
                    navController,
                    visibilityState,
                    onFinish,
                    storageViewModel,
                    enter,
                    exit,
                    popEnter,
                    popExit,
                    onSelect
                )
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // The coroutine scope and snackbar host state passed here are the same instances that the
        // ArcIndicatorKt routes and DarkFrame receive.
        builder.composable(
            route = "MyAccount",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                -1010092348,
                true,
                MainScreenContent(navController, scope, enter, exit, popEnter, popExit, snackbarHostState)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // Indices passed to NavScreenContent are PrivacyPolicyFull 0, Notification 1, Observation
        // 2, Licences 3, CGU 4 and CGUFull 5. Each index selects a branch in
        // NavScreenContent.invoke, so changing a number here changes which screen the route shows.
        builder.composable(
            route = "Observation",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                453545669,
                true,
                NavScreenContent(navController, 2)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // ComposableLambda2 is called here with session state, onBack, the controller and
        // onSelect. DarkFrame calls it with a different argument list.
        builder.composable(
            route = "SkyWindow",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                1917183686,
                true,
                ComposableLambda2(
                    sessionState,
                    onBack,
                    navController,
                    onSelect
                )
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // ArcIndicatorKt likewise takes an index: 2 here, 0 for "Lab", 1 for "IxraNixList". Keep
        // each index with its route.
        builder.composable(
            route = "Special Menu",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                -914145593,
                true,
                ArcIndicatorKt(navController, scope, snackbarHostState, 2)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // Unlike SkyWindow, this call passes the account settings state, the scope, the snackbar
        // host state and a trailing 3, and does not pass onBack or onSelect.
        builder.composable(
            route = "DarkFrame",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                549492424,
                true,
                ComposableLambda2(
                    settingsState,
                    navController,
                    scope,
                    snackbarHostState,
                    3
                )
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        builder.composable(
            route = "Licences",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                2013130441,
                true,
                NavScreenContent(navController, 3)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // Index 4 is the only NavScreenContent branch that builds two navigation callbacks.
        builder.composable(
            route = "CGU",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                -818198838,
                true,
                NavScreenContent(navController, 4)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        builder.composable(
            route = "CGUFull",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                645439179,
                true,
                NavScreenContent(navController, 5)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // With index 0, the key 1959026359 is the same one traced by NavScreenContent's first
        // branch.
        builder.composable(
            route = "PrivacyPolicyFull",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                1959026359,
                true,
                NavScreenContent(navController, 0)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        builder.composable(
            route = "Notification",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                -872302920,
                true,
                NavScreenContent(navController, 1)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        builder.composable(
            route = "Lab",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                591335097,
                true,
                ArcIndicatorKt(navController, scope, snackbarHostState, 0)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
        // This is the last route registered. A route appended after it gets the shared animations
        // only if it also passes enter, exit, popEnter and popExit.
        builder.composable(
            route = "IxraNixList",
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = popEnter,
            popExitTransition = popExit,
            content = composableLambdaInstance(
                2054973114,
                true,
                ArcIndicatorKt(navController, scope, snackbarHostState, 1)
            ) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        )
    }
}
