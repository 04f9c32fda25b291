package app.location2

/**
 * Where UniLocationManager takes its location from. [code] is what it stores under
 * UNILOCATIONMANAGER_LASTKNOWMODE; -1 is the value of a fresh install.
 */
enum class LocationSource(val code: Int) {
    NOT_CONFIGURED(-1),
    GPS(0),
    MANUAL(1),
    UNKNOWN(2),
}
