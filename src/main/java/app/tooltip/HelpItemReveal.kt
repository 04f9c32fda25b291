/*
 * Adds each GalleryMode entry to HelpState's item list, one every 150 milliseconds.
 */
package app.tooltip

import kotlinx.coroutines.delay

internal object HelpItemReveal {
    suspend fun reveal() {
        GalleryMode.entries.forEach { item ->
            delay(150L)
            HelpState._items.value = HelpState._items.value + item
        }
    }
}
