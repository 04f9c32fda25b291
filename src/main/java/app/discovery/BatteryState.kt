package app.discovery

/** The telescope's battery, as its state byte gives it (TelescopeStateApplier). */
enum class BatteryState {
    UNKNOWN, EMPTY, LOW, LESS_THAN_ONE_QUARTER, LESS_THAN_HALF, LESS_THAN_THREE_QUARTER, FULL, ERROR,
}
