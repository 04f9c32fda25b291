package observation.ui.components

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The live view's counters: stacked frames and the time since the session started. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObservationCountersTest {

    @get:Rule(order = 0)
    val hostActivity = TestRule { base, _ ->
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        base
    }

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
