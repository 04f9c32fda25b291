package app.sheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Whether a sheet's drag gestures are locked; UniModalBottomSheet reads it. */
class SheetGestureLock {
    val isLocked: MutableState<Boolean> = mutableStateOf(false)
}
