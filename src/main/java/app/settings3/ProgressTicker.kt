/*
 * Simulates calibration progress once per second while the shared calibration state stays
 * InProgress, bumping a caller-owned seconds counter and deriving a progress fraction from it.
 */
package app.settings3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.math.pow

/**
 * Ticker simulating progress while the calibration is in progress.
 */
private suspend fun ProgressTicker(
    calibrationState: MutableState<CalibrationState>,
    executionTimeSec: MutableIntState,
    calibrationProgress: MutableFloatState
) {
    // Returns at once, touching neither counter nor progress, unless the state is InProgress when
    // called.
    if (calibrationState.value != CalibrationState.InProgress && calibrationState.value != CalibrationState.InProgress) return
    
    // Simple progress simulation: reach 90% over 80 seconds.
    // After 80 seconds, slowly approach 99% (diminishing returns).
    
    delay(1000)
    while (true) {
        executionTimeSec.intValue += 1
        calibrationProgress.floatValue = when {
            executionTimeSec.intValue <= 1 -> 0f
            // Linear ramp: counter 40 gives 39/79*0.9 ≈ 0.444; counter 80 falls through to the
            // curve below, giving exactly 0.9; counter 90 gives 0.99-0.09*0.9^10 ≈ 0.959, never
            // reaching 0.99.
            executionTimeSec.intValue - 1 < 79 -> (executionTimeSec.intValue - 1).toFloat() / 79 * 0.9f
            else -> 0.99f - ((0.99f - 0.9f) * 0.9f.pow(executionTimeSec.intValue - 80))
        }
        
        // Checked after updating, so one last tick is written after the state leaves InProgress.
        if (calibrationState.value != CalibrationState.InProgress) break
        delay(1000)
    }
}
