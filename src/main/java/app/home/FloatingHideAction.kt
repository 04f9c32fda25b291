/*
 * Waits 300 ms, clears the visible flag, then calls dismiss on the store.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.tour2.ContextualArticleStore
import kotlinx.coroutines.delay

suspend fun FloatingHideAction(callback: ContextualArticleStore, visible: MutableState<Boolean>) {
    delay(300)
    visible.value = false
    callback.dismiss()
}
