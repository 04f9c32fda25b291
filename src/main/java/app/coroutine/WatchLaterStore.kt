/*
 * Keeps an observable, ordered watch-later list of sky objects in a StateFlow and logs each
 * change. add works as a toggle keyed by id, remove drops every entry with that id, and refresh
 * swaps each entry for the catalog's current copy while keeping list order. Readers observe
 * itemsFlow or read count, and every change replaces the whole list, so collectors see a new
 * value.
 */
package app.coroutine

import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class WatchLaterStore( private val repository: CatalogStore) {

    private val items=  MutableStateFlow<List<SkyObject>>( emptyList()  )


    val itemsFlow = items.asStateFlow()

    val count: Int get() = items.value.size

    init {
        AppLogger.logInfo("[WatchLater] Store initialized", LogCategory. AppArticles)
    }

    suspend fun refresh() {
        val freshItems = items.value.map { oldItem ->
            oldItem.refreshedWith(repository)
        }
        // Indexing by id lets the second pass keep the original order; when ids repeat, the last
        // refreshed copy wins.
        val freshById = freshItems.associateBy { it.id }
        items.value = items.value.map { oldItem ->
            freshById[oldItem.id] ?: oldItem
        }
        AppLogger.logInfo("[WatchLater] Refreshed ${items.value.size} items", LogCategory. AppArticles)
    }

    fun add(item : SkyObject) {
        // An id that is already queued gets removed instead of added again.
        if (items.value.any { it.id  == item.id  }) {
            remove( item )
            return
        }
        // Verificar si ya existe
        if (items.value.any { it.id  == item.id  }) {
            AppLogger.logInfo("[WatchLater] Item already in queue: ${item.name}", LogCategory. AppArticles)
            return
        }
         items.value += item

        AppLogger.logInfo("[WatchLater] Added: ${item.name} (count: ${items.value.size})", LogCategory. AppArticles)
    }

    fun remove(item: SkyObject) {
        items.value = items.value.filter { it.id  != item.id  }
        AppLogger.logInfo("[WatchLater] Removed: ${item.name} (count: ${items.value.size})", LogCategory. AppArticles)
    }

}

/**
 * The catalog's current copy of a sky object (its visibility and time lapses move with time); a
 * place, or an object that the catalog no longer holds, stays as it is.
 */
suspend fun SkyObject.refreshedWith(repository: CatalogStore): SkyObject =
    (this as? app.catalog3.Celestial)?.let { repository.getCatalogItem(it.obj.fentavelID.toLong()) } ?: this
