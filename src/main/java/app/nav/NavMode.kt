package app.nav

import device.protocol.ButtonReason

/**
 * The navigation modes of the binoculars: the reported modes that the user navigates in. The
 * other reported modes (power-up, shutdown, power saving, anchor calibration) carry none.
 */
enum class NavMode {
    Landscape,
    Skymap,
    Compass,
    Playlist;

    /** The string resource key of the mode's label in the mode rail (`envision_mode_` and its name). */
    fun label(): String = "envision_mode_" + name.lowercase()

    companion object {
        /** The navigation mode of a reported mode; null when it has none. */
        fun from(mode: ButtonReason?): NavMode? = when (mode) {
            ButtonReason.Landscape -> Landscape
            ButtonReason.Skymap -> Skymap
            ButtonReason.Compass -> Compass
            ButtonReason.Playlist -> Playlist
            else -> null
        }
    }
}
