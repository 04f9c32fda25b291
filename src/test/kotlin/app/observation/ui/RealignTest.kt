package app.observation.ui

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.data.geo.UniLocation
import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.observation.AlignmentMode
import app.observation3.ObservationStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.connectTelescope
import testing.sendQueued
import testing.until

/**
 * Job 25: once the user has moved far from where the telescope was aligned, the live view suggests
 * re-aligning; a short move does not, a missing location permission stops it with its sheet, and
 * Re-align has the telescope stand-in align again, where the user now stands.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealignTest : TelescopeScreenTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun alignCommands() = AppController.getInstance().pipelineState.pendingCommands
        .let { synchronized(it) { it.filter { c -> c.type == 45 || c.type == 46 } } }

    @Test
    fun movingFarFromWhereTheTelescopeWasAlignedSuggestsRealigningWhichAlignsIt() {
        val stub = connectTelescope(standIn)
        val open = mutableStateOf(true)
        compose.setContent { if (open.value) UniObservationScreen(onClose = {}) }
        val store = GlobalContext.get().get<ObservationStore>()
        assertTrue(until(5000) { store.controller != null })
        // Aligned in Paris earlier, the telescope tracks: the store reads tracking, aligned and control from its status.
        store.pendingFocus = UniLocation(48.8566, 2.3522)
        standIn.stateMask = TelescopeStandIn.OBSERVING
        Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
        stub.sendQueued(3)
        assertTrue(until(5_000) { store.trackingFlow.value && store.alignedFlow.value && store.movingFlow.value })

        // A walk across town (about 3 km) is not enough.
        store.userContext.setLocation(UniLocation(48.88, 2.33))
        compose.waitForIdle()
        assertFalse(shown("Re-align"))

        // Lyon is; without leave to read the location, Re-align says so and sends nothing.
        store.userContext.setLocation(UniLocation(45.764, 4.8357))
        compose.waitUntil(5_000) { shown("Re-align") }
        compose.onNodeWithText("Re-align").performClick()
        compose.waitUntil(5_000) { shown("Location required") }
        assertTrue(alignCommands().isEmpty())
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(5_000) { !shown("Location required") }

        // With it, the reopened live view suggests it again, and Re-align has the telescope align.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        open.value = false
        compose.waitForIdle()
        open.value = true
        compose.waitUntil(5_000) { shown("Re-align") }
        compose.onNodeWithText("Re-align").performClick()
        assertTrue(until(10_000) { alignCommands().isNotEmpty() })
        stub.sendQueued(alignCommands().last().type)
        assertTrue(until(10_000) { store.observationStatusFlow.value == AlignmentMode.alignmentFinished })
        assertTrue(standIn.aligned && standIn.tracking)
        // Aligned where the user now stands: the suggestion does not come back.
        assertEquals(45.764, store.pendingFocus!!.latitude, 1e-9)
        assertNull(store.pendingSlew)
        compose.waitForIdle()
        assertFalse(shown("Re-align"))
    }
}
