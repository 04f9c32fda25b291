package observation.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Observation settings from the app's start: the settings link's observation row opens the observation settings, whose changes are stored. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniObservationSettingsScreenTest : HomeStartTest() {

    // The switches in screen order, after home's: auto-save, joystick vibrations, azimuth, altitude, magnify.
    private fun azimuthSwitch() = compose.onAllNodes(isToggleable()).let { it[it.fetchSemanticsNodes().size - 3] }

    @Test
    fun theObservationRowStoresTheImageFormatAndAnInvertedAxis() {
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        // The settings screen may not be composed yet when the deep link returns, so the test
        // waits up to 10 seconds for the row.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Observation settings")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Observation settings").performScrollTo().performClick()
        // Transparent overlay appearing shows that the observation settings screen has opened.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Transparent overlay")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Raw frames only").performClick()
        // The switch must be off before the click and on after it, so the click toggles it exactly
        // once.
        azimuthSwitch().assertIsOff().performScrollTo().performClick()
        azimuthSwitch().assertIsOn()
        // Lets the composition settle before the store is read.
        compose.waitForIdle()

        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        assertEquals(1, prefs.readInt(SettingKey.ObservationOverlayType))
        assertTrue(prefs.readBoolean(SettingKey.ObservationAzimuthAxisInverted))
        assertFalse(prefs.readBoolean(SettingKey.ObservationAltitudeAxisInverted))
    }
}
