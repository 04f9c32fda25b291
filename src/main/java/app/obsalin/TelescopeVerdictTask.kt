package app.obsalin

import app.discovery.AppController
import app.discovery.currentState
import app.discovery.ViewMode
import device.UniDevice
import kotlinx.coroutines.delay

class TelescopeVerdictTask(
    private val bridge: AppStateBridge,
    private val device: UniDevice,
    private val verdict: Boolean,
) {
    /**
     * Waits 200 ms first. If currentState throws, this is treated like missing goto info.
     */
    suspend fun run() {
        delay(200)
        val state = runCatching {
            AppController.get().linkManager.currentState()
        }.getOrNull()
        val info = state?.goToInfo
        val resolved = if (info != null) {
            // An accepted goto counts only with the flag set or while in sun mode
            info.accepted && (state!!.afdInfo.enabled || state.pipelineMode == ViewMode.SUN)
        } else {
            // Without goto info the caller's verdict is used as is
            verdict
        }
        bridge.dispatchGotoVerdict(device, resolved, if (info != null) "telescope verdict, deferred" else "tracking proxy, deferred")
        // Cleared only after the verdict is dispatched.
        bridge.alignmentJob = null
    }
}
