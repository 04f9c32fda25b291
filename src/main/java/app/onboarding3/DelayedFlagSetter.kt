package app.onboarding3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/** Sets [targetFlag] after 500 ms unless [sourceFlag] is true. */
suspend fun delayedFlagSetter(sourceFlag: State<Boolean>, targetFlag: MutableState<Boolean>) {
    if (sourceFlag.value) return
    delay(500)
    // This re-checks after the delay, since sourceFlag may have turned true meanwhile.
    if (!sourceFlag.value && !targetFlag.value) targetFlag.value = true
}
