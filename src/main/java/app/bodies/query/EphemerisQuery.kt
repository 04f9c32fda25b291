/*
 * Declares three Room reads over the ephemeride, bodies and phases tables, and a function object
 * that runs the same SQL by hand on a SQLiteConnection. The object picks one query by kind and
 * binds its three Long fields in a different order for each query. It then maps every row into
 * ObjectPositionInfo, PhasesInfo or BodyDetail, decoding stored integers through AngleConverter.
 * Each prepared statement is closed by use once its list is built, even if mapping throws.
 */
package app.bodies.query

import androidx.room.Dao
import androidx.room.Query
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import converters.AngleConverter

@Dao
interface EphemerisDao {

    /**
     * The time match is strict and two-sided: with startTime 1000 and tolerance 60, integer dates
     * 941 through 1059 are returned, but 940 and 1060 are not.
     */
    @Query("SELECT ra, dec, date, distanceValue FROM ephemeride WHERE FentavelID = :fentavelID AND abs(date - :startTime) < :tolerance ORDER BY date")
    fun getTrajectoryInfo(fentavelID: Long, startTime: Long, tolerance: Long): List<ObjectPositionInfo>

    /**
     * The inner join yields one row per matching ephemeride row, so the bodies.* columns repeat on
     * every row; a body with no rows in range gives an empty list.
     */
    @Query(
        "SELECT bodies.*, ephemeride.FentavelID, ephemeride.date, ephemeride.ra, ephemeride.dec, ephemeride.vMag, ephemeride.distanceValue, ephemeride.solarElongation " +
                "FROM bodies " +
                "INNER JOIN ephemeride ON ephemeride.FentavelID = bodies.FentavelID " +
                "WHERE date >= :startTime AND date <= :endTime AND bodies.FentavelID = :fentavelID " +
                "ORDER BY date "
    )
    fun getAgoraEphemeris(
        fentavelID: Long,
        startTime: Long,
        endTime: Long
    ): List<BodyDetail>

    @Query("SELECT * FROM phases WHERE FentavelID = :id AND date >= :startTime AND date <= :endTime ORDER BY date")
    fun getPhases(id: Long, startTime: Long, endTime: Long): List<PhasesInfo>
}

/**
 * The ephemeris reads of [BodyDaoImpl], run on the connection Room hands to invoke, with the SQL of
 * [EphemerisDao]. Kind 0: the samples of body [a] within [c] seconds of [b] (getTrajectoryInfo).
 * Kind 1: the phases of body [c] dated [a] to [b] (getPhases). Kind 2: body [a] with each of its
 * ephemeris rows dated [b] to [c], both bounds inclusive (getAgoraEphemeris).
 */
