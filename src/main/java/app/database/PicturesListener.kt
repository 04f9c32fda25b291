package app.database

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.gallery.groupByDay
import app.media.MetadataCallback
import app.media.PictureFileInfo

/**
 * Forwards picture metadata updates from the shared [app.media.PicturesManager]
 * to a [GalleryDataStore].
 */
class PicturesListener(private val store: GalleryDataStore) : MetadataCallback {

    /**
     * Called by the shared picture manager whenever picture metadata changes.
     * The callback publishes the new ordered list and recalculates gallery load state.
     */
    override fun onMetadata(pictures: ArrayList<PictureFileInfo>) {
        AppLogger.debug("[GalleryDataStore] PicturesManager update: ${pictures.size} pictures", LogCategory.AppGallery)
        // Uses the same comparator as the load paths, so listener updates and explicit loads give
        // the same order.
        val sorted = GalleryDataStore.sortPictures(store, pictures)
        // Pictures and groups come from one sorted list, so the two flows always describe the same
        // set.
        store._pictures.value = sorted
        store._groups.value   = sorted.groupByDay()
        // An update with zero pictures switches the load state to Empty.
        GalleryDataStore.updateLoadState(store, sorted)
    }
}
