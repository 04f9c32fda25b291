/*
 * Asks the location holder once for a fresh location and returns it as a UniLocation; any
 * exception, including a failed cast, is logged under the location-store category and leaves null.
 */
package app.location3

import androidx.room.d_2
import app.data.geo.UniLocation
import app.holder.ValueHolder
import app.logging.MapHelpers

class LiveLocationFetcher(private val locationSource: ValueHolder)  {
    suspend fun run(): UniLocation? {
        var res: UniLocation? = null
        try {
            val holder = locationSource
            // Frischen GPS-Fix abrufen
            val dispatch = d_2(8)
            val l1 = holder.fetchLocationData(dispatch)
            // A result of another type throws here and is caught below.
            res = l1 as UniLocation
        } catch (e: Exception) {
            val loc = app.filelog.LogCategory.LocationStore
            val msg1 = "[LocationStore] fetchLocationOnce live GPS failed: " + e.message
            MapHelpers.logErrorMessage(msg1, loc)
        }
        // Null means the fetch or the cast threw.
        return res
    }
}
