/*
 * Holds shared help-tip state as StateFlows: a visibility flag, the list of revealed items and the
 * tip currently shown. Code in this package writes the internal mutable flows directly. Outside
 * readers get only read-only views.
 */
package app.tooltip

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.CoroutineScope

object HelpState {
    val scope = CoroutineScope(SupervisorJob())

    private val _visible = MutableStateFlow(false)
    val visible = _visible.asStateFlow()

    internal val _items = MutableStateFlow(emptyList<GalleryMode>())
    val items = _items.asStateFlow()

    internal val _currentItem = MutableStateFlow<GalleryMode?>(null)
    val currentItem = _currentItem.asStateFlow()

    private val shownItems = mutableMapOf<GalleryMode, Boolean>()

    private var revealJob: Job? = null
    private var dismissJob: Job? = null

    @JvmStatic
    fun dismiss() {
        // Cancels any pending dismiss job before clearing the current tip.
        dismissJob?.cancel()
        dismissJob = null
        _currentItem.value = null
    }

    fun getSeenItems(): MutableMap<GalleryMode, Boolean> {
        return shownItems
    }
}
