package addDevice

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanningState
import app.devices.DevicesStateStore
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import envision.standin.EnvisionStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.BinocularLink
import testing.InstalledAppPackageManager
import testing.startAtHome

/** The add-device sheet that fentavel://add-device opens over home (jobs 13 and 15), from the app's start. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddDeviceScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopKoin() {
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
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
    fun theScanListsTheBinocularsAndPickingOneConnectsIt() {
        val left = BinocularLink(EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        val right = BinocularLink(EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1)))
        openAddDevice()

        // The screen starts the scan; both binoculars advertise and both get a row.
        waitForScan()
        left.advertise()
        right.advertise()
        waitForText("ENVISION-7")
        waitForText("ENVISION-8")

        compose.onNodeWithText("ENVISION-8").performClick()
        waitForText("Your binoculars are ready.")
        val devices = GlobalContext.get().get<DevicesStateStore>()
        assertEquals(listOf("Envision-8"), devices.connectedDevicesFlow.value.map { it.name })
        assertEquals("Envision-8", devices.mainDevice.value?.name)

        // Done closes the sheet.
        compose.onNodeWithText("Done").performClick()
        compose.waitUntil(5_000) { AppPresentationCoordinator.rootScreens.value.isEmpty() }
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
}
