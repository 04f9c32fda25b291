package app.tour2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.filelog.AppLogger
import app.filelog.LogCategory
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Scale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TourCoverLoader(
    private val narrator: ArticleAudioPlayer,
    private val coverKey: String,
) {
    suspend fun load() {
        val cover = fetchBitmap()
        // The cover must still belong to the current piece.
        if (cover == null || narrator.artUrl != coverKey) {
            if (cover == null) AppLogger.w("[ArticleAudio] Tour cover not loaded — the player shows without artwork", LogCategory.AppWhatsNew)
            return
        }
        // The artwork is set before the media session is updated, so the update shows it.
        narrator.artwork = cover
        AppLogger.i("[ArticleAudio] Tour cover loaded (${cover.width}×${cover.height})", LogCategory.AppWhatsNew)
        narrator.updateMediaSession()
    }

    private suspend fun fetchBitmap(): Bitmap? {
        val request = ImageRequest.Builder(narrator.context)
            .data(coverKey)
            // Caps the decoded size.
            .size(1024, 1024)
            .scale(Scale.FIT)
            // The bitmap is drawn onto a software canvas afterwards, so it
            // must not be a hardware bitmap.
            .allowHardware(false)
            .build()
        val drawable = narrator.context.imageLoader.execute(request).drawable
        // A failed request or a drawable that is not a bitmap yields null.
        val source = (drawable as? BitmapDrawable)?.bitmap ?: return null
        // Squaring runs off the main thread.
        return withContext(Dispatchers.Default) {
            SquareCoverCoroutine(narrator, source).run()
        }
    }
}
