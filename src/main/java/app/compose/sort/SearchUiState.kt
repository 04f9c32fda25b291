package app.compose.sort

import app.catalog3.CatalogSearchResult

/** Where the sky search overlay stands: nothing typed, searching, results, nothing found, or failed. */
sealed class SearchUiState {
    object Idle : SearchUiState()

    object Loading : SearchUiState()

    data class Results(val results: List<CatalogSearchResult>) : SearchUiState()

    object NoResults : SearchUiState()

    data class Error(val message: String?) : SearchUiState()
}
