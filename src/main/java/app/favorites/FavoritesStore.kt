/*
 * Keeps the signed-in account's favorite sky objects in memory and syncs local changes to
 * Firestore. Each add or remove updates the in-memory list and ID set at once, is recorded in a
 * pending queue, and starts a per-item 3-second debounce timer. When a timer fires, the whole
 * queue is flushed to Firestore, as one batch when there are several changes or one call per
 * change otherwise. A fetch loads the cache, then the server, and after each step re-applies the
 * still-queued changes so that unsynced toggles stay visible.
 */
package app.favorites

import app.auth.AccountRepository
import app.auth.model.AccountState
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import com.google.firebase.firestore.DocumentSnapshot
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.FavoriteItem as FavoriteItemRef
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.FavoriteItems as FavoriteItemsRef
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter as FirestoreRoutes
import favoritemodel.FavoriteItem
import favoritemodel.FavoriteItemType
import favorites.sync.FavoriteAction
import favorites.sync.FavoritePendingQueue
import favoritesync.PendingFavoriteChange
import firestore.FirestoreBatch
import app.firestore.config.BackendType
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logErrorMessage
import app.logging.logInfo
import app.logging.logWarning
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FavoritesStore(
    private val authRepository: AccountRepository,
    private val firestoreRoutes: FirestoreRoutes,
    private val remoteDataSource: FavoritePendingQueue
) {

    /**
     * SupervisorJob keeps one failed debounce or clear job from cancelling the others; with no
     * dispatcher given, the jobs run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private val _items = MutableStateFlow<List<FavoriteItem>>(emptyList())
    val items: StateFlow<List<FavoriteItem>> = _items.asStateFlow()

    /**
     * Kept in step with the items list so membership checks are set lookups; every writer below
     * updates both flows together.
     */
    private val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds.asStateFlow()

    /**
     * True only while fetchFavorites runs; it is set back to false after both fetch attempts,
     * whether or not they succeeded.
     */
    val isFetching = MutableStateFlow(false)

    /**
     * Set by fetchFavorites even when both the cache and server reads fail, and reset by clearAll.
     */
    val hasLoaded = MutableStateFlow(false)

    val lastError = MutableStateFlow<String?>(null)

    /**
     * Holds one debounce job per favorite ID, so toggling the same ID again cancels its timer
     * while timers for other IDs keep running.
     */
    private val pendingJobs = mutableMapOf<String, Job>()
    private val debounceMs = 3000L

    private val pageSize = 100

    init {
        AppLogger.logInfo("[Favorites] Store initialized", LogCategory.AppFirestore)
    }

    fun isFavorite(id: String): Boolean {
        return _favoriteIds.value.contains(id)
    }

    /**
     * Returns true when the toggle was applied, which only happens in the Authenticated and
     * WaitingConfirmation states; any other state leaves everything unchanged and returns false.
     */
    suspend fun toggleFavorite(item: SkyObject): Boolean {
        // The "nil" fallback is used only in the log line, never as a real ID.
        val currentUid = authRepository.currentUid() ?: "nil"
        val status = authRepository.state.value
        val anonymous = authRepository.isAnonymous

        AppLogger.logInfo("[Favorites] toggleFavorite called — uid: $currentUid, userStatus: $status, isAnonymous: $anonymous, item: ${item.getResourceKey()} (${item.getIdentifier()})", LogCategory.AppFirestore)

        return when (status) {
            AccountState.Authenticated, AccountState.WaitingConfirmation -> {
                // The decision uses the resource key, the same value addFavorite stores as the
                // item ID, so a toggle always matches the stored entry.
                val currentlyFavorited = _favoriteIds.value.contains(item.getResourceKey())

                AppLogger.logInfo("[Favorites] currentlyFavorited: $currentlyFavorited → will ${if (currentlyFavorited) "REMOVE" else "ADD"}", LogCategory.AppFirestore)

                if (currentlyFavorited) {
                    removeFavorite(item.getResourceKey())
                } else {
                    addFavorite(item)
                }
                true
            }
            else -> {
                AppLogger.logWarning("[Favorites] BLOCKED — user has no account (status: $status, isAnonymous: $anonymous), cannot toggle favorite", LogCategory.AppFirestore)
                false
            }
        }
    }

    suspend fun addFavorite(item: SkyObject) {
        // Only Celestial and Terrestrial objects can be stored; any other SkyObject returns here
        // before local state or the queue is touched.
        val favoriteItem = when (item) {
            is Celestial -> FavoriteItem(
                id = item.getResourceKey(),
                type = FavoriteItemType.Celestial,
                objectUid = item.obj.fentavelID.toString(),
                identifier = item.getIdentifier(),
                name = item.getLocalizedName(),
                imageName = item.getIconKey(),
                category = item.getTypeLabel()
            )
            is Terrestrial -> FavoriteItem(
                id = item.getResourceKey(),
                type = FavoriteItemType.Terrestrial,
                objectUid = item.poi?.id?.toString() ?: "",
                identifier = item.getIdentifier(),
                name = item.getLocalizedName(),
                imageName = item.getIconKey(),
                category = item.getTypeLabel()
            )
            else -> return
        }

        val currentUid = authRepository.currentUid() ?: "nil"
        AppLogger.logInfo("[Favorites] ADD — id: ${favoriteItem.id}, name: ${favoriteItem.identifier}, uid: $currentUid", LogCategory.AppFirestore)

        // Adding an ID that is already present leaves the list unchanged, so it gets no duplicate,
        // but the Add is still queued and the timer restarted below.
        if (!_favoriteIds.value.contains(favoriteItem.id)) {
            _items.value += favoriteItem
            _favoriteIds.value += favoriteItem.id
            AppLogger.logInfo("[Favorites] Local state updated — favoriteIds count: ${_favoriteIds.value.size}", LogCategory.AppFirestore)
        } else {
            AppLogger.logInfo("[Favorites] Already in local state, skipping local update", LogCategory.AppFirestore)
        }
        remoteDataSource.enqueue(
            PendingFavoriteChange(favoriteItem.id, FavoriteAction.Add, favoriteItem)
        )

        // Restart the debounce window so rapid toggles are synced once
        pendingJobs[favoriteItem.id]?.cancel()
        // The timer flushes the whole queue, not just this ID. For example, toggling one ID at 0
        // s, 1 s and 2 s gives a single sync near 5 s, while two different IDs start two timers
        // and the second may find the queue already empty.
        pendingJobs[favoriteItem.id] = scope.launch {
            delay(debounceMs)
            syncPendingChanges()
        }
        AppLogger.logInfo("[Favorites] Debounce timer started (${debounceMs}ms) for ${favoriteItem.id}", LogCategory.AppFirestore)
    }

    suspend fun removeFavorite(id: String) {
        // A Remove is queued even if the ID was not a local favorite, so the server delete is
        // attempted anyway.
        _items.value = _items.value.filter { it.id != id }
        _favoriteIds.value -= id
        remoteDataSource.enqueue(
            PendingFavoriteChange(id, FavoriteAction.Remove, null)
        )

        pendingJobs[id]?.cancel()
        pendingJobs[id] = scope.launch {
            delay(debounceMs)
            syncPendingChanges()
        }

        AppLogger.logInfo("[Favorites] Removed favorite: $id (debounce started)", LogCategory.AppFirestore)
    }

    fun clearAll() {
        _items.value = emptyList()
        _favoriteIds.value = emptySet()
        hasLoaded.value = false
        lastError.value = null
        // Cancelling the timers first stops a pending flush from running against the queue that is
        // being cleared.
        pendingJobs.values.forEach { it.cancel() }
        pendingJobs.clear()
        // The queue is cleared in a separate coroutine, so this function returns before the queue
        // is empty.
        scope.launch {
            remoteDataSource.clear()
        }
        AppLogger.logInfo("[Favorites] Cleared all favorites", LogCategory.AppFirestore)
    }

    fun replaceItems(newItems: List<FavoriteItem>) {
        _items.value = newItems
        // The ID set is derived from the new list; a duplicate ID appears once in the set but
        // stays twice in the list.
        _favoriteIds.value = newItems.map { it.id }.toSet()
    }

    /**
     * Reads the favorites collection page by page, using each page's last document as the cursor
     * for the next. For example, 250 documents at 100 per page come back as pages of 100, 100 and
     * 50, assuming the client reports hasMore as false after the last page. An exception on any
     * page discards the pages read so far.
     */
    private suspend fun queryPaginated(
        uid: String,
        fetchSource: BackendType,
        ): List<FavoriteItem> {
        val allItems = mutableListOf<FavoriteItem>()
        val itemsRef = FavoriteItemsRef(uid)
        var currentLastDocument: DocumentSnapshot? = null
        var hasMore = true

        while (hasMore) {
            val result = firestoreRoutes.client.queryPage<FavoriteItem>(
                path = itemsRef.path(),
                lastDocument = currentLastDocument,
                limit = pageSize,
                fetchSource = fetchSource
            )

            allItems.addAll(result.documents)
            currentLastDocument = result.lastDocument
            hasMore = result.hasMore
        }

        return allItems
    }

    suspend fun fetchFavorites() {
        val uid = authRepository.currentUid()
        val status = authRepository.state.value
        val anonymous = authRepository.isAnonymous

        AppLogger.logInfo("[Favorites] fetchFavorites called — userStatus: $status, isAnonymous: $anonymous, uid: ${uid ?: "nil"}", LogCategory.AppFirestore)

        // Fetching needs a real, non-anonymous account; in either blocked case the flags below are
        // left untouched.
        if (uid == null) {
            AppLogger.logWarning("[Favorites] FETCH BLOCKED — no user UID", LogCategory.AppFirestore)
            return
        }

        if (anonymous) {
            AppLogger.logWarning("[Favorites] FETCH BLOCKED — user is anonymous (uid: $uid)", LogCategory.AppFirestore)
            return
        }

        isFetching.value = true
        lastError.value = null

        try {
            // The cache result is shown first so the list fills quickly, then replaced by the
            // server result below.
            val cacheDocuments = queryPaginated(uid, BackendType.Cache)
            replaceItems(cacheDocuments)
            mergePendingChanges()
            AppLogger.logInfo("[Favorites] Cache: ${cacheDocuments.size} items + pending merged → ${_items.value.size} total", LogCategory.AppFirestore)
        } catch (e: Exception) {
            AppLogger.logWarning("[Favorites] Cache fetch failed: ${e.message}", LogCategory.AppFirestore)
            // If the cache read fails, the queued changes are still applied on top of whatever
            // items are already held.
            mergePendingChanges()
        }

        try {
            val serverDocuments = queryPaginated(uid, BackendType.Server)
            replaceItems(serverDocuments)
            mergePendingChanges()
            AppLogger.logInfo("[Favorites] Server: ${serverDocuments.size} items + pending merged → ${_items.value.size} total", LogCategory.AppFirestore)
        } catch (e: Exception) {
            // If the server read fails, the cache list plus queued changes stays as the current
            // state.
            AppLogger.logInfo("[Favorites] Server fetch failed (offline?), keeping cache + pending: ${e.message}", LogCategory.AppFirestore)
        }

        hasLoaded.value = true
        isFetching.value = false
    }

    // Re-applies queued local changes on top of the current items
    private suspend fun mergePendingChanges() {
        val pendingChanges = remoteDataSource.getAll()
        if (pendingChanges.isEmpty()) return

        val mergedItems = _items.value.toMutableList()
        val mergedIds = _favoriteIds.value.toMutableSet()

        for (change in pendingChanges) {
            when (change.action) {
                FavoriteAction.Add -> {
                    val item = change.item
                    if (item != null && item.id !in mergedIds) {
                        mergedItems += item
                        mergedIds += item.id
                    }
                }
                FavoriteAction.Remove -> {
                    mergedItems.removeAll { it.id == change.id }
                    mergedIds -= change.id
                }
            }
        }

        _items.value = mergedItems
        _favoriteIds.value = mergedIds
        AppLogger.logInfo("[Favorites] Merged ${pendingChanges.size} pending changes", LogCategory.AppFirestore)
    }

    suspend fun syncPendingChanges() {
        val uid = authRepository.currentUid()
        if (uid == null) {
            AppLogger.logErrorMessage("[Favorites] SYNC BLOCKED — no user UID", LogCategory.AppFirestore)
            return
        }

        val changes = remoteDataSource.getAll()
        if (changes.isEmpty()) {
            AppLogger.logInfo("[Favorites] No pending changes to sync", LogCategory.AppFirestore)
            return
        }

        AppLogger.logInfo("[Favorites] Syncing ${changes.size} pending changes — uid: $uid", LogCategory.AppFirestore)

        // Adds without an item are left out here, so they do not count toward the batch threshold
        // and are never written by a batch.
        val adds = changes.filter { it.action == FavoriteAction.Add && it.item != null }
        val removes = changes.filter { it.action == FavoriteAction.Remove }

        // Two or more usable changes go through one batch; a single change, or a queue holding
        // only item-less adds, goes through the per-change path.
        if (adds.size + removes.size > 1) {
            batchSync(uid, adds, removes)
            return
        }

        for (change in changes) {
            syncSingleChange(uid, change)
        }
    }

    private suspend fun batchSync(
        uid: String,
        adds: List<PendingFavoriteChange>,
        removes: List<PendingFavoriteChange>
    ) {
        val firestore = firestoreRoutes.client
        // All sets and deletes are collected into one batch and written in the single commit
        // below.
        val batch = FirestoreBatch(firestore.firestore, firestore.config)
        val failedAddIds = mutableSetOf<String>()

        for (change in adds) {
            val item = change.item ?: continue
            try {
                val favoriteItemRef = FavoriteItemRef(uid, item.id)
                batch.set(favoriteItemRef.path(), item)
            } catch (e: Exception) {
                AppLogger.logErrorMessage("[Favorites] Failed to add to batch: ${e.message}", LogCategory.AppFirestore)
                // An add that could not be placed in the batch stays queued for a later sync,
                // because its ID is left out of the removal after commit.
                failedAddIds += change.id
            }
        }

        for (change in removes) {
            val favoriteItemRef = FavoriteItemRef(uid, change.id)
            batch.delete(favoriteItemRef.path())
        }

        try {
            batch.commit()

            val addIds = adds.map { it.id }.filter { it !in failedAddIds }
            val removeIds = removes.map { it.id }
            // Changes leave the queue only after a successful commit; if the commit throws, every
            // change stays queued for the next flush.
            remoteDataSource.removeAll(removeIds + addIds)
            AppLogger.logInfo("[Favorites] BATCH SYNC SUCCESS — ${adds.size} adds, ${removes.size} removes, uid: $uid", LogCategory.AppFirestore)

        } catch (e: Exception) {
            AppLogger.logErrorMessage("[Favorites] BATCH SYNC FAILED — ${adds.size} adds, ${removes.size} removes — error: ${e.message}", LogCategory.AppFirestore)
        }
    }

    private suspend fun syncSingleChange(uid: String, change: PendingFavoriteChange) {
        val favoriteItemRef = FavoriteItemRef(uid, change.id)
        AppLogger.logInfo("[Favorites] syncSingleChange — action: ${change.action.rawValue}, id: ${change.id}, path: ${favoriteItemRef.path()}", LogCategory.AppFirestore)
        try {
            when (change.action) {
                FavoriteAction.Add -> {
                    val item = change.item
                    if (item == null) {
                        AppLogger.logErrorMessage("[Favorites] SYNC ERROR — add change has null item for ${change.id}", LogCategory.AppFirestore)
                        // Returning here skips the queue removal, so this change stays queued.
                        return
                    }
                    firestoreRoutes.setFavoriteItem(favoriteItemRef, item, false)
                }
                FavoriteAction.Remove -> {
                    firestoreRoutes.deleteFavoriteItem(favoriteItemRef)
                }
            }
            // Reached only when the Firestore call did not throw, so a failed change stays queued
            // for the next flush.
            remoteDataSource.remove(change.id)
            AppLogger.logInfo("[Favorites] SYNC SUCCESS — ${change.action.rawValue} for ${change.id}", LogCategory.AppFirestore)
        } catch (e: Exception) {
            AppLogger.logErrorMessage("[Favorites] SYNC FAILED — ${change.action.rawValue} for ${change.id} — error: ${e.message}", LogCategory.AppFirestore)
        }
    }

}
