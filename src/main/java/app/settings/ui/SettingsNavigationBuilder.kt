/*
 * Builds one of two composable destination bodies, chosen by which secondary constructor was used:
 * a setup flow in its own nested NavHost that starts at "Main", or a settings menu wired to back,
 * result, reset and close callbacks. Constructor arguments are stored untyped in eight slots, and
 * invoke casts each slot back according to kind, so the slot a constructor writes and the slot
 * invoke reads must stay paired.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope

class SettingsNavigationBuilder private constructor(private var navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Both layouts share these slots with different meanings; for example, value1 is the
     * CoroutineScope for kind 0 but onBack for kind 1. Only kind 1 uses value0 and value6, and
     * only kind 0 uses value2 and value7.
     */
    private var value0: Any? = null
    private var value1: Any? = null
    private var value2: Any? = null
    private var value3: Any? = null
    private var value4: Any? = null
    private var value5: Any? = null
    private var value6: Any? = null
    private var value7: Any? = null

    // Selects which of the two constructors filled the values
    private var kind = 0

    /**
     * Setup layout: value4 and value5 hold the two channel callbacks and value7 the snackbar host,
     * which invoke passes straight to SetupScreens.
     */
    constructor(
        navController: NavHostController,
        scope: CoroutineScope,
        onStatus: (Any?) -> Unit,
        onDone: (Any?) -> Unit,
        setModeAuto: (Any?) -> Unit,
        setFixedChannel: (Any?) -> Unit,
        snackbarHostState: SnackbarHostState
    ) : this(navController) {
        kind = 0
        value1 = scope
        value2 = onStatus
        value3 = onDone
        value4 = setModeAuto
        value5 = setFixedChannel
        value7 = snackbarHostState
    }

    /**
     * Menu layout: the nested controller is stored rather than created here, so the caller owns
     * that back stack, and invoke builds no NavHost for this kind.
     */
    constructor(
        appState: AppState,
        onBack: () -> Unit,
        navController: NavHostController,
        pendingState: MutableState<MenuResult<*, *>?>,
        nestedNavController: NavHostController,
        onExit: () -> Unit,
        onMessage: (Any?) -> Unit
    ) : this(navController) {
        kind = 1
        value0 = appState
        value1 = onBack
        value3 = pendingState
        value6 = onMessage
        value5 = nestedNavController
        value4 = onExit
    }

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any kind other than 0 takes the menu branch.
        if (kind == 0) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                val nestedNavController = rememberNavController()
                NavHost(
                    navController = nestedNavController,
                    startDestination = "Main"
                ) {
                    SetupScreens(
                        navController = navController,
                        nestedNavController = nestedNavController,
                        scope = value1 as CoroutineScope,
                        onStatus = value2 as (Any?) -> Unit,
                        snackbarHostState = value7 as SnackbarHostState,
                        onDone = value3 as (Any?) -> Unit,
                        setModeAuto = value4 as (Any?) -> Unit,
                        setFixedChannel = value5 as (Any?) -> Unit
                    )
                }
            }
        } else {
            val appState = value0 as AppState
            val onBack = value1 as () -> Unit
            // Each remember is keyed on values its lambda captures, so recomposition reuses the
            // same callback instance until one of those keys changes.
            val onBackClick: () -> Unit = remember(appState, onBack, navController) {
                { navigateBack(appState, onBack, navController) }
            }
            val pendingState = value3 as MutableState<MenuResult<*, *>?>
            val onMessage = value6 as (Any?) -> Unit
            // Every menu result is forwarded, together with pendingState and onMessage, to
            // handleMenuResult.
            val onResult: (Any?) -> Unit = remember(pendingState) {
                { result: Any? -> handleMenuResult(pendingState, onMessage, result) }
            }
            val onReset: () -> Unit = remember { { resetSettings(onMessage) } }
            val nestedNavController = value5 as NavHostController
            val onNestedBack: () -> Unit = remember(nestedNavController) {
                { nestedNavController.popBackStack() }
            }
            // onClose leaves through the outer graph with navigateUp, while onNestedBack only pops
            // the nested controller.
            val onClose: () -> Unit = remember(navController) {
                { navController.navigateUp() }
            }
            // SettingsMenu gets null as its first argument, and value4, which holds onExit in this
            // layout, is passed directly without remember.
            SettingsMenu(
                null,
                onBackClick,
                onResult,
                onReset,
                onNestedBack,
                onClose,
                value4 as () -> Unit
            )
        }
    }
}
