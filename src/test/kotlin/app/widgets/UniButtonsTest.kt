package app.widgets

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniButtonsTest {

    // The app's manifest has no ComponentActivity for the compose rule to start: register it first.
    @get:Rule(order = 0)
    val hostActivity = TestRule { base, _ ->
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        base
    }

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
        compose.onNodeWithText("Connect", useUnmergedTree = false).assertIsNotEnabled().performClick()
        compose.waitForIdle()
        assertEquals(0, clicks)
    }
}
