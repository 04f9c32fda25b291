/*
 * Supplies a square size whose side is the longer edge of the screen in pixels, whatever capture
 * button sizes are passed.
 */
package app.size

import android.content.Context
import app.capture.CaptureButtonSizes

class CacheSizeProvider(val context: Context) : SizeProvider {

    override fun create(captureButtonSizes: CaptureButtonSizes): Size {
        val displayMetrics = context.resources.displayMetrics
        // For a 1080x2400 display both width and height become 2400, so the square covers either
        // orientation.
        val maxSize = FixedDimension(maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels))
        return Size(maxSize, maxSize)
    }

    /**
     * Equality and hash depend only on the context, so two providers built from the same context
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CacheSizeProvider && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
