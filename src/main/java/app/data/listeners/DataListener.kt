package app.data.listeners

import fennerex.models.PFViewPoint

/** Told of each new viewpoint that ModuleContainer loads from a GPS fix. */
fun interface DataListener {
    suspend fun updateData(viewPoint: PFViewPoint)
}
