/*
 * Supplies the body of animated containers as one composable lambda type. Each of its three
 * constructors fixes kind and fills the same untyped fields with different objects. invoke reads
 * the animation target passed as its second argument and casts both that target and the stored
 * fields according to kind. The tour sheet branch switches between an expanded player, whose
 * measured size is reported through ComposeSizeActions, and a collapsed header-plus-player column.
 * The main screen branch maps AppScreen ordinals to views, and the remaining branch wires login
 * callbacks into LoginNavigation. Callback objects are built inside remember so they survive
 * recomposition.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.components.StateResetAction
import app.compose.sizing.ComposeSizeActions
import app.objectinfo.ConnectionState
import app.onboarding.onBoardingMainView
import app.onboarding2.AppScreen
import app.onboarding2.LaunchActions
import app.onboarding2.LaunchViewModel
import app.science.ui.missionCategoryView
import app.settings.ui.LoginResultCallback
import app.tour2.GuidedTourSession
import app.ui.compose.ComposeLambdaHost
import app.ui.compose.ScreenLambda
import app.ui.compose.StateSetterLambda
import app.ui.scaffold.StateClearAction
import app.ui.theme.UniTheme
import com.fentavel.valrevik.ui.main.view.MainActivity
import kotlinx.coroutines.CoroutineScope
import ui.login.view.LoginNavigation

/**
 * Content of three animated containers; [kind] selects which one an instance renders:
 * 0 = tour sheet (collapsed / expanded player), 1 = main screen by [AppScreen],
 * 2 = login navigation destination.
 */
internal class ComposeContentLambda : @Composable (AnimatedContentScope, Any?) -> Unit {
    /**
     * Set by whichever constructor is used and read once per invoke to pick the branch. Only 0, 1
     * and 2 are ever assigned, and every value other than 0 and 1 falls to the login branch.
     */
    private val kind: Int
    /**
     * primary, secondary, tertiary and extra are untyped slots whose contents depend on kind. For
     * example, secondary is a LaunchActions when kind is 2 but a State<String> title when kind is
     * 0, so invoke must cast them inside the matching branch.
     */
    private val primary: Any?
    private val secondary: Any?
    private val tertiary: Any?
    private val firstState: MutableState<*>
    private val secondState: MutableState<*>
    private val extra: Any?

    constructor(
        viewModel: LaunchViewModel,
        actions: LaunchActions,
        onDone: () -> Unit,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        extraState: MutableState<*>,
    ) {
        // In the login variant, extraState lands in extra, which the login branch later hands to
        // StateClearAction.
        kind = 2
        primary = viewModel
        secondary = actions
        tertiary = onDone
        this.firstState = firstState
        this.secondState = secondState
        extra = extraState
    }

    /**
     * The slot order differs from the other constructors here: the title goes in secondary and the
     * session in tertiary.
     */
    constructor(
        heightState: State<Dp>,
        session: GuidedTourSession,
        density: Density,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        titleState: State<String>,
    ) {
        kind = 0
        primary = heightState
        tertiary = session
        extra = density
        this.firstState = firstState
        this.secondState = secondState
        secondary = titleState
    }

    /**
     * The sheet state and coroutine scope are kept for the bottom sheet that screen ordinal 3
     * builds.
     */
    constructor(
        activity: MainActivity,
        viewModel: LaunchViewModel,
        sheetState: ModalBottomSheetState,
        coroutineScope: CoroutineScope,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) {
        kind = 1
        primary = activity
        secondary = viewModel
        tertiary = sheetState
        extra = coroutineScope
        this.firstState = firstState
        this.secondState = secondState
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(p1: AnimatedContentScope, p2: Any?) {
        when (kind) {
            0 -> {
                // For kind 0 the animation target must be a Boolean; any other target makes this
                // cast throw.
                val expanded = p2 as Boolean
                if (expanded) {
                    // Reading the State value during composition means a change in height
                    // recomposes this branch.
                    val heightValue = (primary as State<Dp>).value
                    Box(
                        modifier = Modifier.fillMaxWidth().height(heightValue),
                        contentAlignment = Alignment.Center,
                    ) {
                        // remember has no keys here, so one setter acting on firstState is created
                        // per composition position and then kept.
                        val onToggle = remember { StateSetterLambda(13, firstState) }
                        val session = tertiary as GuidedTourSession
                        val density = extra as Density
                        // Rebuilt only when session or density changes, so otherwise onSizeChanged
                        // keeps receiving the same callback object.
                        val onSizeChanged = remember(session, density) {
                            ComposeSizeActions(session, density, secondState, 6)
                        }
                        tourSheetPlayer(
                            Modifier.wrapContentHeight(Alignment.CenterVertically, true)
                                .onSizeChanged(onSizeChanged),
                            onToggle,
                        )
                    }
                } else {
                    // The collapsed layout has a fixed height from SizeConstants and places the
                    // header above the player, which gets no modifier.
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .height(SizeConstants.maxHeight)
                            .padding(top = SizeConstants.smallPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The title is read from the State stored in secondary, so a title change
                        // recomposes the header.
                        tourSheetHeader((secondary as State<String>).value)
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            val onToggle = remember { StateSetterLambda(14, firstState) }
                            tourSheetPlayer(null, onToggle)
                        }
                    }
                }
            }
            1 -> {
                val screen = p2 as AppScreen
                // Dispatch goes by ordinal, so the order of the AppScreen entries decides which
                // view appears; an ordinal above 3 throws.
                when (screen.ordinal) {
                    // Ordinal 0 renders an empty box.
                    0 -> Box(Modifier) {}
                    1 -> onBoardingMainView(null, primary as MainActivity, secondary as LaunchViewModel)
                    2 -> missionCategoryView()
                    3 -> {
                        val activity = primary as MainActivity
                        val viewModel = secondary as LaunchViewModel
                        // Both LiveData values are observed as Compose state, and each fallback
                        // given here is used until the first value arrives.
                        val titleState = activity.mainViewModel.titleRes.observeAsState(2131887259)
                        val connectionState = activity.mainViewModel.connectionState
                            .observeAsState(ConnectionState.Disconnected)
                        val sheetBackground = UniTheme.colors().surface
                        val sheetShape = RoundedCornerShape(24.dp)
                        val scrimColor = UniTheme.colors().overlay.copy(alpha = 0.9f)
                        val coroutineScope = extra as CoroutineScope
                        val sheetState = tertiary as ModalBottomSheetState
                        // The sheet content and the main content are separate lambda objects built
                        // from the same activity, while sheetState controls whether the sheet is
                        // shown.
                        ModalBottomSheetLayout(
                            sheetContent = ComposeLambdaHost(
                                activity, coroutineScope, sheetState, firstState, secondState, 16
                            ),
                            sheetState = sheetState,
                            sheetShape = sheetShape,
                            sheetBackgroundColor = sheetBackground,
                            scrimColor = scrimColor,
                            content = ScreenLambda(activity, viewModel, connectionState, titleState, 16),
                        )
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Each callback in this branch is remembered with the inputs it wraps as keys, so
                // it is recreated only when those inputs change.
                val actions = secondary as LaunchActions
                val onDone = tertiary as () -> Unit
                val onAction = remember(actions, onDone) { LoginResultCallback(actions, onDone) }
                val onReset = remember(firstState, secondState) {
                    StateResetAction(27, firstState, secondState)
                }
                // extra holds the third MutableState from the login constructor.
                val state = extra as MutableState<*>
                val onClear = remember(state) { StateClearAction(3, state) }
                LoginNavigation(primary as LaunchViewModel, onAction, onReset, onClear)
            }
        }
    }
}
