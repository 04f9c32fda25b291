/*
 * Holds search UI state in flows: a loading flag, a set of selected ids and a ready flag.
 */
package app.database

import kotlinx.coroutines.CoroutineScope as createScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class SearchUiState {
    /**
     * createScope is an import alias of CoroutineScope, so a failing child job does not cancel its
     * siblings.
     */
    val scope: CoroutineScope = createScope(SupervisorJob())
    val loadingFlow = MutableStateFlow(false)
    val loading = loadingFlow.asStateFlow()
    val resultFlow = MutableStateFlow(emptySet<Long>())
    val result = resultFlow.asStateFlow()
    val readyFlow = MutableStateFlow(false)

    init {
        readyFlow.asStateFlow()
    }

    /** Adds [id] to the selection, or takes it out when it is already there. */
    fun toggleSelection(id: Long) {
        val ids = resultFlow.value
        // A new set is assigned each time, so collectors see the change; toggling 2 in {1, 2}
        // gives {1}.
        resultFlow.value = if (id in ids) ids - id else ids + id
    }
}
