package testing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanTrigger
import app.bluetooth.gatt.ScanningState
import app.bluetooth.gatt.StartCommand
import app.devices.DevicesStateStore
import com.fentavel.valrevik.v5.startup.UniMainActivity
import device.UniDevice
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadow.api.Shadow
import java.util.UUID

/**
 * Robolectric's Bluetooth shadows as the radio between the app and the binocular stand-in: the
 * stand-in's advertisement reaches the app's running scans, a GATT connection to its address
 * serves its services, the app's writes reach [EnvisionStandIn.onWrite] and what it notifies
 * reaches the app's GATT callbacks: each connection open to it (the app's session, the SMP upload)
 * gets the characteristics that it subscribed to, and those that none subscribed to.
 */
class BinocularLink(private val standIn: EnvisionStandIn) {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    val device = adapter.getRemoteDevice(standIn.address)
    private val links = java.util.concurrent.CopyOnWriteArrayList<Relay>()
    @Volatile private var restarting = false

    init {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        shadowOf(device).setName(standIn.name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> if (!restarting) attach(gatt) }
    }

    /** The stand-in advertises once: each scan the app runs sees it. */
    fun advertise() {
        val parse = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
        val record = parse.invoke(null, standIn.advertisement()) as ScanRecord
        @Suppress("DEPRECATION")
        val result = ScanResult(device, record, -48, System.nanoTime())
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(ScanSettingsAllMatches, result) }
    }

    /** The add-device scan as the user runs it: the app's Bluetooth client starts and scans while the stand-in advertises, and the user picks its row. */
    suspend fun scanAndPick(): UniDevice {
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        bluetooth.executeCommand(StartCommand)
        bluetooth.executeCommand(ScanTrigger)
        advertise()
        val row = withTimeout(20_000) { devices.devicesWithStatus.first { rows -> rows.any { it.name == standIn.name } } }.single()
        devices.connectDevice(row)
        return row
    }

    /**
     * The user adds the binoculars as on a phone, the app at home: fentavel://add-device opens the add-device sheet, whose scan
     * lists them once they advertise; a tap on their row connects them, and Done closes the sheet.
     */
    fun addFromTheSheet(compose: ComposeTestRule) {
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://add-device")))
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); bluetooth.currentState.value == ScanningState }
        advertise()
        fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        compose.waitUntil(20_000) { shown(standIn.name.uppercase()) }
        compose.onNodeWithText(standIn.name.uppercase()).performTouchInput { click() }
        compose.waitUntil(30_000) { shown("Your binoculars are ready.") }
        compose.onNodeWithText("Done").performTouchInput { click() }
        compose.waitUntil(5_000) { AppPresentationCoordinator.rootScreens.value.isEmpty() && !shown("Your binoculars are ready.") }
    }

    /** The binoculars go out of reach: each link open to them drops. */
    fun drop() = links.toList().forEach { links.remove(it); Shadow.extract<ShadowBluetoothGatt>(it.gatt).notifyDisconnection(standIn.address) }

    private fun attach(gatt: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        standIn.gattServices().forEach { shadow.addDiscoverableService(it) }
        val relay = Relay(shadow.gattCallback, gatt)
        shadow.gattCallback = relay
        links += relay
        standIn.notifier = { id, bytes ->
            val open = links.filter { it.open }
            open.filter { id in it.subscribed }.ifEmpty { open }.forEach { link ->
                characteristic(link.gatt, id)?.let { link.app.onCharacteristicChanged(link.gatt, it, bytes) }
            }
        }
        // A restart drops the links a moment after the answer that caused it; until the binoculars are up
        // again they take no link. Then they advertise, as a device does, until the app's session is back
        // (an open link that has sent a request; a minute at most): a slow app may see the first
        // advertisement before it has handled the drop, or link and lose track of the link meanwhile.
        standIn.onReset = {
            restarting = true
            Thread {
                Thread.sleep(200)
                val dropped = links.toList()
                dropped.forEach { Shadow.extract<ShadowBluetoothGatt>(it.gatt).notifyDisconnection(standIn.address) }
                links.removeAll(dropped)
                for (round in 1..120) {
                    Thread.sleep(500)
                    restarting = false
                    if (links.any { it.open && it.requested }) break
                    advertise()
                }
            }.start()
        }
        shadow.notifyConnection(standIn.address)
    }

    private fun characteristic(gatt: BluetoothGatt, id: UUID): BluetoothGattCharacteristic? =
        gatt.services.flatMap { it.characteristics }.firstOrNull { it.uuid == id }

    /** The app's callback, with each completed write handed to the stand-in first. */
    private inner class Relay(val app: BluetoothGattCallback, val gatt: BluetoothGatt) : BluetoothGattCallback() {
        val subscribed = mutableSetOf<UUID>()
        @Volatile var requested = false
        val open get() = Shadow.extract<ShadowBluetoothGatt>(gatt).let { it.isConnected && !it.isClosed }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(gatt, characteristic, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            subscribed += descriptor.characteristic.uuid
            app.onDescriptorWrite(gatt, descriptor, status)
        }
        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val written = characteristic.value ?: ByteArray(0)
            requested = true
            app.onCharacteristicWrite(gatt, characteristic, status)
            standIn.onWrite(characteristic.uuid, written)
        }
    }

    private companion object {
        const val ScanSettingsAllMatches = 1
    }
}
