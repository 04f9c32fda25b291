package app.science.mission

import androidx.compose.runtime.MutableState

/** MutableState's setter in the call form MissionStateSync writes the form's states with. */
internal fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}
