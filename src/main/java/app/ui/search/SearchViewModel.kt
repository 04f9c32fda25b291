/*
 * Backs a search screen with Compose state that the UI reads and that onQueryChanged alone writes.
 * Each call stores the query, cancels the previous search, rejects short or long input at once,
 * logs an analytics event and starts a name search on a background dispatcher. Each hit becomes a
 * display name plus the range of the query inside it, and the list and status are posted back on
 * the main thread. The job reference is kept between calls so that a new keystroke can cancel an
 * older search.
 */
package app.ui.search

import android.app.Application
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.bodies.query.SkyDatabaseManager
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.EVMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import reflect.isNotBlank
import reflect.withPrefix
import search.SearchItemData

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    val queryState = mutableStateOf("")
    val resultsState = mutableStateOf<List<SearchItemData>>(emptyList())
    val statusState = mutableStateOf<SearchState>(SearchState.EmptyField)

    private var searchJob: Job? = null

    fun onQueryChanged(newStr: String) {
        queryState.value = newStr.take(MAX_QUERY_LEN)
        // The result update launched below is a child of this job, so cancelling it also drops a
        // pending update for an older query.
        searchJob?.cancel()

        // Here, we manually cancel the prior search request :
        searchJob = null

        // A query of fewer than two non-space characters clears the results without searching.
        if (newStr.trim().length < 2) {
            statusState.value = SearchState.EmptyField
            resultsState.value = emptyList()
            return
        }

        // queries longer than 30 characters give no result
        if (newStr.length > 30) {
            statusState.value = SearchState.NoResult
            resultsState.value = emptyList()
            return
        }

        AnalyticsTracker.instance.logEvent(
            Bundle().apply {
                putString("search_term", newStr)
            }, "search")

        searchJob = viewModelScope.launch(Dispatchers.Default) {
            val db = SkyDatabaseManager.instance
            val app = AppController.instance

            // The mode and telescope settings are passed on to the database search.
            val isDemo = app.linkManager.settings.mode == EVMode.Demo
            val telescope = app.linkManager.settings.telescope

            val objects = db.searchByName(newStr, isDemo, telescope)

            // figuring out the highlight location : if the name is not to be found, the range is (0, 0)
            val res = objects.map { obj ->
                // display name: alternate name, name, then the first catalogue designation available
                val outputStr = if (obj.nameAlt.isNotBlank()) {
                    obj.nameAlt!!
                } else if (obj.name.isNotBlank()) {
                    obj.name!!
                } else if (obj.messierId.isNotBlank()) {
                    obj.messierId!!.withPrefix("M")
                } else if (obj.ngcId.isNotBlank()) {
                    obj.ngcId!!.withPrefix("NGC ")
                } else if (obj.icId.isNotBlank()) {
                    obj.icId!!.withPrefix("IC ")
                } else if (obj.barnardId.isNotBlank()) {
                    obj.barnardId!!.withPrefix("Barnard ")
                } else if (obj.caldwellId.isNotBlank()) {
                    obj.caldwellId!!.withPrefix("Caldwell ")
                } else {
                    "----------"
                }

                val messier = if (obj.messierId.isNotBlank()) {
                    obj.messierId!!.withPrefix("M")
                } else {
                    null
                }

                // A Messier designation that differs from the chosen name is put in front of it.
                val totalName = if (messier != null && messier != outputStr) {
                    "$messier - $outputStr"
                } else {
                    outputStr
                }

                // The match ignores case. For the name "Andromeda Galaxy" and the query "gal",
                // found is 10, giving the range 10 to 13. A query that is not in the name, for
                // example one with a trailing space, gives the range (0, 0).
                val found = totalName.indexOf(newStr, 0, true)
                val start = if (found != -1) found else 0
                val end = if (found != -1) start + newStr.length else 0

                SearchItemData(start, end, obj.fentavelId, totalName)
            }

            // Compose state is written on the main thread.
            launch(Dispatchers.Main) {
                resultsState.value = res
                statusState.value = if (res.isEmpty()) SearchState.NoResult else SearchState.ResultFound
            }
        }
    }

    companion object {
        const val MAX_QUERY_LEN = 200
    }
}
