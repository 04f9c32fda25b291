package app.tour

import app.ui.compose2.ObserverDevice
import app.uni.models.UniTourStop

/**
 * Eligibility result for a tour at launch time.
 *
 * [stops]              — all stops of the tour.
 * [aboveHorizonStops]  — stops above horizon (alt ≥ 0°, no sky-window filter).
 * [observableStops]    — stops above horizon and, when enabled, inside the sky-window.
 * [countOutsideSky]    — stops above horizon but not observable.
 */
data class UniTourLaunchCheck(
    val device: ObserverDevice,
    val stops: List<UniTourStop>,
    val aboveHorizonStops: List<UniTourStop>,
    val observableStops: List<UniTourStop>,
    val isSkyWindowEnabled: Boolean,
    val firstVisibleInMs: Long?,
) {
    /**
     * This is recomputed on each access. With lists from checkTourLaunch it matches the logged
     * outsideSky and is never negative, because observableStops is a subset of aboveHorizonStops.
     */
    val countOutsideSky: Int get() = aboveHorizonStops.size - observableStops.size

    companion object {
        /** What works the check out. */
        val checker: TourLaunchChecker get() = TourLaunchChecker
    }
}
