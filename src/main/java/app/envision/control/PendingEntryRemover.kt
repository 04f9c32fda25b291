/*
 * After a 3-second delay, removes key from goToJobs and writes the held job under that key, unless
 * the given scope was cancelled meanwhile.
 */
package app.envision.control

import device.UniDeviceJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PendingEntryRemover(
    private val store: EnvisionControlStore,
    private val key: String,
    private val entry: UniDeviceJob
) {
    suspend fun run(scope: CoroutineScope) {
        delay(3000L)
        if (!scope.isActive) return
        store.goToJobs.remove(key)
        store.writeDeviceJob(entry.type, entry.title, key)
    }
}
