package app.location3

/** How often QuaratorStore's periodic time refresh (the "quarator_time" lifecycle handler) runs. */
object TimeRefreshConfig {
    const val intervalSeconds = 60
}
