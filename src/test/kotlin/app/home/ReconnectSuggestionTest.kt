/*
 * Drives home's reconnect suggestion end to end. Each test starts home, opens and closes the
 * add-device sheet so a Bluetooth scan is running, then writes a device history file and clears
 * the persistence store's cache so that history is read again. BinocularLink objects then
 * advertise, and the tests wait until DevicesStateStore lists them with a status before checking
 * what AutoReconnectManager publishes and what home shows. The history is written before any
 * device advertises, so every device is seen with that history in place. After each test the root
 * screens are emptied and the AppController's jobs cancelled.
 */
package app.home

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import app.actions.AddDeviceTarget
import app.actions.AppPresentationCoordinator
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanningState
import app.devices.DevicesStateStore
import app.discovery.AppController
import app.reconnect.AutoReconnectManager
import app.storage3.DevicesPersistanceStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import device.DeviceType
import device.UniDevice
import envision.standin.EnvisionStandIn
import kotlinx.datetime.Clock
import java.io.File
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import suggestion.SuggestionNone
import suggestion.SuggestionState
import testing.BinocularLink
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Home suggests reconnecting to a known device that comes in reach while none is linked. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReconnectSuggestionTest : HomeStartTest() {

    /**
     * Runs after each test: empties the root screens so no sheet stays presented into the next
     * test, and cancels the current AppController's jobs; when no instance is held, nothing is
     * cancelled.
     */
    @After
    fun closeSheets() {
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        AppController.instanceHolder.current?.cancelJobs()
    }

    /**
     * A getter, so each read looks the store up in the Koin context current at that moment instead
     * of keeping one from construction time.
     */
    private val devices get() = GlobalContext.get().get<DevicesStateStore>()

    /** The user has opened the add-device sheet (its scan keeps running) and closed it again. */
    private fun scanFromHome() {
        compose.startAtHome()
        // The deep link opens the add-device sheet as a tap would; each poll of the wait idles the
        // main looper so the scan start is processed, until BluetoothStore reports ScanningState.
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://add-device")))
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            GlobalContext.get().get<BluetoothStore>().currentState.value == ScanningState
        }
        // Dismissing the sheet and waiting for empty root screens leaves bare home on screen,
        // while the scan started by the sheet goes on.
        AppPresentationCoordinator.dismiss(AddDeviceTarget.instance)
        compose.waitUntil(5_000) { AppPresentationCoordinator.rootScreens.value.isEmpty() }
    }

    /** The devices that the app linked on an earlier day, in its device history, at the given time ago. */
    private fun history(vararg linked: Pair<String, Duration>) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Each device's telescopeJob time is now minus its age: 26.hours puts it a day and two
        // hours back, 90.minutes an hour and a half back.
        val devices = linked.map { (name, ago) ->
            UniDevice(name = name, type = DeviceType.TELESCOPE, firmwareBuild = "T2-$name", telescopeJob = Clock.System.now() - ago)
        }
        // writeText replaces the whole file, so each call's list is the entire history, not an
        // addition to it.
        File(app.filesDir, "devices_history_v2.json").writeText(Json.encodeToString(devices))
        // The store reads the file again, as the app does when it starts with that history.
        DevicesPersistanceStore::class.java.getDeclaredField("cachedDevices").apply { isAccessible = true }
            .set(GlobalContext.get().get<DevicesPersistanceStore>(), null)
    }

    /**
     * substring = true lets a fragment such as "is nearby" match any suggestion label; the wait
     * fails after 20 s.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForNoText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    /**
     * containsAll means other devices in reach don't matter; the wait ends once every name given
     * is listed with a status.
     */
    private fun waitInReach(vararg names: String) =
        compose.waitUntil(20_000) { devices.devicesWithStatus.value.map { it.name }.containsAll(names.toList()) }

    /**
     * Only VALREVIK-T2 is in the history (26 hours old); T1 advertises too but is unknown, so it
     * must never be suggested.
     */
    @Test
    fun aKnownTelescopeInReachIsSuggestedAndConnectLinksIt() {
        val unknown = BinocularLink(EnvisionStandIn("VALREVIK-T1", "C0:FF:EE:00:00:31"))
        val known = BinocularLink(EnvisionStandIn("VALREVIK-T2", "C0:FF:EE:00:00:32"))
        scanFromHome()
        history("VALREVIK-T2" to 26.hours)

        unknown.advertise()
        known.advertise()
        // Both devices are in reach before the check, so T1's absence means it was seen and still
        // not suggested.
        waitInReach("VALREVIK-T1", "VALREVIK-T2")
        // Only the known one is suggested.
        waitForText("VALREVIK-T2 is nearby")
        assertEquals(0, compose.onAllNodesWithText("VALREVIK-T1", substring = true).fetchSemanticsNodes().size)

        // Connect on the suggestion links T2: it shows up in connectedDevicesFlow, and the
        // suggestion label then leaves the screen.
        compose.onNodeWithText("Connect").performClick()
        compose.waitUntil(20_000) { devices.connectedDevicesFlow.value.any { it.name == "VALREVIK-T2" } }
        waitForNoText("is nearby")
    }

    @Test
    fun aTelescopeLinkedUnderAnHourAgoIsNotSuggestedAndASwipeUpDismissesTheSuggestion() {
        val recent = BinocularLink(EnvisionStandIn("VALREVIK-T3", "C0:FF:EE:00:00:33"))
        val older = BinocularLink(EnvisionStandIn("VALREVIK-T4", "C0:FF:EE:00:00:34"))
        scanFromHome()
        // T3 was linked 10 minutes ago, under the hour, and T4 90 minutes ago, over it; only T4
        // may be suggested.
        history("VALREVIK-T3" to 10.minutes, "VALREVIK-T4" to 90.minutes)
        val manager = GlobalContext.get().get<AutoReconnectManager>()

        recent.advertise()
        waitInReach("VALREVIK-T3")
        // Letting composition settle after T3 comes in reach gives a suggestion time to appear, so
        // its absence here is meaningful.
        compose.waitForIdle()
        assertEquals(SuggestionNone, manager.publicState.value)
        assertEquals(0, compose.onAllNodesWithText("is nearby", substring = true).fetchSemanticsNodes().size)

        older.advertise()
        waitForText("VALREVIK-T4 is nearby")
        // The swipe runs from the label's bottom edge to 300 px above its top.
        compose.onNodeWithText("VALREVIK-T4 is nearby").performTouchInput { swipeUp(startY = bottom, endY = top - 300f) }
        waitForNoText("is nearby")
        // A swiped suggestion leaves the manager Hidden, not SuggestionNone, and starts no
        // connection.
        assertEquals(SuggestionState.Hidden, manager.publicState.value)
        assertEquals(emptyList<UniDevice>(), devices.connectingDevicesFlow.value)
    }
}
