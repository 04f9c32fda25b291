/*
 * Holds the nearby Bluetooth LE devices as an immutable list of DeviceEntry snapshots and
 * publishes each new list through devicesState. GattCallback and the scan adapter get this
 * repository and change entries through updateDevice and removeDevice. Those methods swap the list
 * under devicesLock and then push it to the flow. GATT work that must not overlap goes to
 * eventChannel as lazy jobs, which one coroutine started at construction runs strictly in send
 * order.
 */
package app.onboarding2

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.os.Bundle
import app.bluetooth.gatt.ScanCallbackAdapter
import app.discovery.AnalyticsTracker
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class BluetoothRepository(context: Application) {
    val application: Application = context

    // Characteristics
    val deviceNameUuid: UUID = UUID.fromString("02688eeb-bc02-453a-9c45-90b9791379fc")
    val deviceIpClassUuid: UUID = UUID.fromString("427388de-406c-40ad-b2e2-c390f52442e9")
    val telescopeSerialNumberUuid: UUID = UUID.fromString("ea4e3df3-1110-4aeb-bda5-411f77df370e")
    val telescopeModelUuid: UUID = UUID.fromString("0e72f827-c2e3-4cc7-a800-11ed2b95463e")
    val modeUuid: UUID = UUID.fromString("f0611775-4974-4320-a355-b15fda35f34e")
    val flagUuid: UUID = UUID.fromString("88d8bdd7-b5da-47ab-9118-7759c1e95fc0")

    // Devices
    var devices: List<DeviceEntry> = emptyList()
    /**
     * Guards reads and swaps of devices; the callers here take it inside the repository monitor,
     * which keeps one lock order.
     */
    val devicesLock = Any()
    val gattLock = Any()
    val devicesState = MutableStateFlow(devices)

    var isScanning: Boolean = false

    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Unbounded, so trySend from GATT callbacks never has to wait for room.
     */
    val eventChannel = Channel<Job>(Channel.UNLIMITED)

    init {
        // runs the queued jobs one after another
        scope.launch {
            for (job in eventChannel) {
                try {
                    // join starts a lazy job and waits for it, so the next job is only taken once
                    // this one ends.
                    job.join()
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                }
            }
        }
    }

    var bluetoothManager: BluetoothManager? = null

    val gattCallback: GattCallback = GattCallback(this)
    val scanCallback = ScanCallbackAdapter(this)

    /**
     * Rebuilds the entry with device's address: each non-null argument replaces its field and each
     * null keeps the old value, so no field can be cleared this way. For example, attempts = 3 on
     * an entry with attempts 1 yields 3, with everything else kept. With no match the list stays
     * the same, but observers are still notified.
     */
    fun updateDevice(
        device: BluetoothDevice,
        gatt: BluetoothGatt? = null,
        name: String? = null,
        essid: String? = null,
        mode: DeviceMode? = null,
        secured: Boolean? = null,
        attempts: Int? = null,
        connected: Boolean? = null
    ) {
        synchronized(this) {
            synchronized(devicesLock) {
                devices = devices.map {
                    if (it.device.address == device.address) app.onboarding2.DeviceEntry(
                        device,
                        gatt ?: it.gatt,
                        name ?: it.name,
                        essid ?: it.ESSID,
                        mode ?: it.mode,
                        secured ?: it.secured,
                        it.password,
                        it.ipAddress,
                        it.telescopeModel,
                        it.telescopeModelColor,
                        attempts = attempts ?: it.attempts,
                        connected ?: it.connected
                    )
                    else it
                }
            }
            notifyDevicesChanged()
        }
    }

    /**
     * Drops entries with this address and reports the new count and the removed name to analytics.
     */
    fun removeDevice(device: BluetoothDevice) {
        synchronized(this) {
            synchronized(devicesLock) {
                devices = devices.filter { it.device.address != device.address }
                AnalyticsTracker.instanceProvider.get().addDeviceInfo(Bundle().apply { putInt("nb_bt_ev", devices.size) }, "bt_scan_list_nb")
                AnalyticsTracker.instanceProvider.get().addDeviceInfo(Bundle().apply {
                    putString("bt_ev_name", device.name)
                    putString("bt_status", "removed")
                }, "bt_scan_list_update")
            }

            notifyDevicesChanged()
        }
    }

    @Synchronized
    fun notifyDevicesChanged() {
        synchronized(devicesLock) {
            devicesState.value = devices
        }
    }
}
