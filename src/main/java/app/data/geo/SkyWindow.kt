package app.data.geo

import android.content.Context

/**
 * The part of the sky that the catalog and the telescope keep to: altitude and azimuth bounds in
 * degrees and the faintest magnitude shown. The fields are the ones WitsSkyWindowSerializer writes
 * (WITSSkyWindow); altitudeMin/Max and azimuthStart/End are the names the screens read them by.
 * Saved in the "wits.catalog" preferences beside the catalog's isSkyWindowEnabled flag.
 */
data class SkyWindow(
    val minAlt: Double = 0.0,
    val maxAlt: Double = 85.0,
    val minAz: Double = 0.0,
    val maxAz: Double = 360.0,
    val vMagMax: Float = 15f,
    /** The visibility band in degrees that the catalog filters' environment sets (20 poor, 10 clear, 5 very clear). */
    val radius: Float = 5f,
) {
    val altitudeMin: Double get() = minAlt
    val altitudeMax: Double get() = maxAlt

    /** An azimuth range with start above end wraps through north. */
    val azimuthStart: Double get() = minAz
    val azimuthEnd: Double get() = maxAz

    fun saveToPreferences(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putFloat(KEY + "minAlt", minAlt.toFloat())
            .putFloat(KEY + "maxAlt", maxAlt.toFloat())
            .putFloat(KEY + "minAz", minAz.toFloat())
            .putFloat(KEY + "maxAz", maxAz.toFloat())
            .putFloat(KEY + "vMagMax", vMagMax)
            .putFloat(KEY + "radius", radius)
            .apply()
    }

    companion object {
        private const val PREFS = "wits.catalog"
        private const val KEY = "wits.catalog.skyWindow."

        /** The window a new user starts with and a reset returns to. */
        @JvmField
        val DEFAULT = SkyWindow()

        /** No bounds: used while sky-window filtering is off. */
        @JvmField
        val FULL_SKY = SkyWindow(-90.0, 90.0, 0.0, 360.0, 99f)

        /** The saved window, or [DEFAULT] for the values never saved. */
        @JvmStatic
        fun loadFromPreferences(context: Context): SkyWindow {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            return SkyWindow(
                prefs.getFloat(KEY + "minAlt", DEFAULT.minAlt.toFloat()).toDouble(),
                prefs.getFloat(KEY + "maxAlt", DEFAULT.maxAlt.toFloat()).toDouble(),
                prefs.getFloat(KEY + "minAz", DEFAULT.minAz.toFloat()).toDouble(),
                prefs.getFloat(KEY + "maxAz", DEFAULT.maxAz.toFloat()).toDouble(),
                prefs.getFloat(KEY + "vMagMax", DEFAULT.vMagMax),
                prefs.getFloat(KEY + "radius", DEFAULT.radius),
            )
        }

        @JvmStatic
        fun loadSaved(context: Context): SkyWindow = loadFromPreferences(context)
    }
}
