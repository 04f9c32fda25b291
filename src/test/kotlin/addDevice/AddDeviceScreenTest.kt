package addDevice

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.actions.ActiveSheet
import app.actions.Content
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanningState
import app.devices.DevicesStateStore
import envision.standin.EnvisionStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.BinocularLink
import testing.appKoin
import testing.composeHostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddDeviceScreenTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    private val devices get() = GlobalContext.get().get<DevicesStateStore>()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theScanListsTheBinocularsAndPickingOneConnectsIt() {
        val left = BinocularLink(EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        val right = BinocularLink(EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        // The add-device sheet, as the selection sheet's add button opens it.
        compose.setContent { Content(ActiveSheet.AddDevice) {} }

        // The screen starts the scan; both binoculars advertise and both get a row.
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        compose.waitUntil(20_000) { bluetooth.currentState.value == ScanningState }
        left.advertise()
        right.advertise()
        waitForText("ENVISION-7")
        waitForText("ENVISION-8")

        compose.onNodeWithText("ENVISION-8").performClick()
        waitForText("Your binoculars are ready.")
        assertEquals(listOf("Envision-8"), devices.connectedDevicesFlow.value.map { it.name })
        assertEquals("Envision-8", devices.mainDevice.value?.name)
    }

    @Test
    fun withBluetoothOffTheScreenSaysSoAndScansAgainOnceItIsOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(false)
        compose.setContent { Content(ActiveSheet.AddDevice) {} }

        waitForText("BLUETOOTH IS OFF")
        // The user turns Bluetooth on and tries again: the scan runs.
        shadowOf(adapter).setEnabled(true)
        compose.onNodeWithText("Try again").performClick()
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        compose.waitUntil(20_000) { bluetooth.currentState.value == ScanningState }
        waitForText("Add a device")
    }
}
