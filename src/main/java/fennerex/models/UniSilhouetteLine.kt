package fennerex.models

import kotlinx.serialization.Serializable
import silhouette.RawSilhouetteLine

@Serializable
data class UniSilhouetteLine(val points: List<SilhouettePoint>, val sectorIndex: Int) {

    /**
     * Copies each raw point's five fields into a SilhouettePoint, keeping point order.
     */
    constructor(
        line: RawSilhouetteLine,
        sectorIndex: Int
    ) : this(
        points = line.map { p ->
            SilhouettePoint(
                latitude = p.latitude,
                longitude = p.longitude,
                elevation = p.elevation,
                distance = p.distance,
                bearing = p.bearing
            )
        },
        sectorIndex = sectorIndex
    )

    /**
     * Omits coordinates, so the text stays one short line whatever the point count.
     */
    override fun toString(): String {
        return "Line with ${points.size} points for sector: $sectorIndex"
    }
}
