/*
 * Loads the list only when none is held yet: it awaits the loader, stores the result, then clears
 * the loading flag.
 */
package app.settings3

import androidx.compose.runtime.MutableState

val fetchList: suspend (MutableList<Any>?, suspend () -> List<Any?>, MutableState<List<Any?>?>, MutableState<Boolean>) -> Unit =
    { list: MutableList<Any>?, loader: suspend () -> List<Any?>, listState: MutableState<List<Any?>?>, loadingState: MutableState<Boolean> ->
        if (list == null) {
            val loaded = loader()
            listState.value = loaded
            loadingState.value = false
        }
    }
