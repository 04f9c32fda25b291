/*
 * Drives the flow from two sources: the page state kept in the composition and the controller's
 * state flow. Because of this, a run that finishes or fails changes the screen without the page
 * state moving. A LaunchedEffect hands the device's reported mode to adoptRunningSession, which
 * may switch the page to running. Screen callbacks either start the controller and then set the
 * running page, or run a ResetCalibrationAction that resets the controller and returns the page to
 * CalibrationStepsIdle.
 */
package app.outcome

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import calibration.CalibrationController
import calibration.FailedState
import calibration.FinishedState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import java.util.UUID
import org.koin.compose.koinInject

/**
 * Hosts the calibration flow: the shown screen follows the page state and the controller state.
 */
@Composable
fun CalibrationFlowScreen(
    /** Resolved session id. */
    sessionId: UUID?,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewModel: CalibrationController = koinInject()
    val envisionSession: EnvisionSessionManager = koinInject()
    val state = viewModel.stateView.collectAsState()

    /** Page state of the flow, kept in the composition. */
    val state1 = remember { mutableStateOf<UiState>(InitialPage) }

    // Mode of the session the device runs for this id, if any.
    val deviceSessionState = sessionId?.let {
        // Null when there is no session id, which leaves deviceMode null and makes the adoption
        // effect do nothing.
        envisionSession.store.statusFlow(it).collectAsState().value
    }
    val deviceMode = deviceSessionState?.resolveMode()

    // Restarts whenever the id or the device's mode changes, so a session the device starts later
    // is still adopted.
    LaunchedEffect(sessionId, deviceMode) {
        adoptRunningSession(deviceMode, sessionId, viewModel, state1)
    }

    val current = state1.value
    val s = state.value
    // The when has no else, so it must cover every UiState. On the running page, FinishedState
    // shows the result, FailedState the blocked screen, and any other controller state the wait
    // screen with the page's session id.
    val innerState = when (current) {
        InitialPage -> BearingResult.Configure
        CalibrationStepsIdle -> BootloaderMigrationStep.Processing
        is CalculateTerrainContinuation -> when (s) {
            is FinishedState -> AnalyticsLogger(sessionId = s.outcome)
            is FailedState -> PendingCommand(failure = s.failure)
            else -> AccountOkRecomposeScope(sessionId = current.sessionId)
        }
    }

    // The new screen fades in over 300 ms while the old one fades out over 200 ms. Code 2 passed
    // to ResetCalibrationAction, for stop, also winds down a running session before the reset.
    AnimatedContent(
        targetState = innerState,
        modifier = modifier,
        transitionSpec = { fadeIn(tween(300)) togetherWith fadeOut(tween(200)) },
        label = "calibrationFlow",
    ) { target ->
        when (target) {
            is BearingResult -> CalibrationModeScreen(
                onContinue = {
                    viewModel.start(it, sessionId)
                    state1.value = CalculateTerrainContinuation(sessionId)
                },
                onClose = onClose,
            )
            is BootloaderMigrationStep -> CoachingBroadcastService(onClose = onClose) { }
            is AnalyticsLogger -> ScreenCalibrationResult(
                outcome = target.sessionId,
                onDone = ResetCalibrationAction(viewModel, state1, 0),
                onRetry = ResetCalibrationAction(viewModel, state1, 1),
            )
            is PendingCommand -> CalibrationBlockedScreen(
                failure = target.failure,
                onClose = onClose,
                onRetry = ResetCalibrationAction(viewModel, state1, 1),
            )
            is AccountOkRecomposeScope -> ScreenCalibrationWait(
                // The mode of the run; null for a run adopted from the binoculars.
                mode = viewModel.modeView.collectAsState().value,
                onClose = onClose,
                onStop = ResetCalibrationAction(viewModel, state1, 2),
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
