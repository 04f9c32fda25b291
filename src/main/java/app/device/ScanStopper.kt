/*
 * Drains the manager's queue, clearing autoConnectJob even if draining throws.
 */
package app.device

class ScanStopper(private val manager: DeviceLogic) {
    suspend fun run() {
        try {
            manager.drainQueue()
        } finally {
            manager.autoConnectJob = null
        }
    }
}
