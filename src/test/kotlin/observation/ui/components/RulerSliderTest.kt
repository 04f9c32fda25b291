/*
 * Drives rulerSlider on a 300 dp wide ruler with swipes and records its callbacks. The first test
 * checks the centred label at rest, then swipes left and expects only whole values, a final value
 * above 5, and onDragEnd reporting that final value. The second test moves the ruler from its
 * parent before the drag, then checks that onDragStart sees the new value and that a 10-tick drag
 * lands 10 above it.
 */
package observation.ui.components

import android.app.Application
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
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
        // Holds what onDragEnd received; it stays null if no drag end is reported.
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

        // Swipes across nearly the full width, 10 px in from each edge.
        compose.onRoot().performTouchInput { swipeLeft(startX = right - 10f, endX = left + 10f) }
        compose.waitForIdle()

        assertTrue("a drag sends values", sent.isNotEmpty())
        // With stepSize 1.0 a value on a tick is a whole number, which rint returns unchanged.
        assertTrue("each value sits on a tick", sent.all { it == Math.rint(it) })
        assertTrue("dragging left raises the value", sent.last() > 5.0)
        assertEquals(sent.last(), ended)
    }

    @Test
    fun aRulerThatIsFedItsValueStartsFromTheParentsValueAndFollowsTheFinger() {
        // onValueChange writes into the same state that value reads, so the parent drives the
        // ruler and sees each drag value.
        var value by mutableDoubleStateOf(50.0)
        var started: Double? = null
        compose.setContent {
            rulerSlider(
                max = 100.0, value = value, onValueChange = { value = it }, modifier = Modifier.width(300.dp),
                stepSize = 1.0, unit = "", labelPrecision = 0, tickWidth = 1.0, labelMapper = null,
                centerZero = false, onDragStart = { started = it }, onDragEnd = {}, enabled = true,
            )
        }
        // The parent moves the ruler, then the user drags it 10 ticks (15 dp each) past the touch slop.
        value = 40.0
        compose.waitForIdle()
        // One tick's width in pixels at the test's density.
        val tick = with(compose.density) { 15.dp.toPx() }
        compose.onRoot().performTouchInput {
            // The swipe starts 5 ticks plus the touch slop right of centre and ends 5 ticks left
            // of it, so once the slop is used up the finger covers 10 ticks over 1000 ms.
            swipe(Offset(centerX + 5 * tick + viewConfiguration.touchSlop, centerY), Offset(centerX - 5 * tick, centerY), 1000)
        }
        compose.waitForIdle()

        // 40, not the initial 50, shows the drag starts from the value the parent set last.
        assertEquals(40.0, started)
        // 40 plus the 10 ticks dragged gives 50; rounding tolerates a value a fraction off the
        // tick.
        assertEquals(50, value.roundToInt())
    }
}
