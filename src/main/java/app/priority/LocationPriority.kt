package app.priority

/** How often ([minTimeMs]) and how far apart ([minDistance], metres) the location tracker's GPS updates come. */
enum class LocationPriority(val minTimeMs: Long, val minDistance: Float) {
    BEST(1_000L, 0f),
}
