/*
 * Resolves card ids to image Uris and keeps them in an in-memory cache while the CosmicCardEnabled
 * setting is on. Callers first run preloadUri, which skips ids that are cached, marked for no
 * retry or already being fetched. It then reads the picture record on the IO dispatcher, turns it
 * into a media Uri and stores the result. Each new entry increments loadedCount, so observers know
 * when to call getCachedUri again.
 */
package app.cards

import android.net.Uri
import app.bodies.query.SkyDatabaseManager
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.database.PictureStore
import app.media.PictureStore as MediaPictureStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.context.GlobalContext
import pictures.UniPictureEntity

class CardUriRepository(
    private val settings: UserPreferencesStore,
) {
    /**
     * This is looked up once, when the repository is constructed, so Koin must already be started
     * at that point.
     */
    internal val remote: PictureStore = GlobalContext.get().get<PictureStore>()

    /**
     * Keys are the card id converted to ULong, for example -1L becomes ULong.MAX_VALUE, so every
     * lookup must convert the id the same way.
     */
    internal val uriCache = mutableMapOf<ULong, Uri>()
    // ids that found no picture while a remote source was present; they are not looked up again
    internal val retryIds = mutableSetOf<ULong>()
    /**
     * Holds ids whose fetch is still suspended, so a second preload of the same id does nothing
     * until the first one ends.
     */
    private val inFlightIds = mutableSetOf<ULong>()

    /**
     * Only ever incremented, once for each Uri added to the cache.
     */
    internal val mutableLoadedCount = MutableStateFlow(0)
    val loadedCount: StateFlow<Int> = mutableLoadedCount.asStateFlow()

    fun getCachedUri(cardId: Long): Uri? {
        // When the setting is off this returns null, even if a Uri is still cached.
        if (!settings.readBoolean(SettingKey.CosmicCardEnabled)) return null
        return uriCache[cardId.toULong()]
    }

    suspend fun preloadUri(cardId: Long) {
        val card = cardId.toULong()
        if (!settings.readBoolean(SettingKey.CosmicCardEnabled)) return
        if (uriCache.containsKey(card)) return
        if (card in retryIds || card in inFlightIds) return

        inFlightIds += card
        // This is read before the fetch starts; if no lock exists yet, a miss is not recorded and
        // a later call tries again.
        val hadRemoteSource = SkyDatabaseManager.lock != null
        val uri = try {
            withContext(Dispatchers.IO) {
                fetchUri(cardId)
            }
        } finally {
            // The finally block frees the id even when the fetch throws or is cancelled, so the id
            // is not blocked for good.
            inFlightIds -= card
        }

        if (uri != null) {
            uriCache[card] = uri
            mutableLoadedCount.value = mutableLoadedCount.value + 1
        } else if (hadRemoteSource) {
            retryIds += card
        }
    }

    private suspend fun fetchUri(cardId: Long): Uri? {
        val local = remote.loadRecordCoroutine(cardId)
        // Only locked records resolve.
        if (local != null && local.isLocked) return uriOf(local)
        return null
    }

    /** The user's own photos of [item]: its object's saved picture, found in the MediaStore; none for a place. */
    suspend fun imagesFor(item: SkyObject): List<Uri> {
        // Items that are not Celestial, or that have a null obj or fentavelID, return an empty
        // list.
        val id = (item as? Celestial)?.obj?.fentavelID?.toLong() ?: return emptyList()
        return withContext(Dispatchers.IO) { listOfNotNull(remote.loadRecordCoroutine(id)?.let(::uriOf)) }
    }

    // The name lookup wins over the id.
    private fun uriOf(local: UniPictureEntity): Uri? {
        val name = local.fileName
        if (name != null) {
            MediaPictureStore.get()?.findUriByName(name)?.let { return it }
        }
        val id = local.fileId
        if (id != null) {
            MediaPictureStore.get()?.getImageUri(id.toLong())?.let { return it }
        }
        // Reached when both fields are null, when MediaPictureStore.get() is null, or when neither
        // lookup finds a Uri.
        return null
    }
}
