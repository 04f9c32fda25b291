/*
 * Runs a four-step onboarding screen in which each step is a route in a navigation host, drawn
 * over a layered image backdrop that shifts as the step changes. OnBoardingMainView owns the
 * navigation controller, a bottom sheet state and two saveable values. It watches the back stack,
 * turns the current route into a target number, animates that number and passes it to
 * PlanetsAnimation. OnBoardingFlow only receives callbacks and flags, so every step change it
 * triggers goes back through the controller owned here. Reaching the last step shows CGUSheet in
 * the bottom sheet, and its close button hides the sheet again.
 */
package app.onboarding

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.onboarding2.ScreenConfiguration
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTheme
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Stacks three square images in a full-height box and offsets each vertically by (index -
 * progress) * 16 dp. At progress 0 the layers sit at 0, 16 and 32 dp, and at progress 2 at -32,
 * -16 and 0 dp. The animated progress passes through fractional values, so the layers glide
 * between those positions.
 */
@Composable
fun PlanetsAnimation(modifier: Modifier, progress: Float) {
    // Read here, outside the layer lambda, because CompositionLocal.current can only be read
    // during composition; the captured density then converts dp to pixels inside the layer block.
    val density = LocalDensity.current
    Box(modifier = modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
        // Moves each planet layer according to its index and the current onboarding step
        val planetTransform: GraphicsLayerScope.(Int) -> Unit = remember(progress, density) {
            { index ->
                translationY = with(density) { ((index - progress) * 16).dp.toPx() }
            }
        }
        // Index 0 always gets the smallest offset, and images declared earlier are painted
        // underneath later ones.
        Image(
            painter = painterResource(2131231686),
            contentDescription = "",
            modifier = Modifier.aspectRatio(1f).graphicsLayer { planetTransform(this, 0) }
        )
        Image(
            painter = painterResource(2131231687),
            contentDescription = "",
            modifier = Modifier.aspectRatio(1f).graphicsLayer { planetTransform(this, 1) }
        )
        // Drawn last, on top of the other two, and always 32 dp below index 0 whatever the
        // progress.
        Image(
            painter = painterResource(2131231685),
            contentDescription = "",
            modifier = Modifier.aspectRatio(1f).graphicsLayer { planetTransform(this, 2) }
        )
    }
}

/**
 * Content of the bottom sheet: a surface whose width follows the orientation, holding only a close
 * button that calls onDismiss.
 */
