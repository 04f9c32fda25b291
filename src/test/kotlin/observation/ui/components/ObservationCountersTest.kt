package observation.ui.components

import android.app.Application
import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import testing.composeHostActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The live view's counters: stacked frames and the time since the session started. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObservationCountersTest {

    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun showsFramesAndElapsedTimeAndZerosBeforeASessionStarts() {
        compose.mainClock.autoAdvance = false
        compose.setContent {
            // Taken in the same composition as the counters' clock, so no real second passes between.
            val started = remember { System.currentTimeMillis() - 3_725_000L }
            UniObservationCounters(startTime = started, frameCount = 12)
            UniObservationCounters(startTime = 0L, frameCount = 0)
        }
        compose.mainClock.advanceTimeByFrame()

        compose.onNodeWithText("sF:12").assertIsDisplayed()
        compose.onNodeWithText("01:02:05").assertIsDisplayed()
        // No session yet: the clock shows zeros instead of the time since 1970.
        compose.onNodeWithText("00:00:00").assertIsDisplayed()
    }
}
