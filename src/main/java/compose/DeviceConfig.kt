package compose

import app.compose.HeightClass
import app.compose.WidthClass
import app.onboarding2.SizeClass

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

    /** A phone-width window (what home's floating button is laid out for). */
    fun isCompact(): Boolean = widthClass == WidthClass.Compact

    /** A window wider than a phone held upright. */
    val isWideScreen: Boolean
        get() = widthClass != WidthClass.Compact

    /** Wide enough for a sheet to show as a card: the same test as [isWideScreen]. */
    val isWideEnough: Boolean
        get() = isWideScreen

    /** The width's size class (what UniAdaptiveSheets logs as the width). */
    val width: WidthClass
        get() = widthClass

    /** The width as the size class that the screens compare. */
    val sizeClass: SizeClass
        get() = when (widthClass) {
            WidthClass.Compact -> SizeClass.Compact
            WidthClass.Medium -> SizeClass.Medium
            WidthClass.Expanded -> SizeClass.Extended
        }

    companion object {
        /** What Locals.LocalDefault gives when nothing is provided: a phone held upright. */
        @JvmField
        val instance = DeviceConfig(WidthClass.Compact, HeightClass.Medium)
    }
}
