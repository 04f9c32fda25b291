/*
 * Reads celestial bodies from a SQLite catalogue and turns each cursor row into
 * UniStaticObjectData for fixed bodies or UniMovingObjectData for the ephemeris rows of bodies
 * whose timeDependency is 1. Each query builds its column list from the optional column sets given
 * at construction. It then hands the cursor to queryBodies or queryEphemerides, which index the
 * column names once and call readBody or readEphemeris for each row. Integers stored in hundredths
 * are divided by 100 while reading, and missing magnitudes or rates get defaults chosen by object
 * type. getMovingObject interpolates between the bracketing rows that getAllMovingObjects returns.
 */
package catalog

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.astro.ObjectType
import app.astro.UniMovingObjectData
import app.astro.UniStaticObjectData
import java.text.Normalizer
import java.util.HashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Of optionalColumns only 'rateBino' changes the select list, and of optionalStaticColumns only
 * 'majorAxis', 'minorAxis' and 'positionAngle'; language picks the name_alt rows that are joined
 * in as nameAlt.
 */
class BodyRepository(
    internal val database: SQLiteDatabase,
    internal val language: String,
    internal val optionalColumns: LinkedHashSet<String>,
    internal val optionalStaticColumns: LinkedHashSet<String>
) : BodyQuery {

    companion object {
        /**
         * A single monitor for every repository instance, because it lives in the companion;
         * fetchEphemerisById, getAllStaticObjects and getAllMovingObjects hold it while their
         * cursor is open.
         */
        val LOCK = Any()

        /**
         * Accepts text cells as well as integers: text '350' gives 350, while empty or non-numeric
         * text, a SQL NULL or a negative index (a column absent from the query) all give null.
         */
        private fun getIntOrNull(cursor: Cursor, columnIndex: Int): Int? {
            if (columnIndex < 0 || cursor.isNull(columnIndex)) return null
            return when (cursor.getType(columnIndex)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_STRING -> cursor.getString(columnIndex)?.takeIf(String::isNotEmpty)?.toIntOrNull()
                else -> cursor.getInt(columnIndex)
            }
        }

        /**
         * Same rules as getIntOrNull, returning Long for the columns read that way.
         */
        private fun getLongOrNull(cursor: Cursor, columnIndex: Int): Long? {
            if (columnIndex < 0 || cursor.isNull(columnIndex)) return null
            return when (cursor.getType(columnIndex)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_STRING -> cursor.getString(columnIndex)?.takeIf(String::isNotEmpty)?.toLongOrNull()
                else -> cursor.getLong(columnIndex)
            }
        }

        /**
         * Empty text is folded into null, so callers test a single case.
         */
        private fun getStringOrNull(cursor: Cursor, columnIndex: Int): String? {
            if (columnIndex < 0 || cursor.isNull(columnIndex)) return null
            return cursor.getString(columnIndex)?.takeIf(String::isNotEmpty)
        }

        /**
         * Optional columns map to -1 when absent, which every get...OrNull helper turns into null.
         */
        private fun indexOfColumn(column: String, columnNames: HashMap<String, Int>) =
            columnNames[column] ?: -1

        /**
         * For columns readEphemeris and readBody cannot do without; absence throws
         * IllegalStateException naming the column instead of reading a wrong index.
         */
        private fun requireColumn(column: String, columnNames: HashMap<String, Int>) =
            checkNotNull(columnNames[column]) { "Required column '$column' missing from query result" }

        /**
         * Reads every row with readEphemeris; the name-to-position map is built once per query,
         * and lookups use the bare column name (bodies.name is found as name), as readEphemeris
         * expects.
         */
        fun queryEphemerides(repository: BodyRepository, sql: String, args: Array<String>) =
            repository.database.rawQuery(sql, args).use { cursor ->
                val columnNames = HashMap<String, Int>(cursor.columnNames.size)
                val names = cursor.columnNames
                for (i in 0 until names.size) columnNames[names[i]] = i
                val list = ArrayList<UniMovingObjectData>()
                while (cursor.moveToNext()) {
                    list.add(repository.readEphemeris(cursor, columnNames))
                }
                list
            }

        /**
         * The static counterpart of queryEphemerides; internal so that BodySearch can run its own
         * SQL and still read rows through readBody.
         */
        internal fun queryBodies(repository: BodyRepository, sql: String, args: Array<String>) =
            repository.database.rawQuery(sql, args).use { cursor ->
                val columnNames = HashMap<String, Int>(cursor.columnNames.size)
                val names = cursor.columnNames
                for (i in 0 until names.size) columnNames[names[i]] = i
                val list = ArrayList<UniStaticObjectData>()
                while (cursor.moveToNext()) {
                    list.add(repository.readBody(cursor, columnNames))
                }
                list
            }

        /**
         * Reads equivJson[type].polylines as lists of ids; a missing type object or polylines
         * array gives an empty list, a non-array entry is skipped, and a non-numeric id makes
         * getLong throw JSONException. Example: {"x":{"polylines":[[1,2],[3]]}} with type x gives
         * [[1,2],[3]].
         */
        fun parsePolylines(equivJson: JSONObject, type: String): List<List<ULong>> {
            val obj = equivJson.optJSONObject(type) ?: return emptyList()
            val arr = obj.optJSONArray("polylines") ?: return emptyList()
            val polylines = arrayListOf<List<ULong>>()
            for (i in 0 until arr.length()) {
                val polyline = arr.optJSONArray(i) ?: continue
                val ids = ArrayList<ULong>()
                for (j in 0 until polyline.length()) {
                    ids.add(polyline.getLong(j).toULong())
                }
                polylines.add(ids)
            }
            return polylines
        }

        /**
         * rateBino is selected only when the catalogue lists it, so files without that column can
         * still be queried; readEphemeris then finds it by name or reads null.
         */
        private fun ephemerisSelectColumns(repository: BodyRepository): String {
            val cols = arrayListOf<String>()
            if (repository.optionalColumns.contains("rateBino")) {
                cols.add("bodies.rateBino")
            }
            return (cols + ephemerisColumns).joinToString(",\n    ")
        }

        /**
         * The optional columns come before the fixed ones, which does no harm because rows are
         * read by column name, not position.
         */
        internal fun bodySelectColumns(repository: BodyRepository): String {
            val cols = arrayListOf<String>()
            if (repository.optionalColumns.contains("rateBino")) {
                cols.add("bodies.rateBino")
            }
            val staticCols = repository.optionalStaticColumns
            if (staticCols.contains("majorAxis")) cols.add("staticObjects.majorAxis")
            if (staticCols.contains("minorAxis")) cols.add("staticObjects.minorAxis")
            if (staticCols.contains("positionAngle")) cols.add("staticObjects.positionAngle")
            return (cols + bodyColumns).joinToString(",\n    ")
        }

        /**
         * name_alt.name is aliased nameAlt so that it cannot collide with bodies.name in the
         * cursor's name map.
         */
        private val ephemerisColumns = listOf(
            "bodies.FentavelID",
            "bodies.objectType",
            "bodies.name",
            "bodies.timeDependency",
            "bodies.rate",

            "ephemeride.ra",
            "ephemeride.dec",
            "ephemeride.date",
            "ephemeride.vMag",
            "ephemeride.distanceValue",
            "ephemeride.solarElongation",

            "name_alt.name AS nameAlt"
        )

        /**
         * Under BodySearch's outer join the staticObjects columns here are null for bodies without
         * a staticObjects row.
         */
        private val bodyColumns = listOf(
            "bodies.FentavelID",
            "bodies.objectType",
            "bodies.name",
            "bodies.timeDependency",
            "bodies.rate",
            "staticObjects.ra",
            "staticObjects.dec",
            "staticObjects.vMag",
            "staticObjects.constellation",
            "staticObjects.distanceValue",
            "staticObjects.messierID",
            "staticObjects.ngcID",
            "staticObjects.icID",
            "staticObjects.barnardID",
            "staticObjects.caldwellID",
            "staticObjects.surfaceBrightness",
            "staticObjects.colorHex",
            "name_alt.name AS nameAlt"
        )

        /**
         * Decomposes to NFD and then drops the combining marks, so 'é' becomes 'e' and names
         * compare without accents.
         */
        internal fun stripAccents(s: String): String {
            val temp = Normalizer.normalize(s, Normalizer.Form.NFD)
            val pattern = "\\p{InCombiningDiacriticalMarks}+".toPattern()
            return pattern.matcher(temp).replaceAll("")
        }
    }

    /**
     * Ids listed in constellationRelations, loaded on the first readBody call and kept for the
     * repository's life; when hasConstellationTable is false the set is empty and no body is
     * treated as a named star.
     */
    private val namedStarIds by lazy {
        if (!hasConstellationTable()) setOf<ULong>()
        else database.rawQuery("SELECT objectID FROM constellationRelations", emptyArray()).use { cursor ->
            val list = LinkedHashSet<ULong>()
            while (cursor.moveToNext()) {
                list.add(cursor.getLong(0).toULong())
            }
            list
        }
    }

    /**
     * Types that receive defaults when data is missing: rate 0, and for ephemerides a magnitude of
     * 18.
     */
    private val unnamedTypes = setOf(
        ObjectType.OTHER,
        ObjectType.ASTEROID,
        ObjectType.COMET,
        ObjectType.NEA
    )

    /**
     * Runs on the IO dispatcher while holding LOCK; timeDependency = 1 limits the query to moving
     * bodies, only the first returned row is read, and no row gives null.
     */
    suspend fun fetchEphemerisById(id: ULong): UniMovingObjectData? = withContext(Dispatchers.IO) { synchronized(LOCK) {
        database.rawQuery("""
                SELECT
                    ${ephemerisSelectColumns(this@BodyRepository)}
                FROM bodies
                INNER JOIN ephemeride USING (FentavelID)
                LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ?
                WHERE bodies.timeDependency = 1 AND bodies.FentavelID = ?
            """.trimIndent(), arrayOf(language, id.toString())).use { cursor ->
            if (cursor.moveToFirst()) {
                val columnNames = HashMap<String, Int>(cursor.columnNames.size)
                val names = cursor.columnNames
                for (i in 0 until names.size) columnNames[names[i]] = i
                readEphemeris(cursor, columnNames)
            } else {
                null
            }
        }
    } }

    @SuppressLint("UseKtx")
    private fun readEphemeris(cursor: Cursor, columnNames: HashMap<String, Int>): UniMovingObjectData {
        val objectId = cursor.getLong(requireColumn("FentavelID", columnNames)).toULong()
        val objectTypeOrdinal = cursor.getInt(requireColumn("objectType", columnNames))
        // An ordinal outside ObjectType.entries falls back to OTHER instead of throwing.
        val objectType = ObjectType.entries.firstOrNull { it.ordinal == objectTypeOrdinal } ?: ObjectType.OTHER
        val timeDependency = cursor.getInt(requireColumn("timeDependency", columnNames))
        val ra = cursor.getLong(requireColumn("ra", columnNames))
        val dec = cursor.getLong(requireColumn("dec", columnNames))
        val date = cursor.getLong(requireColumn("date", columnNames))

        val vMagInt = getIntOrNull(cursor, requireColumn("vMag", columnNames))
        // vMag is stored in hundredths, so 350 gives 3.5; for types in unnamedTypes a null or zero
        // value becomes 18.0, while for other types null gives 0.0.
        val vMag = if (objectType in unnamedTypes && (vMagInt == null || vMagInt == 0)) 18.0f else (vMagInt ?: 0) / 100.0f
        // distanceValue and solarElongation are hundredths as well, so 1234 gives 12.34.
        val distanceAU = cursor.getLong(requireColumn("distanceValue", columnNames)) / 100.0f
        val solarElongation = cursor.getInt(requireColumn("solarElongation", columnNames)) / 100.0f
        val name = getStringOrNull(cursor, indexOfColumn("name", columnNames))
        val nameAlt = getStringOrNull(cursor, indexOfColumn("nameAlt", columnNames))
        // A missing rate becomes 0 only for types in unnamedTypes; all other types keep null.
        val rate = getIntOrNull(cursor, indexOfColumn("rate", columnNames)).let {
            if (it == null && objectType in unnamedTypes) 0 else it
        }
        val rateBino = getIntOrNull(cursor, indexOfColumn("rateBino", columnNames))
        return UniMovingObjectData(objectId, objectType, timeDependency, name, nameAlt, ra, dec, date, vMag, distanceAU, solarElongation, rate, rateBino)
    }

    @SuppressLint("UseKtx")
    private fun readBody(cursor: Cursor, columnNames: HashMap<String, Int>): UniStaticObjectData {
        val objectId = cursor.getLong(requireColumn("FentavelID", columnNames)).toULong()
        val objectTypeOrdinal = cursor.getInt(requireColumn("objectType", columnNames))
        // A var because a named star is retyped below.
        var objectType = ObjectType.entries.firstOrNull { it.ordinal == objectTypeOrdinal } ?: ObjectType.OTHER
        val timeDependency = cursor.getInt(requireColumn("timeDependency", columnNames))
        val ra = cursor.getLong(requireColumn("ra", columnNames))
        val dec = cursor.getLong(requireColumn("dec", columnNames))
        val rate = getIntOrNull(cursor, indexOfColumn("rate", columnNames))
        val vMagInt = getIntOrNull(cursor, requireColumn("vMag", columnNames))

        // is a named star if the object type is not set, there is no rate data and its id is in the named star set
        val isNamedStar = objectType == ObjectType.OTHER && rate == null && objectId.toULong() in namedStarIds
        // Holds OTHER only for bodies retyped as named stars and null for all others, letting
        // callers see the stored type.
        val originalObjectType = if (isNamedStar) objectType else null
        if (isNamedStar) objectType = ObjectType.NAMED_STAR

        // Example: a named star with null vMag gets 4.0, any other OTHER body with null vMag gets
        // 4.5, and a vMag of 612 gives 6.12.
        val vMag = if (isNamedStar && vMagInt == null) 4.0f else if (objectType == ObjectType.OTHER && vMagInt == null) 4.5f else (vMagInt ?: 0) / 100.0f
        // Uses the type from before retyping, so a named star with no rate (stored as OTHER, which
        // is in unnamedTypes) gets 0 like other OTHER bodies.
        val appliedRate = if (rate == null && (originalObjectType ?: objectType) in unnamedTypes) 0 else rate
        val name = getStringOrNull(cursor, indexOfColumn("name", columnNames))
        val nameAlt = getStringOrNull(cursor, indexOfColumn("nameAlt", columnNames))
        val constellation = getStringOrNull(cursor, indexOfColumn("constellation", columnNames))
        // Unlike in readEphemeris, distance and surface brightness stay null when missing; values
        // that are present are hundredths.
        val distanceAU = getLongOrNull(cursor, indexOfColumn("distanceValue", columnNames))?.let { it / 100.0f }
        val messierID = getStringOrNull(cursor, indexOfColumn("messierID", columnNames))
        val ngcID = getStringOrNull(cursor, indexOfColumn("ngcID", columnNames))
        val icID = getStringOrNull(cursor, indexOfColumn("icID", columnNames))
        val barnardID = getStringOrNull(cursor, indexOfColumn("barnardID", columnNames))
        val caldwellID = getStringOrNull(cursor, indexOfColumn("caldwellID", columnNames))
        val surfaceBrightness = getIntOrNull(cursor, indexOfColumn("surfaceBrightness", columnNames))?.let { it / 100.0f }
        val color = getStringOrNull(cursor, indexOfColumn("colorHex", columnNames))
        val rateBino = getIntOrNull(cursor, indexOfColumn("rateBino", columnNames))
        val majorAxis = getIntOrNull(cursor, indexOfColumn("majorAxis", columnNames))
        val minorAxis = getIntOrNull(cursor, indexOfColumn("minorAxis", columnNames))
        val positionAngle = getIntOrNull(cursor, indexOfColumn("positionAngle", columnNames))
        return UniStaticObjectData(
            objectId, objectType, originalObjectType, timeDependency, name, nameAlt, messierID, ngcID, icID,
            barnardID, caldwellID, ra, dec, constellation, distanceAU, vMag, surfaceBrightness, color, appliedRate, rateBino,
            majorAxis, minorAxis, positionAngle
        )
    }

    /** The static (deep sky and star) body of [id], or null when the catalogue has none. */
    suspend fun getStaticObject(id: Long): UniStaticObjectData? = fetchBodies(id.toULong(), this)

    /**
     * The moving body of [id] at [date] (epoch seconds), interpolated between its ephemeris rows
     * around that date (right ascension the short way round); beyond its rows, at the nearest one.
     * Null when the catalogue has no ephemeris for it.
     */
    fun getMovingObject(id: Long, date: Long): UniMovingObjectData? {
        // Reuses the range query with start = end, which returns for each body the last row at or
        // before date and the first at or after it. Example: rows at 100, 200 and 300 with date
        // 150 give a = 100, b = 200 and f = 0.5, while date 50 gives only the row at 100.
        val rows = getAllMovingObjects(date, date).filter { it.fentavelID == id.toULong() }
        val a = rows.firstOrNull() ?: return null
        val b = rows.last()
        // A single row means the date falls on a row or outside the covered rows; that row is
        // returned unchanged, keeping its own date.
        if (a.date == b.date) return a
        val f = (date - a.date).toDouble() / (b.date - a.date)
        // Shifts the difference into [-1_800_000, 1_800_000) so that right ascension moves the
        // short way across the 3_600_000 wrap. Example: a.ra 3_590_000 and b.ra 10_000 give
        // deltaRa 20_000, and f = 0.5 yields floorMod(3_600_000) = 0.
        val deltaRa = Math.floorMod(b.ra - a.ra + 1_800_000, 3_600_000L) - 1_800_000
        // dec is interpolated linearly without wrapping, and toLong truncates any fraction.
        return a.copy(ra = Math.floorMod(a.ra + (deltaRa * f).toLong(), 3_600_000L), dec = a.dec + ((b.dec - a.dec) * f).toLong(), date = date)
    }

    /** Every static (deep sky and star) body of the catalogue. */
    fun getAllStaticObjects(): List<UniStaticObjectData> = synchronized(LOCK) {
        // timeDependency = 0 selects fixed bodies; the inner join drops bodies with no
        // staticObjects row, and the left join keeps bodies with no alternate name in language.
        queryBodies(this, """
                SELECT ${bodySelectColumns(this)}
                FROM bodies
                INNER JOIN staticObjects ON (bodies.FentavelID = staticObjects.FentavelID)
                LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ?
                WHERE bodies.timeDependency = 0
            """.trimIndent(), arrayOf(language))
    }

    /**
     * The ephemeris rows of every moving body that cover [start] to [end] (epoch seconds): the
     * rows inside the range and, for each body, the last row before it and the first row after
     * it, so that positions inside the range can be interpolated. Ordered by body, then date.
     */
    fun getAllMovingObjects(start: Long, end: Long): List<UniMovingObjectData> = synchronized(LOCK) {
        // Each coalesce falls back to the range edge when a body has no row on that side: with
        // rows at 100 and 200, start 50 and end 150 give a lower bound of 50 and an upper bound of
        // 200, so both rows come back. Arguments follow the placeholders: language, then start
        // twice, then end twice.
        queryEphemerides(this, """
                SELECT
                    ${ephemerisSelectColumns(this)}
                FROM bodies
                INNER JOIN ephemeride USING (FentavelID)
                LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ?
                WHERE bodies.timeDependency = 1
                AND ephemeride.date >= coalesce((SELECT max(e.date) FROM ephemeride e
                    WHERE e.FentavelID = bodies.FentavelID AND e.date <= ?), ?)
                AND ephemeride.date <= coalesce((SELECT min(e.date) FROM ephemeride e
                    WHERE e.FentavelID = bodies.FentavelID AND e.date >= ?), ?)
                ORDER BY bodies.FentavelID, ephemeride.date
            """.trimIndent(), arrayOf(language, start.toString(), start.toString(), end.toString(), end.toString()))
    }

    /**
     * Bodies matching [query] by name, catalogue number, constellation or alternate name (see
     * [BodySearch]), each once; with a [filter], only those of its types.
     */
    fun search(query: String, filter: List<ObjectType>? = null): List<UniStaticObjectData> =
        BodySearch(query, this).search()
            .distinctBy { it.fentavelID }
            .filter { filter == null || it.objectType in filter }

    /**
     * Looks in sqlite_master for a table named constellations; namedStarIds reads
     * constellationRelations only when this returns true.
     */
    @SuppressLint("UseKtx")
    internal fun hasConstellationTable(): Boolean {
        database.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? LIMIT 1",
            arrayOf("constellations")
        ).use { cursor ->
            return cursor.moveToFirst()
        }
    }
}
