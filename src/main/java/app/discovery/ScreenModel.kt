package app.discovery

import android.graphics.Bitmap
import android.view.Surface

/**
 * The telescope's live picture that AppController holds: the last frame (copied under
 * [frameLock]) and the surface it is rendered on.
 */
class ScreenModel {
    val frameLock = Any()
    @Volatile var frame: Bitmap? = null
    @Volatile var surface: Surface? = null
    @Volatile var rendering = false

    fun stopRendering() {
        rendering = false
    }
}
