/*
 * Shows a sensor calibration sheet whose center area and button label follow a four-value
 * CalibrationState: Idle, InProgress, Success and Failed. The state, a tick counter and a progress
 * fraction live in remembered holders, and the holder objects themselves are handed to
 * StateActionRunner, which serves as the button's click handler, so the runner and this function
 * share one set of state. Entering InProgress starts an effect that fills progress over about five
 * seconds and then bumps the tick. CalibrationRing eases that fraction with a short tween and
 * draws the ring behind its content. Flips of the in-progress flag are reported to the caller
 * through onInProgressChanged.
 */
package app.settings3

import addDevice.ScreenSlotContent
import app.compose.callbacks.ComposeLambda
import app.compose.callbacks.StateActionRunner
import app.debug2.LambdaDispatcher
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import observation.ui.components.IndicatorDrawer
import galbetec.ui.components.ComposableLambdaWrapper
import ui.buttons.ButtonDefault
import ui.components.AlertSeverity
import ui.components.SheetDragIndicator
import ui.components.StatusBadge
import ui.components.UniTopBar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/* -------------------------------------------------------
   ЭКРАН КАЛИБРОВКИ ДАТЧИКА
   ------------------------------------------------------- */

@Composable
fun UniSensorCalibrationScreen(
    onResult: (CalibrationResult) -> Unit,
    onDone: () -> Unit,
    onInProgressChanged: (Boolean) -> Unit
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val prefs: UserPreferencesStore = koinInject()

    // Each holder is kept next to its delegated var because StateActionRunner takes the holder
    // object; reads and writes through either one go to the same remembered state.
    val stateHolder = remember { mutableStateOf(CalibrationState.Idle) }
    var state by stateHolder
    val tickHolder = remember { mutableIntStateOf(0) }
    var tick by tickHolder
    val progressHolder = remember { mutableFloatStateOf(0f) }
    var progress by progressHolder

    // Recomputed on each recomposition. The effect keyed on it runs on the first composition,
    // reporting false, and after that only when the flag flips, not on every state change such as
    // Success to Failed.
    val inProgress = state == CalibrationState.InProgress
    androidx.compose.runtime.LaunchedEffect(inProgress) {
        onInProgressChanged(inProgress)
    }

    // Анимация для процесса (плавное заполнение)
    androidx.compose.runtime.LaunchedEffect(state) {
        // Keyed on state, this coroutine is cancelled whenever state changes, so if calibration
        // leaves InProgress before the loop ends, the tick increment never runs.
        if (state == CalibrationState.InProgress) {
            // Reset first so that re-entering InProgress starts the ring empty instead of at the
            // previous run's value.
            progress = 0f
            // Fifty steps of 100 ms give about five seconds; step i writes (i+1)/50, so the first
            // value is 0.02 and the last is exactly 1.0.
            val totalSteps = 50
            val stepMs = 100L
            repeat(totalSteps) { i ->
                progress = (i + 1).toFloat() / totalSteps.toFloat()
                kotlinx.coroutines.delay(stepMs)
            }
            // Reached only after a full, uncancelled fill; the new value lands in tickHolder,
            // which ComposeLambda and StateActionRunner also receive.
            tick++
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top bar that follows passes null as its navigation icon while in progress, so the
        // icon built around onDone appears only in the other states.
        SheetDragIndicator()

        // ЗАГОЛОВОК
        UniTopBar.topBar(
            navigationIcon = if (inProgress) null else
                ComposableLambdaWrapper(onDone, 8),
            title = stringResource(R.string.face_sensor_calibration),
            actions = ScreenSlotContent(context, prefs, 2),
        )

        Text(
            text = stringResource(R.string.calibration_instruction),
            style = UniTypography.textStyle(TextRole.BodySecondary),
            color = AppColors.textSecondary,
            modifier = Modifier.padding(top = 8.dp)
        )

        // This weight and the one after the status box split the free height equally, which
        // centers the box between the instruction text and the button.
        Spacer(Modifier.weight(1f))

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            when (state) {
                CalibrationState.Idle -> {
                    // Idle always draws an empty ring, whatever progress value is left over from
                    // an earlier run.
                    CalibrationRing(progress = 0f, color = AppColors.accent, content = UpdateComposables.titleLambda)
                }

                CalibrationState.InProgress -> {
                    // The number passed along is progress scaled to a whole percent and truncated:
                    // 0.427 becomes 42, and 1.0 becomes 100.
                    CalibrationRing(progress = progress, color = AppColors.accent,
                        content = ComposeLambda(tickHolder, ((progress * 100).toInt())))
                }

                CalibrationState.Success -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        StatusBadge.statusBadge(
                            size = 60.dp,
                            severity = AlertSeverity.Valid,
                            isFilled = true,
                            content = UpdateComposables.successBadgeLambda
                        )
                        Spacer(Modifier.height(26.dp))

                        Text(
                            text = stringResource(R.string.calibration_success_message),
                            style = UniTypography.textStyle(TextRole.TitleH2),
                            color =  AppColors.textPrimary,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                CalibrationState.Failed -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        StatusBadge.statusBadge(
                            size = 60.dp,
                            severity = AlertSeverity.Error,
                            isFilled = true,
                            content = UpdateComposables.failureBadgeLambda
                        )
                        Spacer(Modifier.height(26.dp))
                        Text(
                            text = stringResource(R.string.calibration_failure_message),
                            style = UniTypography.textStyle(TextRole.TitleH2),
                            color =  AppColors.textPrimary,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        Spacer(Modifier.weight(1f))

        // Кнопка действия
        val buttonText = when (state) {
            // Idle and Failed share the same label.
            CalibrationState.Idle -> stringResource(R.string.next)
            CalibrationState.InProgress -> stringResource(R.string.face_calibration)
            CalibrationState.Success -> stringResource(R.string.done)
            CalibrationState.Failed -> stringResource(R.string.next)
        }

        // The holders are not keys because they are remembered and keep their identity. A new
        // runner is built only when the scope or either callback instance changes, so callers
        // passing fresh lambdas on each recomposition rebuild it.
        val handleButtonClick = remember(scope, onResult, onDone) {
            StateActionRunner(
                coroutineScope = scope,
                onDone = onDone,
                stateHolder = stateHolder,
                tickHolder = tickHolder,
                progressHolder = progressHolder,
                onResult = onResult
            )
        }

        // The value is a Modifier: the graphics layer is added only in InProgress, and the other
        // states use the empty Modifier so then() adds nothing.
        val backgroundColor = when (state) {
            CalibrationState.InProgress -> {
                // This remember lives only while the InProgress branch is composed; leaving and
                // re-entering that state creates a fresh LambdaDispatcher.
                val colorSegment = remember { LambdaDispatcher(22) }
                Modifier.graphicsLayer(colorSegment)
            }
            else -> Modifier
        }

        ButtonDefault(
            startString = buttonText,
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .then(backgroundColor),
            onClick = handleButtonClick
        )

        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Draws a 260 dp ring whose fill follows progress and centers content on top of it.
 */
@Composable
fun CalibrationRing(
    progress: Float,
    color: Color,
    content: @Composable () -> Unit
) {
    // Each new target is approached over 300 ms. With the screen's 100 ms steps the target moves
    // again before it is reached, so the animation retargets mid-flight and the fill stays
    // continuous.
    val animProgress = animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(300),
        label = "ringProgress"
    )

    Box(
        modifier = Modifier.size(260.dp),
        contentAlignment = Alignment.Center
    ) {
        // animateFloatAsState returns the same State object across recompositions, so keying
        // remember on it rebuilds the drawer only when the color changes, not on every animation
        // frame.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(animProgress, color) { IndicatorDrawer(color, animProgress, 3) }
        )
        // Called after the Canvas, so the content is drawn over the ring.
        content()
    }
}
