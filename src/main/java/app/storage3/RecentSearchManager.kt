/*
 * Keeps up to 20 recently searched sky objects, newest first, in a StateFlow that is mirrored as
 * one JSON string in shared preferences. The stored string is read only once, at construction.
 * After that, each add or clear changes the flow first and then the stored string.
 */
package app.storage3

import android.content.Context
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RecentSearchManager(context: Context) {
    private val prefs = context.getSharedPreferences(
        "uni_recent_search",
        Context.MODE_PRIVATE
    )
    
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }
    
    private val _items = MutableStateFlow<List<SkyObject>>(emptyList())
    val items: StateFlow<List<SkyObject>> = _items.asStateFlow()
    
    init {
        // Load existing items
        prefs.getString("recentSearch.items", null)?.let { stored ->
            try {
                val deserialized = json.decodeFromString<MutableList<SkyObject>>(stored)
                _items.value = deserialized
            } catch (e: Exception) {
                // A stored value that cannot be decoded leaves the list empty. It stays in
                // preferences until the next add or clear replaces or removes it.
                AppLogger.instance.i("[RecentSearchManager] Failed to load: ${e.message}", LogCategory.AppPersistance)
                _items.value = emptyList()
            }
        }
        AppLogger.instance.i("[RecentSearchManager] Initialized with ${_items.value.size} items", LogCategory.AppPersistance)
    }
    
    fun addRecentSearch(item: SkyObject) {
        // Equality decides duplicates: an equal item already in the list is removed and the new
        // one goes to the front. Example: [A, B, C] plus B gives [B, A, C]. With 20 items and a
        // new one, the last item is dropped.
        val unique = _items.value.filterNot { it == item }
        val merged = listOf(item) + unique
        val capped = merged.take(RECENT_LIMIT)
        // The flow is updated before the write, so observers see the change even when encoding or
        // saving fails.
        _items.value = capped
        
        // Save to prefs
        try {
            val serialized = json.encodeToString(capped)
            prefs.edit().putString("recentSearch.items", serialized).apply()
        } catch (e: Exception) {
            AppLogger.instance.i("[RecentSearchManager] Failed to persist: ${e.message}", LogCategory.AppPersistance)
        }
        
        AppLogger.instance.i("[RecentSearchManager] Saved: ${item.localizedName} (total: ${capped.size})", LogCategory.AppPersistance)
    }
    
    fun clearAll() {
        _items.value = emptyList()
        prefs.edit().remove("recentSearch.items").apply()
        AppLogger.instance.i("[RecentSearchManager] Cleared", LogCategory.AppPersistance)
    }

    companion object {
        private const val RECENT_LIMIT = 20
    }
}
