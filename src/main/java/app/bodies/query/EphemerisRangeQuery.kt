/*
 * Joins each body to its ephemeris rows inside an inclusive date range and to an optional
 * alternative name in one language, then decodes every joined row into a BodyDetail. The language
 * and the two dates are bound to the three placeholders in the order they appear in the SQL text,
 * and column indices are resolved once. Each row's angles, magnitude, distance and elongation go
 * through AngleConverter, where any null result aborts the read. The statement is closed in
 * finally whatever happens.
 */
package app.bodies.query

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import converters.AngleConverter

/**
 * Loads the bodies with their ephemeris rows dated [from] to [to] and their alternative names in
 * [lang], one BodyDetail a row, for BodyDaoImpl.getBodyByName.
 */
class EphemerisRangeQuery(
    val lang: String,
    val dao: BodyDaoImpl,
    val from: Long,
    val to: Long
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        // Loads bodies with their ephemerides between two dates, alternative names in the given language
        val lang = this.lang
        val dao = this.dao
        val conn = obj as SQLiteConnection
        // The INNER JOIN leaves out bodies with no ephemeris row in the range, while the LEFT JOIN
        // keeps bodies that lack a name in lang and gives them a NULL nameAlt. Rows come grouped
        // by FentavelID and, within a body, in ascending date.
        val sql =
            "SELECT bodies." +
                "*, ephemeride.FentavelID, ephemeride.date, ephemeride.ra, ephemeride.dec, ephemeride.vMag, ephemeride.distanceValue, ephemeride.solarElongation, name_alt.name AS nameAlt FROM bodies INNER JOIN ephemeride ON ephemeride.FentavelID = bodies.FentavelID LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ? WHERE date >= ? AND date <= ? ORDER BY FentavelID, date "
        val stmt = conn.prepare(sql)
        val list = ArrayList<BodyDetail>()
        return try {
            // Placeholder 1 is name_alt.lang inside the join, then 2 and 3 are the lower and upper
            // date bounds. Both bounds are inclusive, so from == to selects a single date.
            stmt.bindText(1, lang)
            var r1 = this.from
            stmt.bindLong(2, r1)
            r1 = this.to
            stmt.bindLong(3, r1)
            val iFentavelID = getColumnIndexOrThrow(stmt, "FentavelID")
            val iObjectType = getColumnIndexOrThrow(stmt, "objectType")
            val iName = getColumnIndexOrThrow(stmt, "name")
            val iTimeDependency = getColumnIndexOrThrow(stmt, "timeDependency")
            val iRate = getColumnIndexOrThrow(stmt, "rate")
            val iDate = getColumnIndexOrThrow(stmt, "date")
            val iRa = getColumnIndexOrThrow(stmt, "ra")
            val iDec = getColumnIndexOrThrow(stmt, "dec")
            val iVMag = getColumnIndexOrThrow(stmt, "vMag")
            val iDistance = getColumnIndexOrThrow(stmt, "distanceValue")
            val iElong = getColumnIndexOrThrow(stmt, "solarElongation")
            val iNameAlt = getColumnIndexOrThrow(stmt, "nameAlt")
            while (stmt.step()) {
                val fentavelID = stmt.getLong(iFentavelID)
                val objectType = stmt.getLong(iObjectType).toInt()
                val name = if (stmt.isNull(iName)) null else stmt.getText(iName)
                val timeDependency = stmt.getLong(iTimeDependency).toInt()
                val rate = if (stmt.isNull(iRate)) null else stmt.getLong(iRate).toInt()
                val date = stmt.getLong(iDate)
                // Unlike the nullable name and rate, the five converted values are all required: a
                // null from AngleConverter throws IllegalStateException, and the partial list is
                // discarded.
                val ra = AngleConverter.toAngle(
                    if (stmt.isNull(iRa)) null else Integer.valueOf(stmt.getLong(iRa).toInt())
                ) ?: throw IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                val dec = AngleConverter.toAngle(
                    if (stmt.isNull(iDec)) null else Integer.valueOf(stmt.getLong(iDec).toInt())
                ) ?: throw IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                val vMag = AngleConverter.toFloatValue(
                    if (stmt.isNull(iVMag)) null else Integer.valueOf(stmt.getLong(iVMag).toInt())
                ) ?: throw IllegalStateException("Expected NON-NULL 'com.fentavel.valrevik.datamodel.UniFloat', but it was NULL.")
                val distance = AngleConverter.toDistanceUA(
                    if (stmt.isNull(iDistance)) null else stmt.getLong(iDistance)
                ) ?: throw IllegalStateException("Expected NON-NULL 'com.fentavel.valrevik.datamodel.DistanceUA', but it was NULL.")
                val elong = AngleConverter.toFloatValue(
                    if (stmt.isNull(iElong)) null else Integer.valueOf(stmt.getLong(iElong).toInt())
                ) ?: throw IllegalStateException("Expected NON-NULL 'com.fentavel.valrevik.datamodel.UniFloat', but it was NULL.")
                val nameAlt = if (stmt.isNull(iNameAlt)) null else stmt.getText(iNameAlt)
                list.add(
                    BodyDetail(
                        fentavelID,
                        objectType,
                        name,
                        nameAlt,
                        timeDependency,
                        ra,
                        dec,
                        rate,
                        date,
                        vMag,
                        distance,
                        elong
                    )
                )
            }
            // This is the value of the try expression, returned after finally has closed the
            // statement.
            list
        } finally {
            stmt.close()
        }
    }
}
