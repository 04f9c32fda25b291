/*
 * Holds one observable flag, false at first, for composables to read.
 */
package app.ui.border

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class HandoffState {
    @JvmField val active: MutableState<Boolean> = mutableStateOf(false)
}
