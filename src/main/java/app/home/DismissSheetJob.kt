/*
 * Waits 300 ms, then clears the visibility flag before telling the store to dismiss.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.tour2.ContextualArticleStore
import kotlinx.coroutines.delay

class DismissSheetJob(private val controller: ContextualArticleStore, private val visible: MutableState<Boolean>) {

    suspend fun run() {
        delay(300L)
        visible.value = false
        controller.dismiss()
    }

}
