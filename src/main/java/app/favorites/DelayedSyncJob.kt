/*
 * Waits the store's debounce period, then runs its pending-change sync.
 */
package app.favorites

import kotlinx.coroutines.delay

class DelayedSyncJob(private val repository: FavoritesStore){
    suspend fun run(){
        delay(repository.debounceMs)
        repository.syncPendingChanges()
    }

    }
