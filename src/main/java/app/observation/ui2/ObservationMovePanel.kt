/*
 * Lays out the telescope move controls: a joystick plus a row holding a slow-mode toggle and a
 * manual-goto button, placed according to the window's width and height size classes.
 * ObservationMovePane chooses one of three placements. On compact width with non-compact height,
 * the button row goes beneath the joystick area in the outer column. Otherwise it sits inside the
 * same box as the joystick. RowMoveButtons reads the view model's busy LiveData to drive the
 * toggle and forwards the goto click to the caller.
 */
package app.observation.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.observation.ScopeViewModel
import app.onboarding2.UniWindowSize
import app.widgets.ButtonSize
import app.widgets.UniButtons
import app.widgets.UniJoystick
import app.ui.scaffold.setTestTag

/**
 * The joystick reports an offset only when a drag starts, and only while enableJoystick is true.
 * Every stop sends Offset.Zero whatever that flag is, and onMove does nothing, so callers get a
 * start value followed by a zero.
 */
@Composable
fun ObservationMovePane(
    viewModel: ScopeViewModel,
    forObs: Boolean,
    uiWindowSize: UniWindowSize,
    enableJoystick: Boolean,
    enableMoveButtons: Boolean,
    onJoystickMove: Function1<Any?, Any?>,
    onClickManualGoto: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 86.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weight makes this box take all the height left over after the optional button row
        // that the column adds below it.
        Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Branches are tried in order. Width Compact with height Medium takes the first
                // one. Any width with Compact height takes the second. Only non-compact width with
                // non-compact height reaches else.
                when {
                    uiWindowSize.windowHeightSizeClass !=
                        WindowHeightSizeClass.Compact
                    &&
                    uiWindowSize.windowWidthSizeClass ==
                        WindowWidthSizeClass.Compact -> {
                        val joystickModifier = Modifier.align(Alignment.BottomCenter)
                        setTestTag(joystickModifier, "observation_move_joystick")
                        UniJoystick(
                            modifier = joystickModifier,
                            onStart = { x: Float, y: Float ->
                                if (enableJoystick) onJoystickMove(Offset(x, y))
                            },
                            onStop = { onJoystickMove(Offset.Zero) },
                            onMove = {},
                            isEnabled = enableJoystick
                        )
                    }
                    // Width is not checked here, because every non-compact-height case was already
                    // taken by the first branch or is left to else. Joystick and buttons share
                    // this box, one at the right edge and one at the bottom end.
                    uiWindowSize.windowHeightSizeClass ==
                        WindowHeightSizeClass.Compact -> {
                        val joystickModifier = Modifier.align(Alignment.CenterEnd).padding(end = 48.dp, bottom = 24.dp)
                        setTestTag(joystickModifier, "observation_move_joystick")
                        UniJoystick(
                            modifier = joystickModifier,
                            onStart = { x: Float, y: Float ->
                                if (enableJoystick) onJoystickMove(Offset(x, y))
                            },
                            onStop = { onJoystickMove(Offset.Zero) },
                            onMove = {},
                            isEnabled = enableJoystick
                        )
                        RowMoveButtons(Modifier.align(Alignment.BottomEnd), viewModel, enableMoveButtons, onClickManualGoto)
                    }
                    else -> {
                        // Here both size classes are non-compact. The joystick is pinned at bottom
                        // end and the buttons at bottom centre of the same box.
                        val joystickModifier = Modifier.align(Alignment.BottomEnd).padding(end = 48.dp)
                        setTestTag(joystickModifier, "observation_move_joystick")
                        UniJoystick(
                            modifier = joystickModifier,
                            onStart = { x: Float, y: Float ->
                                if (enableJoystick) onJoystickMove(Offset(x, y))
                            },
                            onStop = { onJoystickMove(Offset.Zero) },
                            onMove = {},
                            isEnabled = enableJoystick
                        )
                        RowMoveButtons(Modifier.align(Alignment.BottomCenter), viewModel, enableMoveButtons, onClickManualGoto)
                    }
                }
            }
        }
        // On compact widths the buttons get their own row below the joystick area
        if (uiWindowSize.windowWidthSizeClass ==
            WindowWidthSizeClass.Compact &&
            uiWindowSize.windowHeightSizeClass !=
            WindowHeightSizeClass.Compact
        ) {
            // This runs only when the box drew no buttons, that is when the height is not
            // compact.
            RowMoveButtons(viewModel = viewModel, enabled = enableMoveButtons, onClickManualGoto = onClickManualGoto)
        }
    }
}

/**
 * The caller's modifier comes first and the 8dp padding is added after it, so an alignment passed
 * from the box applies to the padded row.
 */
@Composable
fun RowMoveButtons(
    modifier: Modifier = Modifier,
    viewModel: ScopeViewModel,
    enabled: Boolean,
    onClickManualGoto: () -> Unit
) {
    // Until the LiveData emits, busy reads false, so the toggle starts in its idle state.
    val busy by viewModel.busy.observeAsState(initial = false)
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.padding(8.dp)
    ) {
        setTestTag(Modifier, "observation_move_slowmode_button")
        // The click sends the opposite of the observed busy value: it asks for slow mode on when
        // idle and off when busy. working mirrors the same flag. Clicking stays enabled unless
        // enabled is false.
        UniButtons.Default(
            size = ButtonSize.LARGE,
            modifier = Modifier,
            label = stringResource(id = R.string.action_startstop_movingslowmode),
            onClick = { viewModel.setSlowMode(!busy) },
            disabled = !enabled,
            disableClicking = false,
            working = busy
        )
        setTestTag(Modifier, "observation_move_manualgoto_button")
        UniButtons.IconDefault(
            modifier = Modifier,
            icon = R.drawable.ic_baseline_gps_fixed_24,
            onClick = onClickManualGoto,
            disabled = !enabled,
            disableClicking = false,
            size = ButtonSize.LARGE
        )
    }
}
