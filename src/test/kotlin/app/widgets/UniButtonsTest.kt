/*
 * Renders single UniButtons through a bare compose rule under a plain Application and checks three
 * behaviours. A loading button keeps its label laid out, and a disabled one shows its label yet
 * counts no clicks. Icon buttons take the width their ButtonSize sets.
 */
package app.widgets

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.fentavel.valrevik.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import testing.composeHostActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniButtonsTest {

    /**
     * Order 0 puts the host-activity rule outside the compose rule at order 1.
     */
    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun loadingButtonKeepsItsLabelLaidOut() {
        // iconVisible is the loading flag: the spinner is drawn over the label, which stays.
        compose.setContent {
            UniButtons.Default(label = "Connect", onClick = {}, iconVisible = true)
        }

        compose.onNodeWithText("Connect").assertIsDisplayed()
    }

    @Test
    fun disabledButtonDrawsItsLabelAndIgnoresClicks() {
        var clicks = 0
        compose.setContent {
            UniButtons.Default(label = "Connect", onClick = { clicks++ }, enabled = false)
        }

        compose.onNodeWithText("Connect").assertIsDisplayed()
        // performClick still sends the touch to the disabled node; clicks staying at 0 after
        // waitForIdle shows the button dropped it.
        compose.onNodeWithText("Connect", useUnmergedTree = false).assertIsNotEnabled().performClick()
        compose.waitForIdle()
        assertEquals(0, clicks)
    }

    @Test
    fun iconButtonsTakeTheSizeOfTheirStyle() {
        compose.setContent {
            // The tags tell apart two buttons that share one icon, and in the Row each keeps its
            // own width.
            Row {
                UniButtons.IconFacultative(Modifier.testTag("small"), R.drawable.back_icon, {}, style = ButtonSize.SMALL)
                UniButtons.IconFacultative(Modifier.testTag("large"), R.drawable.back_icon, {}, style = ButtonSize.LARGE)
            }
        }

        // SMALL gives a width of 38 dp and LARGE 56 dp, each checked on its tagged node.
        compose.onNodeWithTag("small").assertWidthIsEqualTo(38.dp)
        compose.onNodeWithTag("large").assertWidthIsEqualTo(56.dp)
    }
}
