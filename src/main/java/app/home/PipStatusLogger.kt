/*
 * Polls every 2000 ms and, only while isReady is true and the overlay is hidden, writes one info
 * line. That line combines the shown flag, stream capability, registration state and renderer
 * output count; showPiP and showObs are the values fixed at construction.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.*
import app.logging.*
import app.observation3.*
import kotlinx.coroutines.delay

// Logs the picture-in-picture stream state every two seconds while it is relevant.
class PipStatusLogger(
    private val pipController: VideoStreamManager,
    private val showPiP: Boolean,
    private val showObs: Boolean,
    private val isReady: MutableState<Boolean>,
    private val isOverlayShown: State<Boolean>,
    private val shown: MutableState<Boolean>,
) {
    suspend fun run() {
        // The loop never exits on its own and stops only when the surrounding coroutine is
        // cancelled.
        while (true) {
            delay(2000L)
            if (isReady.value && !isOverlayShown.value) {
                val sparseArray = shown.readStateFlag()
                val canStream = pipController.canStream()
                val isActive = pipController.active
                val egl = pipController.renderer
                // A missing renderer is reported as -1 outputs, which keeps it distinct from a
                // renderer with zero surfaces.
                val outputCount = egl?.outputSurfaces?.size ?: -1
                logInfo(AppLogger.instance, "[Home] PiP state: surfaceReady=$sparseArray, egl=$canStream, registered=$isActive, showPiP=$showPiP, showObs=$showObs, outputs=$outputCount", LogCategory.AppEventManager)
            }
        }
    }
}
