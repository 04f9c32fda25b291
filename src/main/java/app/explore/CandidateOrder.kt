/*
 * Orders observable candidates for display. Mode 0 ranks by a score, highest first: the
 * candidate's rate, replaced by a fixed value for six listed fentavelIds while the current time
 * falls inside their time-lapse window. Ties fall back to a named-star rule by visual magnitude,
 * then to name, then to fentavelId. Any other mode compares names only. The time is read once per
 * compare call, so both sides of one comparison use the same instant.
 */
package app.explore

import app.bodies.query.ObjectType
import app.location2.NetworkTimeSync
import java.util.Comparator

class CandidateOrder(val mode: Int) : Comparator<WITSObjectObservableTimeLapses> {
  companion object {
    /**
     * Shared instance using the scored mode 0.
     */
    val DEFAULT = CandidateOrder(0)
  }

  override fun compare(
    left: WITSObjectObservableTimeLapses,
    right: WITSObjectObservableTimeLapses,
  ): Int {
    when (mode) {
      0 -> {
        // Integer-divided by 1000 before each window lookup.
        val time = NetworkTimeSync.STATE.requireValue().currentTime(false)

        // The first listed id scores 6, the second 4 and the others 3, but only while inside their
        // window; every other candidate keeps its rate.
        val localScoreA = left.rate.let {
          when {
              (left.fentavelId == 811219L) -> if (TimeLapseUtil.findTimeLapseWindow(left, time / 1000).inWindow) 6 else it
              (left.fentavelId == 811222L) -> if (TimeLapseUtil.findTimeLapseWindow(left, time / 1000).inWindow) 4 else it
              (left.fentavelId == 811224L) -> if (TimeLapseUtil.findTimeLapseWindow(left, time / 1000).inWindow) 3 else it
              (left.fentavelId == 811229L) -> if (TimeLapseUtil.findTimeLapseWindow(left, time / 1000).inWindow) 3 else it
              (left.fentavelId == 811223L) -> if (TimeLapseUtil.findTimeLapseWindow(left, time / 1000).inWindow) 3 else it
              (left.fentavelId == 811221L) -> if (TimeLapseUtil.findTimeLapseWindow(left, time / 1000).inWindow) 3 else it
              else -> it
            }
        }

        val localScoreB = right.rate.let {
          when {
            (right.fentavelId == 811219L) -> if (TimeLapseUtil.findTimeLapseWindow(right, time / 1000).inWindow) 6 else it
            (right.fentavelId == 811222L) -> if (TimeLapseUtil.findTimeLapseWindow(right, time / 1000).inWindow) 4 else it
            (right.fentavelId == 811224L) -> if (TimeLapseUtil.findTimeLapseWindow(right, time / 1000).inWindow) 3 else it
            (right.fentavelId == 811229L) -> if (TimeLapseUtil.findTimeLapseWindow(right, time / 1000).inWindow) 3 else it
            (right.fentavelId == 811223L) -> if (TimeLapseUtil.findTimeLapseWindow(right, time / 1000).inWindow) 3 else it
            (right.fentavelId == 811221L) -> if (TimeLapseUtil.findTimeLapseWindow(right, time / 1000).inWindow) 3 else it
            else -> it
          }
        }

        // Comparing B to A puts higher scores first: A=3, B=6 gives 1, so left sorts after right.
        // When both scores are zero or negative they tie, so A=0, B=-1 gives 0.
        var score = if (localScoreA <= 0 && localScoreB <= 0) 0 else localScoreB.compareTo(localScoreA)

        val type1 = left.objectType
        val type2 = right.objectType
        val mag1 = left.vMag
        val mag2 = right.vMag

        var rankA = 0
        if (type1 == ObjectType.NamedStar && type2 == ObjectType.NamedStar) {
          // Between two named stars the lower vMag sorts first.
          rankA = mag1.compareTo(mag2)

        } else if(type1 == ObjectType.NamedStar) {
          //if only left is a NamedStar, it goes first when it is bright (mag <= 2), otherwise last
          rankA = if (mag1 <= 2.0f) -1 else 1
        } else if(type2 == ObjectType.NamedStar) {
          // Mirror of the previous case: a right named star with magnitude up to 2 goes first and
          // a dimmer one last. When neither side is a named star the rank stays 0.
          rankA = if (mag2 <= 2.0f) 1 else -1
        }

        val byName = left.name.compareTo(right.name)
        // Each later key decides only when all earlier ones tie, so in mode 0 two candidates with
        // different fentavelIds never compare equal.
        if (score == 0) {
          score = rankA
          if (score == 0) {
            score = byName
            if (score == 0) {
              score = left.fentavelId.compareTo(right.fentavelId)
            }
          }
        }
        return score
      }
      else -> {
        return left.name.compareTo(right.name)
      }
    }

  }

}
