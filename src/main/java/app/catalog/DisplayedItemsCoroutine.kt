/*
 * Rebuilds the displayed item list. It filters and sorts the store's objects on the IO dispatcher,
 * publishes the result to searchResults, and then logs how many entries are celestial and how many
 * are terrestrial.
 */
package app.catalog

import app.catalog3.Celestial
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui.theme.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class DisplayedItemsCoroutine(
    private val store: CatalogStore,
) {

    suspend fun run() {
        // The time is read once, so every recommendation score in this pass uses the same instant.
        val nowMillis = Theme.now().toEpochMillis()
        val witsItems = withContext(Dispatchers.IO) { WitsSortingCoroutine(store, nowMillis).sort() }
        store.searchResults.value = witsItems

        val celestialCount = witsItems.count { it is Celestial }
        val terrestrialCount = witsItems.count { it !is Celestial }
        AppLogger.logDebug(
            "[CatalogStore] displayedItems updated: " + witsItems.size + " total (celestial: " +
                celestialCount + ", terrestrial: " + terrestrialCount + ")",
            LogCategory.Catalog)
    }
}
