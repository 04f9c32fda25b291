/*
 * Starts and stops a BLE scan for one advertised service UUID and reports every outcome through
 * LiveData. startScan checks, in order: runtime permissions for the SDK level, location services
 * (only below API 31) and whether an LE scanner exists. Each failure posts to its own LiveData and
 * logs an analytics event tagged bt_scan_notstart. The actual scan state lives in
 * BluetoothRepository: its isScanning flag, lazily filled bluetoothManager, scanCallback, and
 * devices list guarded by devicesLock. stopScan undoes startScan, and onCleared runs it after
 * removing the ObsaLinDispatcher listener that init registered.
 */
package app.bluetooth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid

import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.discovery.AnalyticsTracker
import app.discovery.StateListener
import app.observation.ObservingTask
import app.onboarding2.BluetoothRepository
import app.onboarding2.DeviceEntry
import app.onboarding2.OneShot
import app.status.ObsaLinDispatcher

import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.unicore.core.ObsaLin

import java.util.Timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the BLE scan for telescopes and reports results and failures as LiveData. Emits
 * connectedEvent whenever ObsaLinDispatcher reports a connected state.
 */
class BluetoothScanViewModel(application: Application) :
    AndroidViewModel(application), StateListener {
    /**
     * Latest device list, copied from scanner.devicesState by the collector started in init.
     */
    private var devices: List<DeviceEntry>? = null
    /**
     * At most one timer is pending, because startScan cancels the previous one before scheduling
     * another and onCleared cancels it too.
     */
    private var scanTimer: Timer? = null
    /**
     * Stays idle until startScan sets it to scanning or error.
     */
    private val scanState = mutableStateOf(ScanningState.idle)
    val connectionState = mutableStateOf(emptyList<DeviceEntry>())
    private val scanner = BluetoothRepository(getApplication())
    /**
     * Carries only the first missing permission found by startScan's check chain.
     */
    val permissionError = MutableLiveData<PermissionRequest>()
    val scanFailed = MutableLiveData<OneShot<Unit>>()
    val locationDisabled = MutableLiveData<OneShot<Unit>>()
    /**
     * Posted true only when the adapter has no LE scanner, and no timer is scheduled in that case.
     */
    val scannerUnavailable = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<OneShot<Unit>>()
    val connectedEvent = MutableLiveData<OneShot<Unit>>()

    init {
        // The collector runs in viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            scanner.devicesState.collect { entries ->
                devices = entries
            }
        }
        // Paired with removeListener in onCleared; without it the dispatcher would keep calling
        // this ViewModel after it is cleared.
        ObsaLinDispatcher.addListener(this)
    }

    /**
     * postValue lets this be called from any thread; states that are not connected are ignored.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        if(newState.isConnected()) {
            connectedEvent.postValue(OneShot(Unit))
        }
    }

    /**
     * The else-if chain stops at the first missing permission. For example, on API 30 with
     * BLUETOOTH granted and BLUETOOTH_ADMIN denied, it posts BLUETOOTH_ADMIN. On API 33 with
     * CONNECT granted and SCAN denied, it posts BLUETOOTH_SCAN. Only when every check passes does
     * it go on to the location and scanner checks.
     */
    fun startScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionError.postValue(PermissionRequest(Manifest.permission.BLUETOOTH))
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH_ADMIN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionError.postValue(PermissionRequest(Manifest.permission.BLUETOOTH_ADMIN))
            return
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionError.postValue(PermissionRequest(Manifest.permission.BLUETOOTH_CONNECT))
            return
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionError.postValue(PermissionRequest(Manifest.permission.BLUETOOTH_SCAN))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionError.postValue(PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION))
        } else {
            val locationManager =
                (getApplication() as ValreVikApplication).getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val scanning: Boolean
            // Before Android 12 a BLE scan also needs location services enabled
            if (Build.VERSION.SDK_INT >= 31 || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                val bluetoothManager =
                    (getApplication() as ValreVikApplication).getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // No LE scanner here ends the attempt in the error state without touching the
                // repository.
                if (bluetoothManager.adapter.bluetoothLeScanner == null) {
                    val tracker = AnalyticsTracker.get()
                    val bundle = Bundle()
                    bundle.putString("e", "No bluetooth scanner available")
                    tracker.addDeviceInfo(bundle, "bt_scan_notstart")
                    scanState.value = ScanningState.error
                    scannerUnavailable.postValue(true)
                } else {
                    val started: Boolean
                    // On API 31 and above, a missing BLUETOOTH_SCAN counts as a failed start and
                    // goes to the scanFailed path below.
                    if (ContextCompat.checkSelfPermission(
                            getApplication(),
                            Manifest.permission.BLUETOOTH_SCAN
                        ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ) {
                        val tracker = AnalyticsTracker.get()
                        val bundle = Bundle()
                        bundle.putString("e", "Missing permission bt_scan")
                        tracker.addDeviceInfo(bundle, "bt_scan_notstart")
                        started = false
                    } else {
                        // If the repository already reports a scan, this counts as started without
                        // calling startScan again, so the same scanCallback is not registered
                        // twice.
                        if (scanner.isScanning) {
                            started = true
                        } else {
                            // Filled lazily and shared with stopScan, which does the same before
                            // using it.
                            if (scanner.bluetoothManager == null) {
                                scanner.bluetoothManager =
                                    getApplication<Application>().getSystemService(
                                        Context.BLUETOOTH_SERVICE
                                    ) as BluetoothManager
                            }

                            val bluetoothScanner = scanner.bluetoothManager!!.adapter.bluetoothLeScanner
                            // A disabled adapter is treated like a missing scanner: not started,
                            // logged, then scanFailed.
                            if (bluetoothScanner == null || !scanner.bluetoothManager!!.adapter.isEnabled) {
                                val tracker = AnalyticsTracker.get()
                                val bundle = Bundle()
                                bundle.putString("e", "BT scanner is null or not enabled")
                                tracker.addDeviceInfo(bundle, "bt_scan_notstart")
                                started = false
                            } else {
                                // Only advertisers of this service UUID reach
                                // scanner.scanCallback.
                                val scanFilter = ScanFilter.Builder()
                                    .setServiceUuid(
                                        ParcelUuid.fromString(
                                            "fe107104-ee1f-47c4-a185-e59f07cf29f0"
                                        )
                                    )
                                    .build()
                                // Settings ask for every matching advertisement, aggressive
                                // matching and low-latency scanning.
                                val scanSettings = ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
                                val filters = arrayOf(scanFilter).toList()
                                bluetoothScanner.startScan(filters, scanSettings, scanner.scanCallback)
                                // This flag tells stopScan there is something to stop, and makes
                                // later startScan calls take the already-scanning branch.
                                scanner.isScanning = true
                                started = true
                            }
                        }
                    }

                    scanning = started
                    // Any start that did not succeed leaves the state at error and posts
                    // scanFailed.
                    scanState.value = if (scanning) ScanningState.scanning else ScanningState.error
                    if (!scanning) {
                        scanFailed.postValue(OneShot(Unit))
                    }
                    // Reached whether or not the scan started. The old timer is cancelled first so
                    // repeated calls leave one ObservingTask(this, 3), due 15000 ms later.
                    scanTimer?.cancel()
                    scanTimer = Timer()
                    scanTimer!!.schedule(ObservingTask(this, 3), 15000)
                    scanTimer!!.purge()

                }
            } else {
                // Only reached below API 31 with the GPS provider disabled.
                val tracker = AnalyticsTracker.get()
                val bundle = Bundle()
                bundle.putString("e", "Location not enable")
                tracker.addDeviceInfo(bundle, "bt_scan_notstart")
                scanState.value = ScanningState.error
                locationDisabled.postValue(OneShot(Unit))
            }

        }
    }

    /**
     * Does nothing unless the repository is scanning and, on API 31 and above, BLUETOOTH_SCAN is
     * granted.
     */
    fun stopScan() {

        if ((ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < 31) && scanner.isScanning
        ) {
            if (scanner.bluetoothManager == null) {
                scanner.bluetoothManager =
                    getApplication<Application>().getSystemService(
                        Context.BLUETOOTH_SERVICE
                    ) as BluetoothManager
            }

            val bluetoothManagerScan = scanner.bluetoothManager!!.adapter.bluetoothLeScanner
            // The scanner can be absent once the adapter is off; then only the device cleanup
            // below runs.
            if (bluetoothManagerScan != null) {
                bluetoothManagerScan.stopScan(scanner.scanCallback)
            }

            // Each discovered device's GATT connection is disconnected and then closed, so no
            // connection outlives the scan.
            for(entry in scanner.devices) {
                if (entry.gatt != null) {
                    entry.gatt!!.disconnect()
                }

                if (entry.gatt != null) {
                    entry.gatt!!.close()
                }
            }

            // The list and devicesState are replaced together inside devicesLock, and the
            // collector in init then receives the empty list.
            synchronized(scanner.devicesLock) {
                val empty = listOf<DeviceEntry>()
                scanner.devices = empty
                scanner.devicesState.value = empty
            }
            // Cleared last, so a later startScan performs a fresh start.
            scanner.isScanning = false

        }
    }

    /**
     * The listener is removed first so no connectedEvent is posted after clearing. The timer is
     * cancelled so ObservingTask cannot fire, and then any running scan is stopped.
     */
    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
        scanTimer?.cancel()
        stopScan()
    }


}
