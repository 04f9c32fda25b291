/*
 * Builds a picture entity for the uid and file, with qualityNote fixed at 0 and the requested lock
 * flag, logs the write and upserts it into the bookmark store.
 */
package app.gallery

import app.database.PictureStore
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.media.PictureFileInfo
import pictures.UniPictureEntity

suspend fun writeBookmark(
    uid: Long,
    file: PictureFileInfo,
    isLocked: Boolean,
    bookmarkStore: PictureStore
) {
    val entity =
        UniPictureEntity(
            fentavelId = uid,
            fileId = file.id,
            fileName = file.name,
            qualityNote = 0,
            isLocked = isLocked
        )
    MapHelpers.logDebug(
        "[GalleryDetail] bookmark write uid=$uid fileID=${file.id} name=${file.name} locked=$isLocked",
        LogCategory.AppGallery
    )
    bookmarkStore.upsert(entity)
}
