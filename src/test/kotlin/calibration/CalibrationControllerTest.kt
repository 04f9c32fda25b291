package calibration

import android.app.Application
import app.envision.calibration.blocked.Refused
import app.envision.session.DeviceSession
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3
import envision.calibration.steps.CalibrationMode
import envision.calibration.steps.SuccessOutcome
import envision.calibration.steps.ScoredOutcome
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.BinocularLink
import testing.appKoin

/** Job 38: the connected binoculars run the 360° calibration that the app starts, and the app reads its result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalibrationControllerTest {

    @get:Rule
    val koin = appKoin()

    private val standIn = EnvisionStandIn("Envision-6", "C0:FF:EE:00:00:06")
    private val controller get() = GlobalContext.get().get<CalibrationController>()

    /** The user connects the binoculars; the calibration keys them by their session's peripheral id. */
    private suspend fun connect(): DeviceSession {
        BinocularLink(standIn).scanAndPick()
        val sessions = GlobalContext.get().get<EnvisionSession3>()
        return withTimeout(20_000) {
            while (sessions.sessionsFlow.value.values.none { it.status.value != null }) delay(50)
            sessions.sessionsFlow.value.values.first { it.status.value != null }
        }
    }

    @Test
    fun aFullTurnSavesTheCalibrationAndAStopTooEarlySavesNone() = runBlocking {
        val id = connect().peripheralId
        val run = launch(Dispatchers.Default) { controller.runCalibration(CalibrationMode.LANDSCAPE, id) }
        withTimeout(10_000) { controller.stateView.first { it == RunningState } }
        assertEquals(1, standIn.calibrationSide)
        // The user turns around once with the binoculars, one sector of 20° after the other.
        (0 until 18).forEach { standIn.aimAt(it * 20f + 5f) }
        val finished = withTimeout(20_000) { controller.stateView.first { it is FinishedState } } as FinishedState
        assertEquals(ScoredOutcome(100, 18), finished.outcome)
        assertTrue(standIn.calibrated)
        run.join()

        // Stopped after two sectors, the binoculars keep the calibration that they held, and the app says so.
        controller.reset()
        val again = launch(Dispatchers.Default) { controller.runCalibration(CalibrationMode.SKYMAP, id) }
        withTimeout(10_000) { controller.stateView.first { it == RunningState } }
        standIn.aimAt(10f)
        standIn.aimAt(30f)
        controller.stopCalibration(id)
        val stopped = withTimeout(20_000) { controller.stateView.first { it is FinishedState } } as FinishedState
        assertEquals(SuccessOutcome, stopped.outcome)
        assertEquals(2, standIn.calibrationSide)
        again.join()
    }

    @Test
    fun binocularsThatDoNotSwitchToTheCalibrationRefuseIt() = runBlocking {
        val id = connect().peripheralId
        standIn.recovery = true
        controller.runCalibration(CalibrationMode.LANDSCAPE, id)
        assertEquals(Failed(Refused), controller.stateView.value)
        assertFalse(standIn.calibrating)
    }
}
