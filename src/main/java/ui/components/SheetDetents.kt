package ui.components

import app.maps.util.MapUtils

/** The sheet opens at its full height. */
object DefaultStyle : MapUtils()

/** The sheet opens at half the window's height. */
object SheetDefaults : MapUtils()

/** The detents by the names that the sheets' callers give them. */
object SheetStyle {
    val Default: MapUtils = DefaultStyle
}
