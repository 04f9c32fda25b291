/*
 * Starts the app at home, follows the settings deep link to the App preferences screen, and
 * changes four preferences by tapping. It then reads them back from the stores held in Koin rather
 * than from the screen. Each switch is found as the toggleable node beside its label in the
 * unmerged tree, because its label is a sibling and not the switch itself. Every wait is bounded,
 * so a screen that never appears fails the case instead of hanging it.
 */
package app.assistance

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.envision.control.EnvisionControlStore
import app.envision.control.FollowScope
import app.storage3.BrowserMode
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** App preferences from the app's start: the settings link's "App preferences" row, whose changes are stored. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ApplicationPreferencesScreenTest : HomeStartTest() {

    @Test
    fun thePreferencesThatTheUserChangesAreStored() {
        compose.startAtHome()
        // The link goes straight to the activity's static handler once home is up, just as an
        // opened URL would.
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        // The settings list may compose after the link is handled, so the row is waited for before
        // it is scrolled to and tapped.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("App preferences").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("App preferences").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Haptic feedback").fetchSemanticsNodes().isNotEmpty() }

        // Haptic feedback is on by default; its switch turns it off.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Haptic feedback")), useUnmergedTree = true).performClick()
        // The cosmic card is on by default; its switch turns it off, also in the live setting that the gallery reads.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Cosmic card")), useUnmergedTree = true).performClick()
        // The browser choice and the binoculars scope are picked from their options by tapping the
        // option's text.
        compose.onNodeWithText("In Chrome").performScrollTo().performClick()
        compose.onNodeWithText("All binoculars").performScrollTo().performClick()
        // Lets the taps' recompositions and writes settle before the stores are read.
        compose.waitForIdle()

        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        // Haptic feedback is read by its setting key from storage, while the cosmic card is read
        // from the live flow that the store exposes.
        assertFalse(prefs.readBoolean(SettingKey.HapticFeedbackEnabled))
        assertFalse(prefs.cosmicCard.value)
        assertEquals(BrowserMode.Chrome, prefs.browserPreference)
        // Picking "All binoculars" shows up as the Broadcast scope in the Envision control store's
        // command flow, not in the preferences store.
        assertEquals(FollowScope.Broadcast, GlobalContext.get().get<EnvisionControlStore>().commandScopeFlow.value)
    }
}
