package app.observation.ui

import androidx.compose.ui.test.onAllNodesWithText
import app.discovery.AppController
import app.discovery.TelescopeCommands
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest

/**
 * When the telescope stand-in ends its start-up without tracking, the live view asks the
 * user to orient it (the target is dropped and a warning with a help link shows); the store's
 * first such verdict, with no goto in flight, is dropped.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrientationHelpTest : TelescopeScreenTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aStartUpThatEndsWithoutTrackingAsksTheUserToOrientTheTelescope() {
        val store = openLiveView()
        // The telescope knows the time and its place (bits 1 and 2); 256 is its start-up, 32 tracking.
        // The link syncs its listeners with its latest state, so each report waits until they have had it. Its auto
        // power-off stays off, as the link asks (55), so that the link sends nothing that changes the state.
        fun report(mask: Long) {
            standIn.stateMask = mask or TelescopeStandIn.AUTO_POWER_OFF_DISABLED
            Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
            compose.waitUntil(10_000) { AppController.getInstance().linkManager.previousState.systemState.raw == standIn.stateMask }
            compose.waitForIdle()
        }
        report(3 or 256)
        report(3)
        compose.mainClock.advanceTimeBy(1000)
        assertFalse(shown("does not know where it points"))
        report(3 or 32)
        report(3 or 256)
        report(3)
        compose.waitUntil(10_000) { shown("does not know where it points") }
        assertTrue(shown("Get help") && store.homingFlow.value)
        assertNull(store.selectedTargetFlow.value)
    }
}
