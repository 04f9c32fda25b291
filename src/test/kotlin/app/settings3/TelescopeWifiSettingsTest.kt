package app.settings3

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.discovery.AppController
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.startAtHome
import testing.until

/** From the app's start: from the telescope's settings, a dark frame, then a new name and password for its Wi-Fi, which the app checks (and corrects) first. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeWifiSettingsTest : HomeStartTest() {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun closeStandIn() = standIn.close()

    private fun shown(text: String) = until(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aDarkFrameAndANewNameAndPasswordReachTheTelescope() {
        connectTelescope(standIn)
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        assertTrue(shown(standIn.networkName))
        compose.onAllNodesWithText(standIn.networkName).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        assertTrue(shown("Dark frame"))

        compose.onNodeWithText("Dark frame").performClick()
        // The app's own link sends the commands.
        assertTrue(shown("Dark frame taken"))
        assertEquals(20, standIn.darkFrames)

        compose.onNodeWithText("Wi-Fi").performClick()
        assertTrue(shown("Network name"))
        val (name, password) = compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 2] to it[it.fetchSemanticsNodes().size - 1] }
        // The app refuses a name past 32 bytes and a password under 8 characters, and sends nothing.
        name.performTextReplacement("telescope-" + "x".repeat(30))
        assertTrue(shown("Name too long"))
        // A name after the model's prefix gets its dash (the telescope is then sent "telescope-observatory").
        name.performTextReplacement("telescopeobservatory")
        assertTrue(shown("telescope-observatory"))
        password.performTextReplacement("star light")
        assertTrue(shown("Letters, digits and symbols only, no spaces"))
        password.performTextReplacement("short")
        assertTrue(shown("At least 8 characters"))
        compose.onNodeWithText("Confirm").performClick()
        Thread.sleep(500)
        assertTrue(AppController.getInstance().pipelineState.pendingCommands.none { it.type == 13 } && standIn.wifiPassword != "short")

        password.performTextReplacement("starlight42")
        compose.onNodeWithText("Confirm").performClick()
        assertTrue(until(5000) { standIn.networkName == "telescope-observatory" && standIn.wifiPassword == "starlight42" })
        assertTrue(shown("Restart the network"))
    }
}
