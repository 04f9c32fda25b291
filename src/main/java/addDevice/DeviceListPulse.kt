package addDevice

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Briefly scales the device list up when it grows after it already
 * had items; the first items only mark the list as populated.
 */
internal suspend fun pulseDeviceList(
    items: List<Any?>,
    lastSeenCount: MutableIntState,
    hasItemsState: MutableState<Boolean>,
    busyState: MutableState<Boolean>,
    pulseActiveState: MutableState<Boolean>,
    pulseScale: MutableFloatState,
) {
    val size = items.size
    val prev = lastSeenCount.intValue
    // Stored before any early return, so each call compares with the previous call's size.
    lastSeenCount.intValue = size

    if (size <= prev) return   // only growth animates; shrinking is silent
    if (prev == 0 && size >= 1) {   // first items: mark the list as populated, no pulse
        hasItemsState.value = true
        return
    }
    if (!hasItemsState.value) return
    // Skips while busy or mid-pulse, so pulses never overlap.
    if (busyState.value || pulseActiveState.value) return
    pulseActiveState.value = true
    pulseScale.floatValue = 1.08f
    // Scale 1.08 for 250 ms, then 1 for 300 ms.
    delay(250); pulseScale.floatValue = 1f; delay(300)
    pulseActiveState.value = false
}
