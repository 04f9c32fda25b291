/*
 * Queue entry holding a tour id and whether it is refresh-only.
 */
package app.tour2

data class QueuedTour(val id: String, var keptOnly: Boolean)
