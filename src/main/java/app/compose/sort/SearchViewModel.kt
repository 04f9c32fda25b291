/*
 * Holds the search overlay's query and SearchUiState as StateFlows on a main-dispatcher scope.
 * updateQuery cancels the previous search job before it starts a new one, and a blank query goes
 * straight to Idle without searching. A cancelled search rethrows its cancellation, so it never
 * writes over newer state. Other exceptions become Error with their message.
 */
package app.compose.sort

import app.catalog.CatalogStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The search overlay's query and results: each new query replaces the running search of the
 * catalog store, so an older, slower search can't overwrite newer results.
 */
class SearchViewModel(private val catalogStore: CatalogStore) {

    /**
     * The SupervisorJob keeps one failed search from cancelling the scope, so later searches can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var searchJob: Job? = null

    private val _queryState = MutableStateFlow("")
    val queryState: StateFlow<String> = _queryState.asStateFlow()

    private val _resultsFlow = MutableStateFlow<SearchUiState>(SearchUiState.Idle)
    val resultsFlow: StateFlow<SearchUiState> = _resultsFlow.asStateFlow()

    fun updateQuery(query: String) {
        _queryState.value = query
        // Cancelled before the blank check, so clearing the text also stops a running search.
        searchJob?.cancel()
        if (query.isBlank()) {
            _resultsFlow.value = SearchUiState.Idle
            return
        }
        // Loading is shown right away, before the coroutine starts.
        _resultsFlow.value = SearchUiState.Loading
        searchJob = scope.launch {
            _resultsFlow.value = try {
                // Only the trimmed query is searched. For example, "  m31 " searches "m31".
                val results = catalogStore.search(query.trim())
                if (results.isEmpty()) SearchUiState.NoResults else SearchUiState.Results(results)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SearchUiState.Error(e.message)
            }
        }
    }

    fun clearResults() {
        searchJob?.cancel()
        _queryState.value = ""
        _resultsFlow.value = SearchUiState.Idle
    }
}
