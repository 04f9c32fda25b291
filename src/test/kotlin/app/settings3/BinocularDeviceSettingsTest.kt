package app.settings3

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.storage3.DevicesPersistanceStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import device.DeviceType
import device.UniDevice
import envision.standin.EnvisionStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.BinocularLink
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** The device settings that the settings root opens for the connected binoculars, from the app's start: the binoculars take the app's distance unit as they connect; their row chooses the active device, a remembered one's row only shows it. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "en-rUS-w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BinocularDeviceSettingsTest : HomeStartTest() {

    private val left = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1))
    private val right = EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1))

    /** The settings root that a case opened stays presented (a static of the app's), over the next case's start. */
    @After
    fun closeScreens() {
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Byte 60 of each binoculars' record: their distance unit (0 kilometres, 1 miles). */
    private fun units() = listOf(left, right).map { it.userConfig[60].toInt() }

    @Test
    fun eachBinocularsTakeTheAppsDistanceUnitAsTheyConnectAndTheirRowReadsWhatTheyHold() {
        // The phone is set to the United States, so the app counts in miles; both binoculars hold kilometres.
        compose.startAtHome()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        // The user adds the left pair, then the right one; the left is the main device.
        BinocularLink(left).addFromTheSheet(compose)
        BinocularLink(right).addFromTheSheet(compose)
        // As each session opens, the app's unit goes to the binoculars.
        waitFor { units() == listOf(1, 1) }

        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        waitForText("Envision-8")
        // The settings root lies over home: its row is the last node of that name. The right binoculars
        // are not the main device, yet their row opens their settings, with the unit that they answer.
        val rightId = devices.connectedDevicesFlow.value.single { it.name == "Envision-8" }.id
        val control = GlobalContext.get().get<EnvisionControlStore>()
        assertNotEquals(rightId, control.focusedDeviceState.value)
        compose.onAllNodesWithText("Envision-8").let { it[it.fetchSemanticsNodes().size - 1] }.performTouchInput { click() }
        // Their row makes them the active device, and so the binoculars that the control commands reach.
        waitFor { control.focusedDeviceState.value == rightId }
        assertEquals(rightId, devices.mainDevice.value?.id)
        waitForText("Miles")
        // The units screen's choices reach every connected binoculars (byte 60 of their record), and once the
        // user closes it the row reads what the binoculars then hold. Its options lie below the window's fold.
        for ((choice, unit, label) in listOf(Triple("Metric", 0, "Kilometres"), Triple("Imperial", 1, "Miles"))) {
            compose.onNodeWithText("Distance unit").performTouchInput { click() }
            compose.onNodeWithText(choice).performScrollTo().performTouchInput { click() }
            waitFor { units() == listOf(unit, unit) }
            compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
            waitForText(label)
        }
    }

    @Test
    fun aRememberedTelescopesRowShowsItsOwnSettingsAndLeavesTheConnectedBinocularsActive() {
        // Two telescopes were linked on earlier days; neither is in reach now.
        val history = GlobalContext.get().get<DevicesPersistanceStore>()
        listOf("VALREVIK-T1", "VALREVIK-T2").forEach { history.saveDevice(UniDevice(name = it, type = DeviceType.TELESCOPE, firmwareBuild = "$it-id")) }
        compose.startAtHome()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val binoculars = UniDevice(type = DeviceType.ENVISION, name = "Envision-7")
        devices.markConnected(binoculars)

        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        waitForText("VALREVIK-T2")
        compose.onNodeWithText("VALREVIK-T1").performClick()
        // A device that isn't connected can't become the active one: its own settings show, as not connected.
        waitForText("Not connected")
        assertEquals(2, compose.onAllNodesWithText("VALREVIK-T1").fetchSemanticsNodes().size)
        assertEquals(binoculars.id, devices.mainDevice.value?.id)
    }
}
