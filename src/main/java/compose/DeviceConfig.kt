package compose

import app.compose.HeightClass
import app.compose.WidthClass

/**
 * The window's size classes, which MainActivityContent provides through Locals.LocalDefault to
 * every screen below it.
 */
data class DeviceConfig(
    val widthClass: WidthClass,
    val heightClass: HeightClass,
) {
    /** A tablet-sized window: neither its width nor its height is compact. */
    fun isTablet(): Boolean = widthClass != WidthClass.Compact && heightClass != HeightClass.Compact

    /** A window wider than a phone held upright. */
    val isWideScreen: Boolean
        get() = widthClass != WidthClass.Compact

    companion object {
        /** What Locals.LocalDefault gives when nothing is provided: a phone held upright. */
        @JvmField
        val instance = DeviceConfig(WidthClass.Compact, HeightClass.Medium)
    }
}
