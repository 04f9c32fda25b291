package app.explore

import app.util.Angle
import app.util.FileHashes
import java.util.Comparator
import java.util.HashMap

class VisibilityComparator(
  val lowerLimit: Double,
  val upperLimit: Double
) : Comparator<WITSObjectObservableTimeLapses> {
  /**
   * Keyed by fentavelId, so each object's distance is computed once per comparator instance, and
   * objects sharing an id share one distance.
   */
  val cache = HashMap<Long, Float>()
  override fun compare(
    left: WITSObjectObservableTimeLapses,
    right: WITSObjectObservableTimeLapses
  ): Int {
    // 1. Get distance A (cached)
    val distA = cache.getOrPut(left.fentavelId) {
      FileHashes.haversineDistance(
        left.dec,
        left.ra,
        Angle(upperLimit.toFloat()),
        Angle(lowerLimit.toFloat())
      ).value
    }

    // 2. Get distance B (cached)
    val distB = cache.getOrPut(right.fentavelId) {

      FileHashes.haversineDistance(
        right.dec,
        right.ra,
        Angle(upperLimit.toFloat()),
        Angle(lowerLimit.toFloat()),

        )
        .value
    }

    // Compare distances
    return distA.compareTo(distB)
  }
}
