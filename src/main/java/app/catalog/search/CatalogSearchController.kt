package app.catalog.search

import app.discovered.DiscoveredViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The catalog's search field: its text, handed on to [viewModel] as the search query. */
class CatalogSearchController(private val viewModel: DiscoveredViewModel) {
    private val text = MutableStateFlow("")
    val query: StateFlow<String> = text

    fun update(value: String) {
        text.value = value
        viewModel.search(value)
    }
}
