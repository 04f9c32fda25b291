package observation.ui.components

/** The coordinate that a UniCoordinateTextField takes: its label, placeholder and parse rules. */
enum class ComposeCallback {
    RIGHT_ASCENSION,
    DECLINATION,
    LATITUDE,
    LONGITUDE,
}
