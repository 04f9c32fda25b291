/*
 * Holds a rebuilt tour session, the entries left out, and the index to start from.
 */
package app.tour2

import app.tour.TourSession2

data class RebuiltPlaylist(
    val playlist: TourSession2,
    val leftOut: Set<Any?>,
    val startStopIndex: Int,
)
