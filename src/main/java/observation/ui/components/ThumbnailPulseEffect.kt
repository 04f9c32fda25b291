package observation.ui.components

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

/**
 * Leaves scale at 0.97; only when pulse is true does it wait 150 ms and restore 1.
 */
suspend fun ThumbnailPulseEffect(pulse: Boolean, scale: MutableFloatState) {
    if (pulse) {
        scale.floatValue = 0.97f
        delay(150)
        scale.floatValue = 1f
    } else {
        scale.floatValue = 0.97f
    }
}