@Composable
fun CGUSheet(
    modifier: Modifier = Modifier,
    configuration: ScreenConfiguration,
    onDismiss: () -> Unit
) {
    Surface(color = AppTheme.colors.surface) {
        Box(
            modifier = if (configuration.isLandscape) {
                // In landscape the sheet is capped at the configured maximum width instead of
                // spanning the screen.
                modifier.width(configuration.landscapeMaxWidth)
            } else {
                modifier.fillMaxWidth()
            }
        ) {
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}

/**
 * Hosts the step routes and two back-press handlers but keeps no state, so the caller decides when
 * each handler is active and where each callback leads.
 */
@Composable
fun OnBoardingFlow(
    configuration: ScreenConfiguration,
    navController: NavHostController,
    onCancel: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
    firstScreenSwipeEnabled: Boolean,
    onPrevious: () -> Unit,
    onFinish: () -> Unit,
    navigationSwipeEnabled: Boolean,
    onFinalStep: () -> Unit
) {
    // Landscape gives a fixed-width column that fills the height; portrait gives a full-width band
    // 356 dp tall.
    val boxWidth = if (configuration.isLandscape) {
        Modifier
            .width(configuration.landscapeMaxWidth)
            .fillMaxHeight()
    } else {
        Modifier.fillMaxWidth().height(356.dp)
    }
    Box(modifier = boxWidth, contentAlignment = Alignment.TopStart) {
        // While enabled, a system back press is consumed and sent to onNext instead of popping the
        // back stack; the caller enables it once the final step has been reached.
        BackHandler(enabled = firstScreenSwipeEnabled) {
            onNext()
        }
        // While enabled, back calls onFinish; the caller ties this to the sheet being visible, so
        // back closes the sheet instead of leaving the screen.
        BackHandler(enabled = navigationSwipeEnabled) {
            onFinish()
        }
        // Route strings here must match the ones used in OnBoardingMainView's navigate calls and
        // progress mapping; navigate throws for a route this graph does not declare.
        NavHost(
            navController = navController,
            startDestination = "welcome"
        ) {
            composable("welcome") {
                Welcome(
                    configuration = configuration,
                    onSkip = onSkip,
                    onNext = onNext
                )
            }
            composable("location") {
                // Unlike the other steps, back from this step pops the controller directly instead
                // of going through onPrevious.
                app.onboarding2.Location(
                    configuration = configuration,
                    onPrevious = { navController.popBackStack() },
                    onNext = onNext
                )
            }
            composable("scienceMission") {
                // Skip on this step calls onCancel rather than onSkip, so it does not jump to
                // thankYou.
                ScienceMission(
                    configuration = configuration,
                    onPrevious = onPrevious,
                    onNext = onNext,
                    onSkip = onCancel
                )
            }
            composable("thankYou") {
                // The last step's next action goes to onFinalStep, which opens the sheet instead
                // of navigating further.
                ThankYou(
                    configuration = configuration,
                    onNext = onFinalStep
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OnBoardingMainView() {
    val navController = rememberNavController()
    val coroutineScope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // Survives recreation; it becomes true when the final step is reached and false when the sheet
    // is closed, and it switches the first back handler on and off.
    var cgu by rememberSaveable { mutableStateOf(false) }
    // Saveable mirror of the current route, so the backdrop target survives recreation; only the
    // back stack collector below updates it.
    var navigationState by rememberSaveable { mutableStateOf("welcome") }
    // Maps the routes to 0, 1 and 2 and anything else, thankYou included, to -1, then animates
    // over 1000 ms. Going from scienceMission to thankYou therefore slides the layers from 2 to -1
    // in one second.
    val animationProgress by animateFloatAsState(
        targetValue = when (navigationState) {
            "welcome" -> 0F
            "location" -> 1F
            "scienceMission" -> 2F
            else -> -1F
        },
        animationSpec = tween(1000)
    )

    val startForResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()) {
        // Only a RESULT_OK result hides the sheet; other result codes leave it as it is.
        if (it.resultCode == Activity.RESULT_OK) {
            // hide() suspends while the sheet animates, so it runs in the composition's coroutine
            // scope rather than directly in the result callback.
            coroutineScope.launch {
                modalBottomSheetState.hide()
            }
        }
    }

    // The constant key starts this collector once and keeps it running while the view stays
    // composed; it is cancelled when the view leaves composition.
    LaunchedEffect(null) {
        navController.currentBackStackEntryFlow.map { it.destination.route }
            .collect {
                // A null route falls back to welcome; every other route, thankYou included, is
                // copied unchanged.
                navigationState = when (it) {
                    null -> "welcome"
                    "thankYou" -> "thankYou"
                    else -> it
                }
            }
    }

    val onDismiss: () -> Unit = remember { {} }

    // Starts hidden so that the flow content plays its enter animation once the target is set to
    // true below.
    val visibleState = remember { MutableTransitionState(false) }

    EvUtils.ConfigurationReader { configuration ->
        ModalBottomSheetLayout(
            sheetState = modalBottomSheetState,
            sheetContent = {
                CGUSheet(
                    configuration = configuration,
                    onDismiss = {
                        cgu = false
                        coroutineScope.launch {
                            // cgu is cleared before the hide starts, which also disables the back
                            // handler that sends back presses to onNext.
                            modalBottomSheetState.hide()
                        }
                    }
                )
            }
        ) {
            Surface {
                Box(
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Placed first in the top-centered box so the onboarding content is drawn
                    // above the backdrop.
                    PlanetsAnimation(modifier = Modifier, progress = animationProgress)
                    // The first write after creation starts the enter animation; later
                    // recompositions write the same value again.
                    visibleState.targetState = true
                    AnimatedVisibility(visibleState = visibleState) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            OnBoardingFlow(
                                configuration = configuration,
                                navController = navController,
                                onCancel = { onDismiss.invoke() },
                                onSkip = {
                                    navController.navigate("thankYou")
                                },
                                onNext = {
                                    when (navController.currentDestination?.route) {
                                        "welcome" -> {
                                            // Next follows the fixed order welcome, location,
                                            // scienceMission, thankYou, based on the controller's
                                            // current route; from thankYou or a null route no
                                            // branch matches and nothing happens.
                                            navController.navigate("location")
                                        }
                                        "location" -> {
                                            navController.navigate("scienceMission")
                                        }
                                        "scienceMission" -> {
                                            navController.navigate("thankYou")
                                        }
                                    }
                                },
                                firstScreenSwipeEnabled = cgu,
                                onPrevious = {
                                    navController.popBackStack()
                                },
                                onFinish = {
                                    coroutineScope.launch {
                                        // The hide runs asynchronously, so onDismiss is called
                                        // before the sheet has finished closing.
                                        modalBottomSheetState.hide()
                                    }
                                    onDismiss()
                                },
                                navigationSwipeEnabled = modalBottomSheetState.isVisible,
                                onFinalStep = {
                                    cgu = true
                                    coroutineScope.launch {
                                        // cgu is set before the sheet is shown, so the onNext back
                                        // handler is live while the sheet opens; once the sheet is
                                        // visible the onFinish handler is enabled as well.
                                        modalBottomSheetState.show()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
