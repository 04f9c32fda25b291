package app.home

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.reconnect.AutoReconnectManager
import suggestion.Stopped
import device.UniDevice

/**
 * Tracks which devices were connected this session to avoid re-suggesting them.
 * When [availableDevices] is not empty, cancels the timer, stops any suggestion
 * and remembers the devices' names.
 */
   suspend fun AutoReconnectSessionTracker(
        manager: AutoReconnectManager,
        availableDevices: androidx.compose.runtime.State<List<UniDevice>>
    ) {

        // With no devices, state and timer are left untouched.
        if (availableDevices.value.isEmpty()) return
            // The timer is cancelled even when the state is already Stopped.
            manager.cancelTimer()
            // Write only on change, so the log line and the state update are not repeated.
            if (manager.state.value != Stopped) {
                AppLogger.info("[AutoReconnect] Stopped: device connected", LogCategory.General)
                manager.state.value = Stopped
            }
            // Track these devices so we don't suggest them again.
            availableDevices.value.let { devices ->
                devices.forEach { manager.seen.add(it.name) }
            }
        }
