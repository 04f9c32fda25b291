package app.ui3

/** Where the sky window sheet is opened from. */
enum class NavRoute { Catalog, VisibleSkyNow, VisibleSkyNight, VisibleSkyProgress }
