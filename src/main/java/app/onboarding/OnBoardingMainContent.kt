/*
 * Draws the onboarding screen as a composable function object: a weighted pane with the planet
 * animation and a three-page indicator, followed by onBoardingFlow, which gets callbacks that
 * drive the bottom sheet and the transition. The constructor overload that was called sets kind,
 * and invoke branches on it between a full-height Column that also installs a BackHandler and a
 * Row inset by system bar padding. Both branches share the same state: progress feeds the
 * animation and the indicator, the callbacks write transitionState and it is read back for back
 * handling, and sheetOpen is set just before the sheet is shown in scope.
 */
package app.onboarding

import app.viewmodel.OnBoardingViewModel
import app.widgets.PagerIndicator
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnBoardingMainContent : @Composable () -> Unit {

    // 0: column layout with back handling, otherwise row layout with system bar padding
    @JvmField val kind: Int
    /**
     * The flow callbacks and the back press only write targetState, while BackHandler and
     * isTransitionState read currentState.
     */
    @JvmField val transitionState: MutableTransitionState<Boolean>
    @JvmField val sheetState: ModalBottomSheetState
    @JvmField val viewModel: OnBoardingViewModel
    @JvmField val navController: NavHostController
    @JvmField val onBack: () -> Unit
    @JvmField val scope: CoroutineScope
    @JvmField val sheetOpen: MutableState<Boolean>
    /**
     * Read through value during composition, so each change recomposes the animation and the
     * indicator.
     */
    @JvmField val progress: State<Float>

    /**
     * Chosen when transitionState comes first, giving kind 0 and the Column layout; the two
     * overloads differ only in the order of their first two parameters, so swapping those
     * arguments at a call site switches the layout.
     */
    constructor(
        transitionState: MutableTransitionState<Boolean>,
        sheetState: ModalBottomSheetState,
        viewModel: OnBoardingViewModel,
        navController: NavHostController,
        onBack: () -> Unit,
        scope: CoroutineScope,
        sheetOpen: MutableState<Boolean>,
        progress: State<Float>
    ) {
        kind = 0
        this.transitionState = transitionState
        this.sheetState = sheetState
        this.viewModel = viewModel
        this.navController = navController
        this.onBack = onBack
        this.scope = scope
        this.sheetOpen = sheetOpen
        this.progress = progress
    }

    /**
     * Chosen when sheetState comes first, giving kind 1, which the else branch renders as a Row.
     */
    constructor(
        sheetState: ModalBottomSheetState,
        transitionState: MutableTransitionState<Boolean>,
        viewModel: OnBoardingViewModel,
        navController: NavHostController,
        onBack: () -> Unit,
        scope: CoroutineScope,
        sheetOpen: MutableState<Boolean>,
        progress: State<Float>
    ) {
        kind = 1
        this.sheetState = sheetState
        this.transitionState = transitionState
        this.viewModel = viewModel
        this.navController = navController
        this.onBack = onBack
        this.scope = scope
        this.sheetOpen = sheetOpen
        this.progress = progress
    }

    @Composable
    override operator fun invoke() {
        when (kind) {
            0 -> Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // In a Column, weight(1f) gives this Box the height left after onBoardingFlow is
                // measured, so the animation fills the space above the flow.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    planetsAnimation(
                        animationProgress = progress.value,
                        modifier = Modifier.fillMaxSize(),
                    )
                    // The float progress is passed straight in as the index against a fixed count
                    // of 3, and the indicator draws over the animation because it comes later in
                    // the same Box.
                    PagerIndicator(
                        index = progress.value,
                        3,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 20.dp)
                    )
                }
                // Takes the back press only while currentState is true and answers it by setting
                // the target to false; while it is false this handler is disabled and the press is
                // not consumed here.
                BackHandler(
                    enabled = transitionState.currentState, {
                        transitionState.targetState = false
                    }
                )
                // Read during composition, so the flow receives the sheet's visibility as of this
                // recomposition.
                val bottomSheetVisible = sheetState.isVisible
                onBoardingFlow(
                    viewModel = viewModel,
                    navController = navController,
                    onBack = onBack,
                    MyLaunch = {
                        sheetOpen.value = true
                        scope.launch {
                            // show() suspends while the sheet animates, so it runs in a coroutine
                            // from scope and not in the callback itself.
                            sheetState.show()
                        }
                    },
                    effectConfiguration = remember(scope, sheetState) {
                        // remember keeps one dispatcher per scope and sheetState pair across
                        // recompositions; kind 1 makes it launch CloseOnBoardingSheet.
                        SheetDispatchAction(scope, sheetState, 1)
                    },
                    showSheet = bottomSheetVisible,
                    {
                        transitionState.targetState = true
                    },
                    {
                        transitionState.targetState = false
                    },
                    isTransitionState = transitionState.currentState,
                    {
                        sheetOpen.value = false
                        scope.launch {
                            sheetState.show()
                        }
                    }
                )
            }
            else -> Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .systemBarsPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // In a Row, weight(1f) takes the width left after onBoardingFlow, and
                // fillMaxHeight fills the height inside the system bar insets.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    planetsAnimation(
                        animationProgress = progress.value,
                        modifier = Modifier.fillMaxSize(),
                    )
                    PagerIndicator(
                        index = progress.value,
                        3,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 20.dp)
                    )
                }
                val bottomSheetVisible = sheetState.isVisible
                onBoardingFlow(
                    viewModel = viewModel,
                    navController = navController,
                    onBack = onBack,
                    MyLaunch = {
                        sheetOpen.value = true
                        scope.launch {
                            sheetState.show()
                        }
                    },
                    effectConfiguration = remember(scope, sheetState) {
                        // Same wiring as the Column branch, except that the dispatcher uses kind
                        // 3, which launches CollapseOnBoardingSheet, and no BackHandler is
                        // installed.
                        SheetDispatchAction(scope, sheetState, 3)
                    },
                    showSheet = bottomSheetVisible,
                    {
                        transitionState.targetState = true
                    },
                    {
                        transitionState.targetState = false
                    },
                    isTransitionState = transitionState.currentState,
                    {
                        sheetOpen.value = false
                        scope.launch {
                            sheetState.show()
                        }
                    }
                )
            }
        }
    }
}
