package app.observation.ui

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.location3.UserContextStore
import app.observation.AlignmentMode
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.giveGpsFix
import testing.until
import java.time.Duration

/**
 * The live view's status offers to align the telescope stand-in, which a missing location
 * permission stops with its sheet; once aligned, moving far from there (not a walk across town)
 * suggests re-aligning, and Re-align has it align again where the user now stands.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealignTest : TelescopeScreenTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun alignCommands() = AppController.getInstance().pipelineState.pendingCommands
        .let { synchronized(it) { it.filter { c -> c.type == 45 || c.type == 46 } } }

    /**
     * The user leaves the app, the phone moves to [latitude], [longitude], and the user comes back: the app goes to the
     * background (ProcessLifecycleOwner says so 700 ms after its activity stops) and to the foreground, until it has the fix.
     */
    private fun moveAway(latitude: Double, longitude: Double) {
        scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        giveGpsFix(latitude, longitude)
        scenario.moveToState(Lifecycle.State.RESUMED)
        assertTrue(until(15_000) { GlobalContext.get().get<UserContextStore>().locationFlow.value?.latitude == latitude })
        compose.waitForIdle()
    }

    @Test
    fun theTelescopeAlignsWhereTheUserStandsAndMovingFarSuggestsRealigning() {
        val store = openLiveView()
        // The telescope knows the time and its place (state bits 1 and 2) but is not aligned.
        standIn.stateMask = 3
        Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
        compose.waitUntil(15_000) { shown("Tap to align the telescope") }

        // Without leave to read the location, the tap says so and sends nothing.
        compose.onNodeWithText("Tap to align the telescope").performClick()
        compose.waitUntil(5_000) { shown("Location required") }
        assertTrue(alignCommands().isEmpty())
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(5_000) { !shown("Location required") }

        // With it, the tap takes the phone's GPS fix: the telescope aligns in Paris.
        giveGpsFix(48.8566, 2.3522)
        compose.onNodeWithText("Tap to align the telescope").performClick()
        assertTrue(until(15_000) { store.observationStatusFlow.value == AlignmentMode.alignmentFinished && store.pendingSlew == null })
        assertTrue(standIn.aligned && store.alignedFlow.value && store.movingFlow.value)
        assertEquals(48.8566, store.pendingFocus!!.latitude, 1e-9)

        // A walk across town (about 3 km) is not enough. The app takes the moved phone's fix when it comes back to
        // the foreground.
        moveAway(48.88, 2.33)
        assertFalse(shown("Re-align"))

        // Lyon is: Re-align has the telescope align there, and the suggestion does not come back.
        moveAway(45.764, 4.8357)
        compose.waitUntil(5_000) { shown("Re-align") }
        compose.onNodeWithText("Re-align").performClick()
        assertTrue(until(15_000) { store.pendingSlew == null && Math.abs(store.pendingFocus!!.latitude - 45.764) < 1e-9 })
        assertTrue(standIn.aligned && standIn.tracking)
        compose.waitForIdle()
        assertFalse(shown("Re-align"))
    }
}
