package fennerex.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class UniSilhouetteLine(val points: List<SilhouettePoint>, val sectorIndex: Int) {

    /**
     * Omits coordinates, so the text stays one short line whatever the point count.
     */
    override fun toString(): String {
        return "Line with ${points.size} points for sector: $sectorIndex"
    }
}

/** The serializer of a horizon line (PFData.horizonLines), as the Envision payload sends it. */
object UniSilhouetteLineSerializer : KSerializer<UniSilhouetteLine> by UniSilhouetteLine.serializer()
