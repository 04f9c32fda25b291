/*
 * Runs a location search for the current query on the IO dispatcher and publishes the results and
 * a loading flag to Compose state.
 */
package app.ui.location

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SearchLocationsTask(
    private val queryState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val context: Context,
    private val resultsState: MutableState<List<MapSearchResult>>
) {
    suspend fun run() {
        // Queries under two characters skip the search and clear the results.
        if (queryState.value.length < 2) {
            resultsState.value = emptyList()
            loadingState.value = false
        } else {
            // The 400 ms wait comes before loading is shown, so cancelling the coroutine here
            // leaves all state unchanged.
            delay(400)
            loadingState.value = true

            val results = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                (AddressSearchTask(context, queryState, null).invokeSuspend(Unit) as List<MapSearchResult>)
            }

            resultsState.value = results
            loadingState.value = false
        }
    }
}
