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

    // As the frame source of AppController: the pipeline state byte of the telescope (2 while
    // it streams), the frames counted since the link came up, and the frame in progress.
    val lock: Any get() = frameLock
    @Volatile var state: Byte = 0
    @Volatile var count = 0
    var current: Bitmap?
        get() = frame
        set(value) { frame = value }
    @Volatile var pending: Bitmap? = null
    /** Told of each saved frame (PhotoViewModel). */
    @Volatile var frameCallback: BitmapCallback? = null

    /** Drops the frame in progress (the telescope went back to live view). */
    fun flush() {
        synchronized(frameLock) {
            pending = null
        }
    }

    /** Stops rendering and drops the frames, as when the link goes down. */
    fun clear() {
        stopRendering()
        synchronized(frameLock) {
            frame = null
            pending = null
        }
    }
}
