/*
 * Serializable POI type filter whose maxDistance defaults to null.
 */
package fennerex.models

import kotlinx.serialization.Serializable
import poi.POIType

@Serializable
data class POITypeFilter(val type: POIType, val maxDistance: Int? = null)
