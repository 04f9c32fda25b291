package fennerex.models

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import poi.UniPoi

/**
 * High-level data for a sector containing all silhouette and POI information.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFData")
data class PFData(
    val sectorIndex: Int,
    val silhouetteLines: List<UniSilhouetteLine>,
    @Serializable(with = UniSilhouetteLineSerializer::class)
    val horizonLines: UniSilhouetteLine,
    val pois: List<UniPoi>,  // List of POIs in this sector.
    val id: String = UUID.randomUUID().toString()
) {
    /**
     * Only counts are printed, not the lists. For example, sector 3 with 2 lines and 5 POIs prints
     * "PFData - Sector 3, 2 lines, 5 POIs".
     */
    override fun toString(): String {
        return "PFData - Sector $sectorIndex, ${silhouetteLines.size} lines, ${pois.size} POIs"
    }
}
