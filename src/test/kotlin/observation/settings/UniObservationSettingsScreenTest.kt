package observation.settings

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.di.context.KoinHolder
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import settings.UniSettingsScreen
import testing.InstalledAppPackageManager
import testing.composeHostActivity

/** The settings root's observation row opens the observation settings, whose changes are stored. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniObservationSettingsScreenTest {

    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    @Test
    fun theObservationRowStoresTheImageFormatAndAnInvertedAxis() {
        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onNodeWithText("Observation settings").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Transparent overlay")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Raw frames only").performClick()
        // The switches in screen order: auto-save, joystick vibrations, azimuth, altitude, magnify.
        compose.onAllNodes(isToggleable())[2].assertIsOff().performScrollTo().performClick()
        compose.onAllNodes(isToggleable())[2].assertIsOn()
        compose.waitForIdle()

        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        assertEquals(1, prefs.readInt(SettingKey.ObservationOverlayType))
        assertTrue(prefs.readBoolean(SettingKey.ObservationAzimuthAxisInverted))
        assertFalse(prefs.readBoolean(SettingKey.ObservationAltitudeAxisInverted))
    }
}
