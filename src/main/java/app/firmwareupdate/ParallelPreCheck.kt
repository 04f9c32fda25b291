/*
 * Fans out three pre-check steps as async children of the caller's scope and joins their results.
 */
package app.firmwareupdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ParallelPreCheck(private val owner: EnvisionUpdateController) {
    /** Runs the three pre-checks concurrently and returns their results in launch order. */
    suspend fun run(scope: CoroutineScope): Triple<Any?, Any?, Boolean> {
        val batteryD = scope.async { CheckUpdatePending(owner).run() }
        val usbD = scope.async { LoadSessionState(owner).run() }
        val busyD = scope.async { BusyPreCheck(owner).run() }
        // All three steps already run concurrently, so awaiting in order waits only as long as the
        // slowest one. An exception thrown by a step is rethrown by its await.
        val battery = batteryD.await()
        val usbPower = usbD.await()
        val blockingNotification = busyD.await()
        // The first slot holds the CheckUpdatePending result (the owner's USB power check), the
        // second the LoadSessionState result (the battery level check), and the third the busy
        // verdict.
        return Triple(battery, usbPower, blockingNotification)
    }
}
