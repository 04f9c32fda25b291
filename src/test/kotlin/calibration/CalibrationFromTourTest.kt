package calibration

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.di.context.KoinHolder
import app.envision.control.EnvisionControlStore
import app.tour2.GuidedTourSession
import app.tour2.TourPhase
import app.tour2.WhatsNewStore
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import envision.calibration.steps.ScoredOutcome
import envision.standin.EnvisionStandIn
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.BinocularLink
import testing.InstalledAppPackageManager
import testing.startAtHome

/** The binoculars' calibration from home: a binocular tour of What's New offers binoculars that wait for their calibration the 360° calibration first. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalibrationFromTourTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val binoculars = EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08")
    private val radio = BinocularLink(binoculars)

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The app starts with What's New holding a binocular tour, and the uncalibrated binoculars connect; Start asks to calibrate. */
    private fun startTourOnUncalibratedBinoculars() = runBlocking {
        val db = FirebaseFirestore.getInstance()
        db.document("whats_new/5_1_0").set(
            mapOf("id" to "5_1_0", "version" to "5.1.0", "category" to "update", "published" to true, "targetPlatform" to listOf("android"),
                "customObjects" to listOf(mapOf("id" to "custom_a", "kind" to "celestial", "names" to mapOf("en" to "Alpha"), "ra" to 10.0, "dec" to -89.0))),
        ).await()
        db.document("whats_new/5_1_0/en/content").set(mapOf("title" to "Southern sky", "content" to "A star.\n{{start-tour:binocular}}\n{{object:custom_a:Alpha}}")).await()
        GlobalContext.get().get<WhatsNewStore>().prefs.edit().putString("whats_new_last_known_app_version", "5.0.0").commit()
        compose.startAtHome()
        // The binoculars hold the terrain of an earlier outing: a peak to aim at.
        binoculars.pois += 0 to "Moucherotte"
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val row = radio.scanAndPick()
        withTimeout(20_000) { devices.connectedDevicesFlow.first { list -> list.any { it.id == row.id } } }
        // The binoculars' session is up once they told their status.
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        withTimeout(20_000) { while (sessions.sessionsFlow.value.values.none { it.status.value != null }) delay(50) }
        compose.waitUntil(20_000) { shown("Take this tour with your binoculars") }
        compose.onNodeWithText("Start").performClick()
        compose.waitUntil(20_000) { shown("Calibrate your binoculars") }
        compose.onNodeWithText("Calibrate").performClick()
        compose.waitUntil(10_000) { shown("Save and continue") }
    }

    @Test
    fun refusedFirstThenAFullTurnCalibratesTheBinocularsAndTheTourStartsWithoutTheOffer() {
        startTourOnUncalibratedBinoculars()
        val controller = GlobalContext.get().get<CalibrationController>()
        // The binoculars don't switch to the calibration after the start command: the flow tells why, and no tour starts.
        binoculars.recovery = true
        compose.onNodeWithText("Save and continue").performScrollTo().performClick()
        compose.waitUntil(10_000) { shown("The binoculars did not start the calibration.") }
        assertFalse(binoculars.calibrating)
        compose.onNodeWithText("Try again").performClick()
        compose.waitUntil(10_000) { shown("Calibrate again when you observe from a new place.") && !shown("Try again") }
        assertEquals(IdleState, controller.stateView.value)
        assertEquals(TourPhase.Idle, GlobalContext.get().get<GuidedTourSession>().phase.value)
        compose.onNodeWithText("Done").performClick()
        compose.waitUntil(10_000) { !shown("Calibrate again when you observe from a new place.") }

        // Still waiting for their calibration, the binoculars are offered it again; this time they run it.
        binoculars.recovery = false
        compose.onNodeWithText("Start").performClick()
        compose.waitUntil(20_000) { shown("Calibrate your binoculars") }
        compose.onNodeWithText("Calibrate").performClick()
        compose.waitUntil(10_000) { shown("Save and continue") }
        compose.onNodeWithText("Save and continue").performScrollTo().performClick()
        compose.waitUntil(10_000) { controller.stateView.value == RunningState && shown("Stop") }
        assertTrue(shown("Turn around slowly with the binoculars to your eye until they finish."))
        assertEquals(1, binoculars.calibrationSide)
        // The user turns around once with the binoculars, one 20° sector after the other.
        (0 until 18).forEach { binoculars.aimAt(it * 20f + 5f) }
        compose.waitUntil(20_000) { shown("CALIBRATION SAVED") }
        assertEquals(FinishedState(ScoredOutcome(100, 18)), controller.stateView.value)
        // The result tells the saved calibration, with the note on calibrating again, and no retry.
        assertTrue(shown("Your binoculars are calibrated.") && shown("Calibrate again when you observe from a new place.") && !shown("Try again"))
        compose.onNodeWithText("Done").performClick()
        // The page after the run closes the flow.
        compose.waitUntil(10_000) { shown("Calibrate again when you observe from a new place.") && !shown("CALIBRATION SAVED") }
        compose.onNodeWithText("Done").performClick()
        compose.waitUntil(10_000) { !shown("Calibrate again when you observe from a new place.") }
        assertTrue(binoculars.calibrated)
        assertEquals(IdleState, controller.stateView.value)
        // Calibrated now, the binoculars get the tour with no offer: the launch check comes, as nothing is up.
        compose.onNodeWithText("Start").performClick()
        compose.waitUntil(20_000) { shown("No object of this tour can be seen now") }
        assertFalse(shown("Calibrate your binoculars"))
        assertTrue(GlobalContext.get().get<EnvisionControlStore>().calibrationPendingUuids.value.isEmpty())
    }
}
