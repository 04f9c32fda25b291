package app.bodies.query

import androidx.room.Dao
import androidx.room.Query

@Dao
interface EphemerisDao {

    /**
     * Matches dates strictly within tolerance on either side of startTime, e.g. startTime 1000 and
     * tolerance 60 keep dates 941 to 1059, ordered by date.
     */
    @Query("SELECT ra, dec, date, distanceValue FROM ephemeride WHERE FentavelID = :fentavelID AND abs(date - :startTime) < :tolerance ORDER BY date")
    fun getTrajectoryInfo(fentavelID: Long, startTime: Long, tolerance: Long): List<ObjectPositionInfo>

    @Query(
        "SELECT bodies.*, ephemeride.FentavelID, ephemeride.date, ephemeride.ra, ephemeride.dec, ephemeride.vMag, ephemeride.distanceValue, ephemeride.solarElongation " +
                "FROM bodies " +
                "INNER JOIN ephemeride ON ephemeride.FentavelID = bodies.FentavelID " +
                "WHERE date >= :startTime AND date <= :endTime AND bodies.FentavelID = :fentavelID " +
                "ORDER BY date "
    )
    /**
     * Both bounds are inclusive. The inner join drops bodies with no ephemeris row in range, so
     * that case gives an empty list.
     */
    fun getAgoraEphemeris(
        fentavelID: Long,
        startTime: Long,
        endTime: Long
    ): List<BodyDetail>

    /**
     * Inclusive date range, oldest first.
     */
    @Query("SELECT * FROM phases WHERE FentavelID = :id AND date >= :startTime AND date <= :endTime ORDER BY date")
    fun getPhases(id: Long, startTime: Long, endTime: Long): List<PhasesInfo>
}