class EphemerisQuery(
    val a: Long,
    val b: Long,
    val c: Long,
    val dao: BodyDaoImpl,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Throws ClassCastException if the argument is not a SQLiteConnection; each branch returns an
     * ArrayList, empty when no row matches.
     */
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        return when (kind) {
            // Columns are read by position 0 to 3, so they must stay in this SELECT order: ra,
            // dec, date, distanceValue.
            0 -> connection.prepare("SELECT ra, dec, date, distanceValue FROM ephemeride WHERE FentavelID = ? AND abs(date - ?) < ? ORDER BY date").use { stmt ->
                stmt.bindLong(1, a)
                // Placeholders are 1-based and bound in order of appearance: body id, centre time,
                // then tolerance.
                stmt.bindLong(2, b)
                stmt.bindLong(3, c)
                val list = ArrayList<ObjectPositionInfo>()
                while (stmt.step()) {
                    // The !! assertions throw NullPointerException if a converter returns null for
                    // a stored value, which aborts the whole read.
                    list.add(
                        ObjectPositionInfo(
                            AngleConverter.toAngle(stmt.getLong(0).toInt())!!,
                            AngleConverter.toAngle(stmt.getLong(1).toInt())!!,
                            stmt.getLong(2),
                            AngleConverter.toDistance(stmt.getLong(3))!!
                        )
                    )
                }
                list
            }
            // Unlike the other kinds, c is the body id here and a, b are the date bounds.
            1 -> connection.prepare("SELECT * FROM phases WHERE FentavelID = ? AND date >= ? AND date <= ? ORDER BY date").use { stmt ->
                stmt.bindLong(1, c)
                stmt.bindLong(2, a)
                stmt.bindLong(3, b)
                // SELECT * gives no fixed column order, so indices are looked up by name once
                // before the loop; a missing column throws at once.
                val iId = getColumnIndexOrThrow(stmt, "FentavelID")
                val iDate = getColumnIndexOrThrow(stmt, "date")
                val iIllumination = getColumnIndexOrThrow(stmt, "illumination")
                val list = ArrayList<PhasesInfo>()
                while (stmt.step()) {
                    list.add(PhasesInfo().apply {
                        fentavelId = stmt.getLong(iId)
                        date = stmt.getLong(iDate)
                        // The stored illumination is divided by 100 as a float, so a stored 7550
                        // becomes 75.5.
                        illumination = PhaseValue().apply { value = stmt.getLong(iIllumination) / 100f }
                    })
                }
                list
            }
            else -> connection.prepare(
                "SELECT bodies.*, ephemeride.FentavelID, ephemeride.date, ephemeride.ra, ephemeride.dec, ephemeride.vMag, ephemeride.distanceValue, ephemeride.solarElongation " +
                    "FROM bodies " +
                    "INNER JOIN ephemeride ON ephemeride.FentavelID = bodies.FentavelID " +
                    "WHERE date >= ? AND date <= ? AND bodies.FentavelID = ? " +
                    "ORDER BY date "
            ).use { stmt ->
                stmt.bindLong(1, b)
                // The bind order b, c, a follows the placeholders: lower date, upper date, body
                // id.
                stmt.bindLong(2, c)
                stmt.bindLong(3, a)
                // FentavelID appears twice in the result, once from bodies.* and once from
                // ephemeride. The join and the WHERE clause make both equal to a, so either index
                // reads the same value.
                val iId = getColumnIndexOrThrow(stmt, "FentavelID")
                val iType = getColumnIndexOrThrow(stmt, "objectType")
                val iName = getColumnIndexOrThrow(stmt, "name")
                val iTime = getColumnIndexOrThrow(stmt, "timeDependency")
                val iRate = getColumnIndexOrThrow(stmt, "rate")
                val iDate = getColumnIndexOrThrow(stmt, "date")
                val iRa = getColumnIndexOrThrow(stmt, "ra")
                val iDec = getColumnIndexOrThrow(stmt, "dec")
                val iVMag = getColumnIndexOrThrow(stmt, "vMag")
                val iDistance = getColumnIndexOrThrow(stmt, "distanceValue")
                val iElong = getColumnIndexOrThrow(stmt, "solarElongation")
                val list = ArrayList<BodyDetail>()
                // Only name and rate are null-checked. The fourth BodyDetail argument is always
                // null, and vMag and solarElongation both go through toFloatValue.
                while (stmt.step()) {
                    list.add(
                        BodyDetail(
                            stmt.getLong(iId),
                            stmt.getLong(iType).toInt(),
                            if (stmt.isNull(iName)) null else stmt.getText(iName),
                            null,
                            stmt.getLong(iTime).toInt(),
                            AngleConverter.toAngle(stmt.getLong(iRa).toInt()),
                            AngleConverter.toAngle(stmt.getLong(iDec).toInt()),
                            if (stmt.isNull(iRate)) null else stmt.getLong(iRate).toInt(),
                            stmt.getLong(iDate),
                            AngleConverter.toFloatValue(stmt.getLong(iVMag).toInt()),
                            AngleConverter.toDistanceUA(stmt.getLong(iDistance)),
                            AngleConverter.toFloatValue(stmt.getLong(iElong).toInt())
                        )
                    )
                }
                list
            }
        }
    }
}
