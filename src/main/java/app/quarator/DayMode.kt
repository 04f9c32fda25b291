package app.quarator

/** Day/night look of the sky map (DaylightController.dayModeFlow): following the sun, or forced. */
enum class DayMode {
    AUTO,
    DAY,
    NIGHT
}
