package app.assistance

import android.app.Application
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.envision.control.EnvisionControlStore
import app.envision.control.FollowScope
import app.storage3.BrowserMode
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ApplicationPreferencesScreenTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun thePreferencesThatTheUserChangesAreStored() {
        compose.setContent { ApplicationPreferencesScreen(onClose = {}) }

        // Haptic feedback is on by default; its switch turns it off.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Haptic feedback")), useUnmergedTree = true).performClick()
        compose.onNodeWithText("In Chrome").performScrollTo().performClick()
        compose.onNodeWithText("All binoculars").performScrollTo().performClick()
        compose.waitForIdle()

        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        assertFalse(prefs.readBoolean(SettingKey.HapticFeedbackEnabled))
        assertEquals(BrowserMode.Chrome, prefs.browserPreference)
        assertEquals(FollowScope.Broadcast, GlobalContext.get().get<EnvisionControlStore>().commandScopeFlow.value)
    }
}
