package app.tour2

import android.graphics.Bitmap

// What a scope is playing during a tour.
internal data class NowPlayingTour(
    val title: String,
    val tour: String,
    val isPlaying: Boolean,
    val cover: Bitmap?
) {
    /**
     * Prints the name UniTourNowPlaying; cover uses Bitmap's own toString.
     */
    override fun toString(): String =
        "UniTourNowPlaying(title=" + title + ", tour=" + tour + ", isPlaying=" + isPlaying + ", cover=" + cover + ")"
}
