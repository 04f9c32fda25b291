package app.observation.ui

import androidx.compose.ui.test.onAllNodesWithText
import app.discovery.TelescopeCommands
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.sendQueued

/**
 * Job 25: when the telescope stand-in ends its start-up without tracking, the live view asks the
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
        val (stub, store) = openLiveView()
        // The telescope knows the time and its place (bits 1 and 2); 256 is its start-up, 32 tracking.
        // Each report waits for the view model's verdict, so that the live view sees every change of it.
        fun report(mask: Long, askForAlignment: Boolean) {
            standIn.stateMask = mask
            Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
            stub.sendQueued(3)
            compose.waitUntil(10_000) { store.viewModel!!.alignBlocked.value == askForAlignment }
            compose.waitForIdle()
        }
        report(3 or 256, false)
        report(3, true)
        compose.mainClock.advanceTimeBy(1000)
        assertFalse(shown("does not know where it points"))
        report(3 or 32, false)
        report(3 or 256, false)
        report(3, true)
        compose.waitUntil(10_000) { shown("does not know where it points") }
        assertTrue(shown("Get help") && store.homingFlow.value)
        assertNull(store.selectedTargetFlow.value)
    }
}
