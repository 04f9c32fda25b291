package app.resources

import androidx.compose.runtime.MutableState
import mivelor.AppContext

/** Puts the text of string resource [resId] into [target] (the science form's field errors). */
fun setStringRes(resId: Int, target: MutableState<String?>) {
    target.value = AppContext.get().getString(resId)
}
