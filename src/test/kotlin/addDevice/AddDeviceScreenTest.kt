package addDevice

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.ScanResult
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.bluetooth.gatt.BluetoothOffState
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanningState
import app.devices.DevicesStateStore
import app.discovery.AppController
import app.storage3.DeviceCategory
import app.telescope.WifiNetworkCallback
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import envision.standin.EnvisionStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.BinocularLink
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.TelescopeJoin
import testing.startAtHome

/** The add-device sheet that fentavel://add-device opens over home, from the app's start. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddDeviceScreenTest : HomeStartTest() {

    /**
     * Robolectric keeps statics from one case to the next, where a process would start once: the link's controller that
     * this case's start made, with its managers (the connection manager's Wi-Fi and network callbacks are on this case's
     * Application), is stopped, so that the next case's start makes its own.
     */
    @After
    fun closeSheets() {
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        AppController.instanceHolder.current?.cancelJobs()
    }

    private val bluetooth get() = GlobalContext.get().get<BluetoothStore>()

    private fun openAddDevice() {
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://add-device")))
    }

    /** Waits, running the main thread's tasks, until the Bluetooth client scans. */
    private fun waitForScan() = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        bluetooth.currentState.value == ScanningState
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theScanListsTheBinocularsAndPickingOneConnectsItThenASecondPairThatAdvertisesLater() {
        val left = BinocularLink(EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        val right = BinocularLink(EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        compose.startAtHome()
        val devices = GlobalContext.get().get<DevicesStateStore>()

        // The screen starts the scan; the right binoculars advertise, get a row, and a tap on it connects them.
        right.addFromTheSheet(compose)
        assertEquals(listOf("Envision-8"), devices.connectedDevicesFlow.value.map { it.name })
        assertEquals("Envision-8", devices.mainDevice.value?.name)

        // The left pair starts advertising once the right one is connected: it gets its row too, and joins.
        left.addFromTheSheet(compose)
        assertEquals(setOf("Envision-7", "Envision-8"), devices.connectedDevicesFlow.value.map { it.name }.toSet())
        assertEquals("Envision-8", devices.mainDevice.value?.name)
    }

    @Test
    fun withBluetoothOffTheScreenSaysSoAndScansAgainOnceItIsOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(false)
        openAddDevice()

        waitForText("BLUETOOTH IS OFF")
        // The user turns Bluetooth on and tries again: the scan runs.
        shadowOf(adapter).setEnabled(true)
        compose.onNodeWithText("Try again").performClick()
        waitForScan()
        waitForText("Add a device")
    }

    @Test
    fun aScanThatBluetoothDropsStartsAgainOnceItIsBackOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val binoculars = BinocularLink(EnvisionStandIn("Envision-9", "C0:FF:EE:00:00:09", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        fun switchBluetooth(on: Boolean) {
            shadowOf(adapter).setEnabled(on)
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
        }
        openAddDevice()
        waitForScan()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        compose.waitUntil(20_000) { devices.bleState.value == ScanningState }

        // Bluetooth goes off under the scan: the screen says the scan failed.
        switchBluetooth(false)
        waitForText("SOMETHING WENT WRONG")
        compose.waitUntil(20_000) { devices.bleState.value == BluetoothOffState }
        compose.waitForIdle()
        // Back on, the screen scans again by itself and finds the binoculars.
        switchBluetooth(true)
        waitForScan()
        binoculars.advertise()
        waitForText("ENVISION-9")
    }

    @Test
    fun aTelescopeFoundOnlyByTheWifiScanIsJoinedOverItsNetwork() {
        val standIn = TelescopeStandIn("127.0.0.1", "VALREVIK-T2-0042").apply { productId = "T2-0042"; wifiPassword = "orion-nebula-42" }
        try {
            // Two telescopes' access points are in the phone's Wi-Fi scan, an open one and the stand-in's secured one; no Bluetooth device answers.
            val join = TelescopeJoin(compose, standIn, ScanResult().apply { SSID = "VALREVIK-T1"; capabilities = "[ESS]"; level = -50 })
            join.openAddDevice()
            val devices = GlobalContext.get().get<DevicesStateStore>()

            // The user picks the open network, which asks for no password, and dismisses the system's popup: the screen scans again, nothing is connected.
            join.pick("VALREVIK-T1")
            join.wifiRequest().onUnavailable()
            compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); devices.connectionStep.value == null && devices.connectingDevices.value.isEmpty() }
            assertEquals(emptyList<Any>(), devices.connectedDevicesFlow.value)

            // The secured network asks for its password; Connect with none typed only marks the field.
            join.pick(standIn.networkName)
            waitForText("Telescope password")
            compose.onNodeWithText("Connect").performClick()
            waitForText("Enter the password of the telescope's Wi-Fi network.")
            assertEquals(emptyList<Any>(), join.connectivity.networkCallbacks.filterIsInstance<WifiNetworkCallback>())
            // Typed and accepted in the system's popup, the phone joins the network, and the app starts its link service on it, with the password typed.
            join.typePasswordAndConnect()
            assertEquals(standIn.wifiPassword, join.accept().getStringExtra("WIFI_PWD"))

            // The link comes up: the telescope is the connected main device, and it is remembered by its product id.
            compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); devices.connectedDevicesFlow.value.isNotEmpty() && devices.connectingDevices.value.isEmpty() }
            assertEquals(listOf(standIn.networkName), devices.connectedDevicesFlow.value.map { it.name })
            assertEquals(standIn.networkName, devices.mainDevice.value?.name)
            assertEquals(listOf(standIn.productId), devices.deviceHistory.getDevices(DeviceCategory.TELESCOPE).map { it.firmwareBuild })
            // The screen shows the telescope as added; it is the entry that the link state listed as connecting over Wi-Fi.
            waitForText("Your telescope is ready.")
            assertEquals(device.UniConnectionType.WIFI, devices.mainDevice.value?.connection)
        } finally {
            standIn.close()
            System.clearProperty("telescope.host")
        }
    }
}
