package app.tour

import app.ui.compose2.ObserverDevice

/** Session state of a tour on an observer device. */
class TourSession(
    val tourId: String,
    val name: String?,
    val device: ObserverDevice,
    val sequence: Int,
) {
    /**
     * This is set once, when the session is constructed.
     */
    val createdAtMs: Long = System.currentTimeMillis()
    /**
     * Visited stops keep their first-visit order and are never duplicated.
     */
    val visitedStops: LinkedHashSet<String> = LinkedHashSet()
    var enabled: Boolean = false
}
