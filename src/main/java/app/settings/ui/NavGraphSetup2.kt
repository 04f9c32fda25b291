/*
 * Registers four composable destinations on a NavGraphBuilder: "Main", "Storage", "Upload" and
 * "Delete all observations". Every destination receives the same four transition lambdas, so all
 * screens in this graph animate alike. Each content lambda builds a helper object from captured
 * dependencies and invokes it at once, which keeps graph setup separate from screen code. Because
 * an instance is a function of NavGraphBuilder, it can be passed wherever a graph-building lambda
 * is expected.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.valrevik.StatusViewModel
import app.ui.common.ComposableLambda2

/**
 * The two NavHostControllers are kept apart: the storage-related screens receive only
 * storageNavController, while the main screen receives both.
 */
class NavGraphSetup2(
    private val enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)?,
    private val exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)?,
    private val popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)?,
    private val popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)?,
    private val appState: AppState,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val sharedState: MutableState<Boolean>,
    private val storageNavController: NavHostController,
    private val onSignOut: () -> Unit,
    private val mainContent: (Any?) -> Unit,
    private val dataViewModel: StatusViewModel,
    private val route: Colors
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {

        // The main screen also gets the shared flag, the sign-out callback and mainContent, none
        // of which the other three destinations use.
        builder.composable(
            route = "Main",
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            popEnterTransition = popEnterTransition,
            popExitTransition = popExitTransition,
            content = {
                SettingsNavigationBuilder(
                    appState = appState,
                    onBack = onBack,
                    navController = navController,
                    sharedState = sharedState,
                    storageNavController = storageNavController,
                    onSignOut = onSignOut,
                    mainContent = mainContent
                )()
            }
        )

        builder.composable(
            route = "Storage",
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            popEnterTransition = popEnterTransition,
            popExitTransition = popExitTransition,
            content = {
                ComposableLambda2(
                    data = dataViewModel,
                    route = route,
                    onBack = onBack,
                    storageNavController = storageNavController
                )()
            }
        )



        // Upload and Delete all observations reuse AnimatedScreenContent with the same view model
        // and controller and differ only in the integer 0 or 1, so a change to that helper affects
        // both screens.
        builder.composable(
            route = "Upload",
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            popEnterTransition = popEnterTransition,
            popExitTransition = popExitTransition,
            content = {
                AnimatedScreenContent(dataViewModel, storageNavController, 0)()
            }
        )

        // The route contains spaces, so any navigate call must use this exact string.
        builder.composable(
            route = "Delete all observations",
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            popEnterTransition = popEnterTransition,
            popExitTransition = popExitTransition,
            content = {
                AnimatedScreenContent(dataViewModel, storageNavController, 1)()
            }
        )
    }
}
