package observation.ui.components

import android.app.Application
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import testing.composeHostActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The image adjustment ruler (exposure, gain, levels): its label and the values that a drag sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RulerSliderTest {

    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun draggingTheRulerLeftSendsHigherValuesOnTicks() {
        val sent = mutableListOf<Double>()
        var ended: Double? = null
        compose.setContent {
            rulerSlider(
                max = 10.0, value = 5.0, onValueChange = { sent += it }, modifier = Modifier.width(300.dp),
                stepSize = 1.0, unit = " EV", labelPrecision = 1, tickWidth = 1.0, labelMapper = null,
                centerZero = true, onDragStart = {}, onDragEnd = { ended = it }, enabled = true,
            )
        }
        // centerZero maps 0..10 onto -1..1, so 5 reads as zero with its plus sign.
        compose.onNodeWithText("+ 0.0 EV").assertIsDisplayed()

        compose.onRoot().performTouchInput { swipeLeft(startX = right - 10f, endX = left + 10f) }
        compose.waitForIdle()

        assertTrue("a drag sends values", sent.isNotEmpty())
        assertTrue("each value sits on a tick", sent.all { it == Math.rint(it) })
        assertTrue("dragging left raises the value", sent.last() > 5.0)
        assertEquals(sent.last(), ended)
    }
}
