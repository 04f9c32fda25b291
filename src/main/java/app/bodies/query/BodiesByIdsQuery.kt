/*
 * Turns a prepared SELECT into a list of SearchObjectItem rows. The caller passes a
 * SQLiteConnection as the function's argument, and the ids are bound in order to the statement's
 * placeholders. Every column index is resolved once by name, then each stepped row is decoded
 * column by column into one item. Nullable columns are read through isNull checks, integer columns
 * are narrowed to Int, and AngleConverter turns the stored ra, dec, distance and vMag numbers into
 * their value types. The statement is closed on every exit, including a throw.
 */
package app.bodies.query

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import converters.AngleConverter

/**
 * Reads the bodies (with their staticObjects row) whose ids are bound to the placeholders of
 * [sql], one SearchObjectItem a row, for BodyDaoImpl.getBodiesByIds.
 */
class BodiesByIdsQuery(val sql: String, val ids: LongArray, val dao: BodyDaoImpl) : Function1<Any?, Any?> {
    /**
     * The argument must be a SQLiteConnection; any other type fails the cast with
     * ClassCastException before anything is prepared.
     */
    override fun invoke(value: Any?): Any? {
        val ids = this.ids
        val dao = this.dao
        val _connection = value as SQLiteConnection
        val _stmt = _connection.prepare(this.sql)
        try {
            // Placeholders count from 1, so the ids go to ?1, ?2 and so on in array order: for ids
            // [7, 42], 7 binds to ?1 and 42 to ?2. The sql must therefore hold exactly one
            // placeholder per id, in that order; an empty array binds nothing.
            var _argIndex = 1
            for (item in ids) {
                _stmt.bindLong(_argIndex, item)
                _argIndex++
            }
            // Indices are looked up once by column name before stepping, so the SELECT may list
            // its columns in any order, but a missing name throws here before any row is read.
            val _cursorIndexOfFentavelID = getColumnIndexOrThrow(_stmt, "FentavelID")
            val _cursorIndexOfObjectType = getColumnIndexOrThrow(_stmt, "objectType")
            val _cursorIndexOfDisplayName = getColumnIndexOrThrow(_stmt, "name")
            val _cursorIndexOfApproxDurationSeconds = getColumnIndexOrThrow(_stmt, "timeDependency")
            val _cursorIndexOfRate = getColumnIndexOrThrow(_stmt, "rate")
            val _cursorIndexOfJ2000RA = getColumnIndexOrThrow(_stmt, "ra")
            val _cursorIndexOfJ2000Dec = getColumnIndexOrThrow(_stmt, "dec")
            val _cursorIndexOfConstellation = getColumnIndexOrThrow(_stmt, "constellation")
            val _cursorIndexOfDistance = getColumnIndexOrThrow(_stmt, "distanceValue")
            val _cursorIndexOfMessier = getColumnIndexOrThrow(_stmt, "messierID")
            val _cursorIndexOfNgc = getColumnIndexOrThrow(_stmt, "ngcID")
            val _cursorIndexOfIc = getColumnIndexOrThrow(_stmt, "icID")
            val _cursorIndexOfBarnard = getColumnIndexOrThrow(_stmt, "barnardID")
            val _cursorIndexOfCaldwell = getColumnIndexOrThrow(_stmt, "caldwellID")
            val _cursorIndexOfVMag = getColumnIndexOrThrow(_stmt, "vMag")
            val _cursorIndexOfSbArcsec2 = getColumnIndexOrThrow(_stmt, "surfaceBrightness")
            val _cursorIndexOfColorHex = getColumnIndexOrThrow(_stmt, "colorHex")
            // Stays empty, and is returned empty, when no row matches.
            val _result = ArrayList<SearchObjectItem>()
            // Each step() that returns true leaves one row current; the run block below builds its
            // item from that row only.
            while (_stmt.step()) {
                val _item_1: SearchObjectItem = run {
                    val _tmpFentavelID: Long
                    _tmpFentavelID = _stmt.getLong(_cursorIndexOfFentavelID)
                    val _tmpObjectType: Int
                    // Long.toInt keeps the low 32 bits, so a value outside the Int range wraps
                    // instead of failing; the same narrowing applies to every Int column below.
                    _tmpObjectType = _stmt.getLong(_cursorIndexOfObjectType).toInt()
                    val _tmpDisplayName: String?
                    if (_stmt.isNull(_cursorIndexOfDisplayName)) {
                        _tmpDisplayName = null
                    } else {
                        _tmpDisplayName = _stmt.getText(_cursorIndexOfDisplayName)
                    }
                    val _tmpApproxDurationSeconds: Int
                    _tmpApproxDurationSeconds = _stmt.getLong(_cursorIndexOfApproxDurationSeconds).toInt()
                    val _tmpRate: Int?
                    if (_stmt.isNull(_cursorIndexOfRate)) {
                        _tmpRate = null
                    } else {
                        _tmpRate = _stmt.getLong(_cursorIndexOfRate).toInt()
                    }
                    val _tmpJ2000raArcsec: Int?
                    if (_stmt.isNull(_cursorIndexOfJ2000RA)) {
                        _tmpJ2000raArcsec = null
                    } else {
                        _tmpJ2000raArcsec = _stmt.getLong(_cursorIndexOfJ2000RA).toInt()
                    }
                    // ra is required: when AngleConverter.toAngle gives null, the error call
                    // throws IllegalStateException, which drops every row read so far while
                    // finally still closes the statement.
                    val _tmp = AngleConverter.toAngle(_tmpJ2000raArcsec)
                    if (_tmp == null) {
                        error("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                    }
                    val _tmpJ2000decArcsec: Int?
                    if (_stmt.isNull(_cursorIndexOfJ2000Dec)) {
                        _tmpJ2000decArcsec = null
                    } else {
                        _tmpJ2000decArcsec = _stmt.getLong(_cursorIndexOfJ2000Dec).toInt()
                    }
                    // dec follows the same rule as ra: a null conversion aborts the whole read.
                    val _tmp_1 = AngleConverter.toAngle(_tmpJ2000decArcsec)
                    if (_tmp_1 == null) {
                        error("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                    }
                    val _tmpConstellation: String?
                    if (_stmt.isNull(_cursorIndexOfConstellation)) {
                        _tmpConstellation = null
                    } else {
                        _tmpConstellation = _stmt.getText(_cursorIndexOfConstellation)
                    }
                    // Unlike ra and dec, the distance is passed on without a null check, whether
                    // the column was NULL or toDistance returned null.
                    val _tmpObj = AngleConverter.toDistance(
                        if (_stmt.isNull(_cursorIndexOfDistance)) {
                            null
                        } else {
                            _stmt.getLong(_cursorIndexOfDistance)
                        }
                    )
                    val _tmpMessier: String?
                    if (_stmt.isNull(_cursorIndexOfMessier)) {
                        _tmpMessier = null
                    } else {
                        _tmpMessier = _stmt.getText(_cursorIndexOfMessier)
                    }
                    val _tmpNgc: String?
                    if (_stmt.isNull(_cursorIndexOfNgc)) {
                        _tmpNgc = null
                    } else {
                        _tmpNgc = _stmt.getText(_cursorIndexOfNgc)
                    }
                    val _tmpIc: String?
                    if (_stmt.isNull(_cursorIndexOfIc)) {
                        _tmpIc = null
                    } else {
                        _tmpIc = _stmt.getText(_cursorIndexOfIc)
                    }
                    val _tmpBarnard: String?
                    if (_stmt.isNull(_cursorIndexOfBarnard)) {
                        _tmpBarnard = null
                    } else {
                        _tmpBarnard = _stmt.getText(_cursorIndexOfBarnard)
                    }
                    val _tmpCaldwell: String?
                    if (_stmt.isNull(_cursorIndexOfCaldwell)) {
                        _tmpCaldwell = null
                    } else {
                        _tmpCaldwell = _stmt.getText(_cursorIndexOfCaldwell)
                    }
                    val _tmpVmagMilli: Int?
                    if (_stmt.isNull(_cursorIndexOfVMag)) {
                        _tmpVmagMilli = null
                    } else {
                        _tmpVmagMilli = _stmt.getLong(_cursorIndexOfVMag).toInt()
                    }
                    // The magnitude is likewise passed on without a null check, whereas
                    // EphemerisRangeQuery throws when its converted vMag is null.
                    val _tmp_2 = AngleConverter.toFloatValue(_tmpVmagMilli)
                    // Surface brightness is read but not mapped.
                    if (!_stmt.isNull(_cursorIndexOfSbArcsec2)) {
                        _stmt.getLong(_cursorIndexOfSbArcsec2)
                    }
                    val _tmpColorHex: String? = if (_stmt.isNull(_cursorIndexOfColorHex)) {
                        null
                    } else {
                        _stmt.getText(_cursorIndexOfColorHex)
                    }
                    // The query has no alternative name, so altName is null.
                    SearchObjectItem(
                        _tmpFentavelID,
                        _tmpObjectType,
                        _tmpDisplayName,
                        null,
                        _tmpApproxDurationSeconds,
                        _tmp,
                        _tmp_1,
                        _tmpRate,
                        _tmpConstellation,
                        _tmpObj,
                        _tmp_2,
                        _tmpMessier,
                        _tmpNgc,
                        _tmpIc,
                        _tmpBarnard,
                        _tmpCaldwell,
                        _tmpColorHex,
                    )
                }
                _result.add(_item_1)
            }
            return _result
        } finally {
            // Runs on both the normal return and any throw above, so the prepared statement is
            // released before this call ends.
            _stmt.close()
        }
    }
}
