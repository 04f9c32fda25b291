package favorites.sync

import android.content.Context
import favoritesync.PendingFavoriteChange
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** The favorite changes that are not synced yet, under their name in the sync code. */
typealias UniFavoritePendingChange = PendingFavoriteChange

/**
 * The favorite changes waiting to be written to Firestore, kept in the app's preferences so that
 * they outlive the process. One change per item: a newer change of an item replaces the older.
 */
class FavoritePendingQueue(context: Context) {
    private val prefs = context.getSharedPreferences("favorites_pending_changes", Context.MODE_PRIVATE)
    private val mutex = Mutex()
    private val serializer = ListSerializer(PendingFavoriteChange.serializer())

    private fun read(): List<PendingFavoriteChange> =
        prefs.getString(KEY, null)?.let { runCatching { Json.decodeFromString(serializer, it) }.getOrNull() } ?: emptyList()

    private fun write(changes: List<PendingFavoriteChange>) {
        prefs.edit().putString(KEY, Json.encodeToString(serializer, changes)).apply()
    }

    suspend fun enqueue(change: PendingFavoriteChange) = mutex.withLock {
        write(read().filter { it.id != change.id } + change)
    }

    suspend fun getAll(): List<PendingFavoriteChange> = mutex.withLock { read() }

    suspend fun remove(id: String) = mutex.withLock { write(read().filter { it.id != id }) }

    suspend fun removeAll(ids: List<String>) = mutex.withLock { write(read().filter { it.id !in ids }) }

    suspend fun clear() = mutex.withLock { write(emptyList()) }

    private companion object {
        const val KEY = "changes"
    }
}
