package settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import app.devices.DevicesStateStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import device.DeviceType
import device.UniDevice
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Open Settings from the app's start: the settings link lists the connected telescope and the recent one. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsFromHomeTest : HomeStartTest() {

    /**
     * With substring set, any text containing the given words counts, as for Last connection:
     * followed by more.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theSettingsLinkListsTheConnectedAndTheRecentTelescopes() {
        compose.startAtHome()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val north = UniDevice(type = DeviceType.TELESCOPE, name = "North scope", firmwareBuild = "N-1")
        val south = UniDevice(type = DeviceType.TELESCOPE, name = "South scope", firmwareBuild = "S-1")
        // A telescope without a product id is kept in no history, so it is no recent instrument.
        val nameless = UniDevice(type = DeviceType.TELESCOPE, name = "Unknown scope")
        // Every device is marked connected before two are disconnected, so south has a past
        // connection to show.
        listOf(north, south, nameless).forEach(devices::markConnected)
        devices.disconnectDevice(south)
        devices.disconnectDevice(nameless)

        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        // The deep link's screen is composed later, so the test waits up to 10 seconds for its
        // list.
        compose.waitUntil(10_000) { shown("Add an instrument") }
        // The two lookups are separate, so Connected may be found anywhere on screen, not only on
        // North scope's row.
        assertTrue(shown("North scope") && shown("Connected"))
        assertTrue(shown("South scope") && shown("Last connection:", substring = true))
        assertFalse(shown("Unknown scope"))
    }
}
