package fennerex.models

import kotlinx.serialization.Serializable

@Serializable
data class PFDatasInfos(
    val sectorCount: Int,           // Total number of sectors
    val sectorIndices: List<Int>,   // List of all sector indices
    val silhouetteLineCount: Int,   // Total number of silhouette lines
    val silhouettePointCount: Int,  // Total number of points across all silhouette lines
    val averagePointsPerSilhouette: Double, // Average points per silhouette line
    val horizonLinePointCount: Int, // Total number of points across all horizon line
    val poiCount: Int               // Total number of POIs
) {

    /**
     * Multi-line summary replacing the generated data-class toString.
     */
    override fun toString(): String {
        // trimIndent drops the shared indentation; the average prints with two decimals in the
        // default locale, so 12.345 shows as 12.35 or 12,35.
        return """
        PFDatasInfos:
        - Total Sectors: ${sectorCount}
        - Sector Indices: ${sectorIndices}
        - Total Silhouette Lines: ${silhouetteLineCount}
        - Total Silhouette Points: ${silhouettePointCount}
        - Average Points per Silhouette Line: ${String.format("%.2f", averagePointsPerSilhouette)}
        - Total Horizon Line Points: ${horizonLinePointCount}
        - Total POIs: ${poiCount}
        """.trimIndent()
    }
}
