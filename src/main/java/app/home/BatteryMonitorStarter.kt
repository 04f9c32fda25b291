/*
 * Starts the battery-warning loop at most once per held job: this suspend callback launches
 * BatteryMonitorLoop in the manager's own scope and stores the job on the manager. Later calls
 * only log and return while that job is still held.
 */
package app.home

import battery.BatteryMonitorLoop
import app.status.BatteryWarningManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logInfo

class BatteryMonitorStarter(
    private val monitor: BatteryWarningManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A non-null warningJob is the only guard against starting a second loop, and this method
        // never clears it.
        if (monitor.warningJob != null) {
            AppLogger.instance.logDebug("[BatteryWarning] Already monitoring", LogCategory.General)
            return
        }

        AppLogger.instance.logInfo("[BatteryWarning] Starting battery monitoring (all connected devices)", LogCategory.General)

        // The loop is launched in monitor.scope, not in the scope passed to invoke, so its
        // lifetime follows the manager rather than the caller.
        monitor.warningJob = monitor.scope.launch(block = BatteryMonitorLoop(monitor))
    }
}
