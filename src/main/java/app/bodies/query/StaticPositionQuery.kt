package app.bodies.query

import androidx.sqlite.SQLiteConnection
import converters.AngleConverter

/**
 * The fixed position of body [fentavelId] from its staticObjects row (ra, dec and distance), for
 * BodyDaoImpl.getBodiesByType: one ObjectPositionInfo dated 0, or none when the body has no row.
 * A missing distance reads as NaN.
 */
class StaticPositionQuery(val fentavelId: Long, val dao: BodyDaoImpl) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        return connection.prepare("SELECT ra, dec, distanceValue FROM staticObjects WHERE FentavelID = ?").use { stmt ->
            stmt.bindLong(1, fentavelId)
            val list = ArrayList<ObjectPositionInfo>()
            while (stmt.step()) {
                list.add(
                    ObjectPositionInfo(
                        AngleConverter.toAngle(stmt.getLong(0).toInt())!!,
                        AngleConverter.toAngle(stmt.getLong(1).toInt())!!,
                        0L,
                        AngleConverter.toDistance(if (stmt.isNull(2)) null else stmt.getLong(2)) ?: Distance(Double.NaN)
                    )
                )
            }
            list
        }
    }
}
