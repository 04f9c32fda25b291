package app.observation.ui

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.data.geo.UniLocation
import app.discovery.AppController
import app.observation3.ObservationStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.connectTelescope
import testing.sendQueued
import testing.until

/**
 * Job 25: once the user has moved far from where the telescope was aligned, the live view suggests
 * re-aligning; a short move does not, and Re-align has the telescope stand-in align again.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealignTest : TelescopeScreenTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun movingFarFromWhereTheTelescopeWasAlignedSuggestsRealigningWhichAlignsIt() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val stub = connectTelescope(standIn)
        compose.setContent { UniObservationScreen(onClose = {}) }
        val store = GlobalContext.get().get<ObservationStore>()
        assertTrue(until(5000) { store.controller != null })
        // Aligned in Paris, tracking and free to move.
        store.pendingFocus = UniLocation(48.8566, 2.3522)
        store.alignedFlow.value = true
        store.trackingFlow.value = true
        store.movingFlow.value = true

        // A walk across town (about 3 km) is not enough.
        store.userContext.setLocation(UniLocation(48.88, 2.33))
        compose.waitForIdle()
        assertTrue(!shown("Re-align"))

        // Lyon is.
        store.userContext.setLocation(UniLocation(45.764, 4.8357))
        compose.waitUntil(5_000) { shown("Re-align") }
        compose.onNodeWithText("Re-align").performClick()
        val queue = AppController.getInstance().pipelineState
        assertTrue(until(10_000) { synchronized(queue.pendingCommands) { queue.pendingCommands.any { it.type == 45 || it.type == 46 } } })
        stub.sendQueued(queue.pendingCommands.last { it.type == 45 || it.type == 46 }.type)
        assertTrue(until(5_000) { standIn.aligned && standIn.tracking })
        assertEquals(45.764, store.pendingSlew?.latitude ?: store.pendingFocus!!.latitude, 1e-9)
        compose.waitForIdle()
    }
}
