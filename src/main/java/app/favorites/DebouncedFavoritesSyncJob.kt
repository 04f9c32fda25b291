/*
 * Waits the store's debounce period, logs which favorite fired it, then calls the store's
 * pending-change sync, which takes no item, so the favorite appears only in the log.
 */
package app.favorites

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.favorites.model.UniFavoriteItem
import kotlinx.coroutines.delay

class DebouncedFavoritesSyncJob(private val repository: FavoritesStore, private val favorite: UniFavoriteItem){
    suspend fun run() {
            // Cancelling the coroutine during this wait ends the job before it logs or syncs.
            delay(repository.debounceMs)
            AppLogger.logInfo(
                "[Favorites] Debounce fired for ${favorite.id}, starting sync…",
                LogCategory.AppFirestore,
            )
            repository.syncPendingChanges()
        }
    }
