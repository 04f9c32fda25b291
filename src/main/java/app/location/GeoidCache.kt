package app.location

import android.content.Context

/** The geoid grid that the location tracker loads once from [context]'s assets, or whether that [failed]. */
class GeoidCache(val context: Context) {
    var grid: GeoidGrid? = null
    var failed = false
}

/**
 * A geoid undulation grid of [width] columns (from longitude 0 east) by [height] rows (from
 * latitude +90 south): each sample is unsigned, and [valueAt] gives it in metres, offset + scale x sample.
 */
class GeoidGrid(val width: Int, val height: Int, val offset: Double, val scale: Double, private val samples: ShortArray) {
    fun valueAt(column: Int, row: Int): Double = offset + scale * (samples[row * width + column].toInt() and 0xFFFF)
}
