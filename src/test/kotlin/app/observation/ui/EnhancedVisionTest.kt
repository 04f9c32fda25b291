package app.observation.ui

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.swipe
import app.discovery.ViewMode
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.until

/**
 * Enhanced Vision in the live view: the switch has the telescope stand-in stack its
 * exposures, with the rulers then on the levels, until the switch ends it.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnhancedVisionTest : TelescopeScreenTest() {

    @Test
    fun enhancedVisionStacksUntilSwitchedOffAndItsRulersSetTheLevels() {
        val store = openLiveView()

        compose.onNodeWithText("Enhanced Vision").performClick()
        assertTrue(until(10_000) { standIn.mode == 2.toByte() && store.pipelineModeFlow.value == ViewMode.ENHANCED_VISION && standIn.stackCount > 1 })
        // While Enhanced Vision runs, the toggle offers the way back to the live view.
        compose.onNodeWithText("Live view").assertExists()

        // In Enhanced Vision the first ruler sets the white point.
        compose.onNodeWithTag("gain").performTouchInput { swipe(Offset(right - 10f, bottom - 10f), Offset(centerX, bottom - 10f)) }
        // The white point is 0 until the ruler sends a value.
        assertTrue(until(5000) { standIn.whitePoint != 0f })

        compose.onNodeWithText("Live view").performClick()
        assertTrue(until(5000) { standIn.mode == 1.toByte() && store.pipelineModeFlow.value == ViewMode.LIVE_VIEW })
        val stacked = standIn.stackCount
        // Waiting three stacking periods gives a running stack time to add frames, so an unchanged
        // count shows that stacking has ended.
        Thread.sleep(3 * TelescopeStandIn.STACK_MS)
        assertEquals(stacked, standIn.stackCount)
        // Lets pending composition work finish before the test ends.
        compose.waitForIdle()
    }
}
