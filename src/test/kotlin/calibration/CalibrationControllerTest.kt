package calibration

import android.app.Application
import app.envision.calibration.blocked.Disconnected
import app.envision.calibration.blocked.Refused
import app.envision.control.EnvisionControlStore
import app.envision.session.DeviceSession
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import envision.calibration.steps.CalibrationMode
import envision.calibration.steps.PendingOutcome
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
import java.util.UUID

/** The connected binoculars run the 360° calibration that the app starts, and the app reads its result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalibrationControllerTest {

    @get:Rule
    val koin = appKoin()

    private val standIn = EnvisionStandIn("Envision-6", "C0:FF:EE:00:00:06")
    private val controller get() = GlobalContext.get().get<CalibrationController>()

    /** The user connects the binoculars; the calibration keys them by their session's peripheral id, and reads their status. */
    private suspend fun connect(): DeviceSession {
        BinocularLink(standIn).scanAndPick()
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        return withTimeout(20_000) {
            while (sessions.sessionsFlow.value.values.none { it.status.value != null }) delay(50)
            sessions.sessionsFlow.value.values.first { it.status.value != null }
        }.also { withTimeout(10_000) { sessions.store.statusFlow(it.peripheralId).first { status -> status != null } } }
    }

    @Test
    fun aStopTooEarlySavesNoCalibrationAndAFullTurnSavesOne() = runBlocking {
        val id = connect().peripheralId
        val pending = GlobalContext.get().get<EnvisionControlStore>().calibrationPendingUuids
        // Stopped after two sectors, the binoculars save nothing: they still wait for a calibration.
        val early = launch(Dispatchers.Default) { controller.runCalibration(CalibrationMode.SKYMAP, id) }
        withTimeout(10_000) { controller.stateView.first { it == RunningState } }
        assertEquals(2, standIn.calibrationSide)
        standIn.aimAt(10f)
        standIn.aimAt(30f)
        controller.stopCalibration(id)
        val stopped = withTimeout(20_000) { controller.stateView.first { it is FinishedState } } as FinishedState
        assertEquals(PendingOutcome, stopped.outcome)
        withTimeout(10_000) { pending.first { id in it } }
        early.join()

        controller.reset()
        val run = launch(Dispatchers.Default) { controller.runCalibration(CalibrationMode.LANDSCAPE, id) }
        withTimeout(10_000) { controller.stateView.first { it == RunningState } }
        assertEquals(1, standIn.calibrationSide)
        // The user turns around once with the binoculars, one sector of 20° after the other.
        (0 until 18).forEach { standIn.aimAt(it * 20f + 5f) }
        val finished = withTimeout(20_000) { controller.stateView.first { it is FinishedState } } as FinishedState
        assertEquals(ScoredOutcome(100, 18), finished.outcome)
        assertEquals(ScoredOutcome(100, 18), controller.resultView.value)
        assertTrue(standIn.calibrated)
        withTimeout(10_000) { pending.first { id !in it } }
        run.join()
    }

    @Test
    fun binocularsThatDoNotSwitchToTheCalibrationRefuseIt() = runBlocking {
        val id = connect().peripheralId
        // Binoculars that are not connected can't be calibrated.
        controller.runCalibration(CalibrationMode.LANDSCAPE, UUID.randomUUID())
        assertEquals(Failed(Disconnected), controller.stateView.value)
        standIn.recovery = true
        controller.runCalibration(CalibrationMode.LANDSCAPE, id)
        assertEquals(Failed(Refused), controller.stateView.value)
        assertFalse(standIn.calibrating)
    }

    @Test
    fun theAppStartsTheCalibrationAsAJobThatResetCancels() = runBlocking {
        controller.start(CalibrationMode.SKYMAP, null)
        assertEquals(Failed(Disconnected), controller.stateView.value)
        // The binoculars hold the terrain of an earlier outing: a peak to aim at.
        standIn.pois += 0 to "Moucherotte"
        val id = connect().peripheralId
        controller.start(CalibrationMode.LANDSCAPE, id)
        withTimeout(10_000) { controller.stateView.first { it == RunningState } }
        assertEquals(CalibrationMode.LANDSCAPE, controller.modeView.value)
        assertEquals(1, standIn.calibrationSide)
        val job = controller.job!!
        controller.reset()
        assertTrue(job.isCancelled)
        assertEquals(IdleState, controller.stateView.value)
    }

    @Test
    fun aMissingPrerequisiteBlocksTheStartBeforeTheBinocularsAreAsked() = runBlocking {
        // Binoculars that hold no terrain have nothing to aim at in terrestrial mode: the start is blocked.
        val id = connect().peripheralId
        controller.start(CalibrationMode.LANDSCAPE, id)
        assertEquals(Failed(MissingPrerequisiteKey(FailureKind.NothingToAim)), controller.stateView.value)
        delay(500)
        assertFalse(standIn.calibrating)
        // The sky needs no terrain: the same binoculars run it.
        controller.start(CalibrationMode.SKYMAP, id)
        withTimeout(10_000) { controller.stateView.first { it == RunningState } }
        assertEquals(2, standIn.calibrationSide)
    }
}
