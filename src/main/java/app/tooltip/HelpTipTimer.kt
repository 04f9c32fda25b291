/*
 * Shows one item's tip after 300 ms, then dismisses it 4 seconds later.
 */
package app.tooltip

import kotlinx.coroutines.delay

internal class HelpTipTimer(
    private val item: GalleryMode
) {
    suspend fun run() {
        delay(300L)
        HelpState._currentItem.value = item
        delay(4000L)
        HelpState.dismiss()
    }
}
