/*
 * Publishes at most one battery warning at a time through a StateFlow that starts as null. show
 * builds the text from a localized format string plus the device name and overwrites whatever
 * warning was published before. Collectors see only the latest value.
 */
package app.status

import android.content.Context
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BatteryWarningManager(
    private val context: Context,
    val repository: DevicesStateStore
) {
    private val scope = CoroutineScope(SupervisorJob())
    private var dismissJob: Job? = null

    private val _message = MutableStateFlow<BatteryWarningInfo?>(null)
    /**
     * Read-only view for collectors; only this class writes through _message.
     */
    val message: StateFlow<BatteryWarningInfo?> = _message.asStateFlow()

    private val cache = mutableMapOf<String, BatteryWarningInfo>()


    private var lastUpdateTime: Long = 0L


    fun show(level: BootloaderMigrationStep, deviceName: String) {
        // The step's argument fills the battery_level_format string resource, so the number shown
        // comes from the step.
        val batteryMsg = context.getString(R.string.battery_level_format, level.argument)
        // Example: device name "pod" gives "POD: " followed by the formatted battery text.
        val displayMsg = "${deviceName.uppercase()}: $batteryMsg"
        // The step's own style becomes the warning's severity.
        _message.value = BatteryWarningInfo(displayMsg, level.style, level)
    }


}
