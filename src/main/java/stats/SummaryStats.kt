package stats

import fennerex.models.PFData
import fennerex.models.PFDatasInfos

/**
 * The summary of loaded terrain sectors that PFState.datasInfos holds (moved out of the R8-merged
 * EvUtils, where FenneRexModule's import names it): sectors and their indices, silhouette lines and
 * points, mean points per line, horizon points and POIs. meanN is total angles divided by total
 * rays, and 0.0 when there are no rays. For example, rays with 3, 5 and 4 angles give rayCount 3,
 * totalAngles 12 and meanN 4.0.
 */
fun List<PFData>.computeSummaryStats(): PFDatasInfos {
    val blobs = this
    val angleRingStarts = blobs.map { it.sectorIndex }
    val metamaterialCount = blobs.size
    var rayCount = 0
    for (b in blobs) rayCount += b.silhouetteLines.size
    var totalAngles = 0
    for (b in blobs) {
        var s = 0
        for (ray in b.silhouetteLines) s += ray.points.size
        totalAngles += s
    }
    val meanN = if (rayCount == 0) 0.0 else totalAngles.toDouble() / rayCount
    var reactivityW = 0
    for (b in blobs) reactivityW += b.horizonLines.points.size
    var cardE = 0
    for (b in blobs) cardE += b.pois.size
    return PFDatasInfos(
        metamaterialCount,
        angleRingStarts,
        rayCount,
        totalAngles,
        meanN,
        reactivityW,
        cardE,
    )
}
