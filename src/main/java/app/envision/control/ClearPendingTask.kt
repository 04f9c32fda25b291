package app.envision.control

import device.JobType
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ClearPendingTask(
    private val store: EnvisionControlStore,
    private val task: UniDevice,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits 5 seconds; if the given scope was cancelled meanwhile, the pending job is left
        // untouched.
        delay(5_000)
        if (!scope.isActive) return
        // Drop the pending job locally and reset the device's job state.
        store.goToJobs.remove(task.name)
        // Job type NONE is sent with an empty argument for this device.
        store.writeDeviceJob(JobType.NONE, "", task.name)
    }
}
