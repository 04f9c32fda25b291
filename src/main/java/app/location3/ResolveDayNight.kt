/*
 * Returns daytime for "day" and night for "night", and otherwise asks DaylightController whether
 * the sun is up.
 */
package app.location3

import Jb.g_2
import app.quarator.DaylightController

class ResolveDayNight(
    private val mode: String,
) {
    fun run(instant: g_2): Boolean = when {
        mode == "day" -> true
        mode == "night" -> false
        else -> DaylightController.isSunUp()
    }
}
