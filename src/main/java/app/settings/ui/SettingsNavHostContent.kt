/*
 * Supplies a composable destination body that fills the screen with its own nested NavHost and
 * registers the menu screens in it. Every dependency is held as a constructor value, so invoke can
 * hand the whole set unchanged to MenuScreens each time the destination is composed.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.valrevik.LicenceElement
import app.valrevik.SettingsViewModel
import app.valrevik.WifiChannel

class SettingsNavHostContent(
    private val colors: Colors,
    private val appState: AppState,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val pendingState: MutableState<MenuResult<*, *>?>,
    private val onExit: () -> Unit,
    private val settingsViewModel: SettingsViewModel,
    private val onSelectLicence: (LicenceElement) -> Unit,
    private val onSelectChannel: (WifiChannel) -> Unit,
    private val onDone: (Boolean) -> Unit,
    private val onDelete: (Wifi) -> Unit,
    private val onSave: (Wifi) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Neither animatedContentScope nor backStackEntry is read; what is shown depends only on the
     * constructor values.
     */
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The nested controller is remembered per composition, so its back stack survives
        // recomposition but starts fresh whenever this destination enters composition again.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Nested controller for the settings sub-graph; the outer one is still passed on
            val nestedNavController = rememberNavController()
            // The first screen of the nested graph is colors.startRoute, so the Colors instance
            // passed in decides where the settings flow opens.
            NavHost(
                navController = nestedNavController,
                startDestination = colors.startRoute
            ) {
                // Both the outer navController and the nested controller are passed, so the
                // screens registered here can navigate in either graph.
                MenuScreens(
                    navController = navController,
                    nestedNavController = nestedNavController,
                    colors = colors,
                    appState = appState,
                    onBack = onBack,
                    pendingState = pendingState,
                    onExit = onExit,
                    settingsViewModel = settingsViewModel,
                    onSelectLicence = onSelectLicence,
                    onSelectChannel = onSelectChannel,
                    onDone = onDone,
                    onDelete = onDelete,
                    onSave = onSave
                )
            }
        }
    }
}
