/*
 * Looks up one body by id and language and maps the row to either a search item or a detail
 * record, reading every column by name from a prepared statement. The DAO builds the query with a
 * language, an id and a kind. Room then calls invoke with an open SQLiteConnection, and the query
 * prepares, binds, steps once and closes its own statement. Integer columns pass through
 * AngleConverter to become angles, distances and magnitudes. When a converter yields null for a
 * required field, the call ends with IllegalStateException instead of returning a partial object.
 */
package app.bodies.query

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import converters.AngleConverter
import app.util.Angle

/**
 * Runs one single-row lookup by FentavelID on the connection passed to invoke. A kind of 0
 * builds a SearchObjectItem and any other kind builds a BodyDetail. Both branches return null when
 * no row matches.
 */
class BodyByIdQuery(
    val lang: String,
    val fentavelId: Long,
    val dao: BodyDaoImpl,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Any kind other than 0 takes the BodyDetail branch, so kind 1 from getBodyWithDistance
     * behaves like every other non-zero value. p1 must be a SQLiteConnection; anything else fails
     * the cast with ClassCastException before a statement is prepared.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val _stmtIn = p1 as SQLiteConnection
                // The INNER JOIN means a body with no staticObjects row returns null here, even
                // though the detail branch would find it. The language filter sits in the LEFT
                // JOIN's ON clause rather than in WHERE, so a body with no alternative name in
                // lang still yields a row, with nameAlt null.
                val _sql: String = "SELECT bodies.*, staticObjects.*, name_alt.name AS nameAlt FROM bodies INNER JOIN staticObjects ON staticObjects.FentavelID = bodies.FentavelID LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ? WHERE bodies.FentavelID == ?"
                // prepare compiles the SQL on this connection; the statement belongs to this call
                // and is closed in the finally block below.
                val _stmt: SQLiteStatement = _stmtIn.prepare(_sql)
                try {
                    // Placeholders are bound in text order: the lang placeholder in the ON clause
                    // comes first and the id placeholder in WHERE comes second. Swapping the two
                    // binds would compare the id against name_alt.lang.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, lang)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, fentavelId)
                    // Every index is looked up by name, and getColumnIndexOrThrow throws if a
                    // column is missing from the result. Both bodies and staticObjects supply
                    // FentavelID, but the join makes the two values equal, so either match reads
                    // the same id.
                    val _columnIndexOfFentavelID: Int = getColumnIndexOrThrow(_stmt, "FentavelID")
                    val _columnIndexOfObjectType: Int = getColumnIndexOrThrow(_stmt, "objectType")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfTimeDependency: Int = getColumnIndexOrThrow(_stmt, "timeDependency")
                    val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "rate")
                    val _columnIndexOfRa: Int = getColumnIndexOrThrow(_stmt, "ra")
                    val _columnIndexOfDec: Int = getColumnIndexOrThrow(_stmt, "dec")
                    val _columnIndexOfConstellation: Int = getColumnIndexOrThrow(_stmt, "constellation")
                    val _columnIndexOfDistanceValue: Int = getColumnIndexOrThrow(_stmt, "distanceValue")
                    val _columnIndexOfMessierID: Int = getColumnIndexOrThrow(_stmt, "messierID")
                    val _columnIndexOfNgcID: Int = getColumnIndexOrThrow(_stmt, "ngcID")
                    val _columnIndexOfIcID: Int = getColumnIndexOrThrow(_stmt, "icID")
                    val _columnIndexOfBarnardID: Int = getColumnIndexOrThrow(_stmt, "barnardID")
                    val _columnIndexOfCaldwellID: Int = getColumnIndexOrThrow(_stmt, "caldwellID")
                    val _columnIndexOfVMag: Int = getColumnIndexOrThrow(_stmt, "vMag")
                    val _columnIndexOfSurfaceBrightness: Int = getColumnIndexOrThrow(_stmt,
                        "surfaceBrightness")
                    val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
                    val _columnIndexOfNameAlt: Int = getColumnIndexOrThrow(_stmt, "nameAlt")
                    val _result: SearchObjectItem?
                    if (_stmt.step()) {
                        val _tmpFentavelId: Long
                        _tmpFentavelId = _stmt.getLong(_columnIndexOfFentavelID)
                        val _tmpObjectType: Int
                        // objectType and timeDependency are read without an isNull check, unlike
                        // the nullable columns below, and toInt keeps only the low 32 bits of the
                        // stored Long.
                        _tmpObjectType = _stmt.getLong(_columnIndexOfObjectType).toInt()
                        val _tmpName: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.getText(_columnIndexOfName)
                        }
                        val _tmpTimeDependency: Int
                        _tmpTimeDependency = _stmt.getLong(_columnIndexOfTimeDependency).toInt()
                        val _tmpRate: Int?
                        if (_stmt.isNull(_columnIndexOfRate)) {
                            _tmpRate = null
                        } else {
                            _tmpRate = _stmt.getLong(_columnIndexOfRate).toInt()
                        }
                        val _tmpRa: Int?
                        if (_stmt.isNull(_columnIndexOfRa)) {
                            _tmpRa = null
                        } else {
                            _tmpRa = _stmt.getLong(_columnIndexOfRa).toInt()
                        }
                        dao.converter
                        // A null ra is passed to the converter as null, and if the converter then
                        // returns null the row is rejected with IllegalStateException rather than
                        // built with a missing angle; dec below follows the same rule.
                        val _tmpRa_1: Angle? = AngleConverter.toAngle(_tmpRa)
                        if (_tmpRa_1 == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                        }
                        val _tmpDec: Int?
                        if (_stmt.isNull(_columnIndexOfDec)) {
                            _tmpDec = null
                        } else {
                            _tmpDec = _stmt.getLong(_columnIndexOfDec).toInt()
                        }
                        dao.converter
                        val _tmpDec_1: Angle? = AngleConverter.toAngle(_tmpDec)
                        if (_tmpDec_1 == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                        }
                        val _tmpConstellation: String?
                        if (_stmt.isNull(_columnIndexOfConstellation)) {
                            _tmpConstellation = null
                        } else {
                            _tmpConstellation = _stmt.getText(_columnIndexOfConstellation)
                        }
                        // distanceValue, unlike ra and dec, has no non-null check, so a null
                        // column or a null conversion passes straight into the item.
                        val _tmp: Long?
                        if (_stmt.isNull(_columnIndexOfDistanceValue)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_columnIndexOfDistanceValue)
                        }
                        dao.converter
                        val _tmpDistanceValue: Distance? =
                            AngleConverter.toDistance(_tmp)
                        val _tmpMessierId: String?
                        if (_stmt.isNull(_columnIndexOfMessierID)) {
                            _tmpMessierId = null
                        } else {
                            _tmpMessierId = _stmt.getText(_columnIndexOfMessierID)
                        }
                        val _tmpNgcId: String?
                        if (_stmt.isNull(_columnIndexOfNgcID)) {
                            _tmpNgcId = null
                        } else {
                            _tmpNgcId = _stmt.getText(_columnIndexOfNgcID)
                        }
                        val _tmpIcId: String?
                        if (_stmt.isNull(_columnIndexOfIcID)) {
                            _tmpIcId = null
                        } else {
                            _tmpIcId = _stmt.getText(_columnIndexOfIcID)
                        }
                        val _tmpBarnardId: String?
                        if (_stmt.isNull(_columnIndexOfBarnardID)) {
                            _tmpBarnardId = null
                        } else {
                            _tmpBarnardId = _stmt.getText(_columnIndexOfBarnardID)
                        }
                        val _tmpCaldwellId: String?
                        if (_stmt.isNull(_columnIndexOfCaldwellID)) {
                            _tmpCaldwellId = null
                        } else {
                            _tmpCaldwellId = _stmt.getText(_columnIndexOfCaldwellID)
                        }
                        // vMag is read as Long, narrowed to Int, then converted to UniFloat. A
                        // null column stays null through both steps, and in this branch the
                        // resulting magnitude may be null without throwing.
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfVMag)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfVMag)
                        }
                        val _tmpIt: Long? = _tmp_1
                        val _tmpIt_1: Int?
                        if (_tmpIt == null) {
                            _tmpIt_1 = null
                        } else {
                            _tmpIt_1 = _tmpIt.toInt()
                        }
                        val _tmpVMag: UniFloat? =
                            AngleConverter.toFloatValue(_tmpIt_1)
                        // surfaceBrightness is read but not passed to the item
                        val _tmpSurfaceBrightness: Int?
                        if (_stmt.isNull(_columnIndexOfSurfaceBrightness)) {
                            _tmpSurfaceBrightness = null
                        } else {
                            _tmpSurfaceBrightness = _stmt.getLong(_columnIndexOfSurfaceBrightness).toInt()
                        }
                        val _tmpColorHex: String?
                        if (_stmt.isNull(_columnIndexOfColorHex)) {
                            _tmpColorHex = null
                        } else {
                            _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
                        }
                        // nameAlt comes from the LEFT JOIN and is null whenever name_alt has no
                        // row for this id in lang.
                        val _tmpNameAlt: String?
                        if (_stmt.isNull(_columnIndexOfNameAlt)) {
                            _tmpNameAlt = null
                        } else {
                            _tmpNameAlt = _stmt.getText(_columnIndexOfNameAlt)
                        }
                        // Constructor order differs from column order: nameAlt comes fourth and
                        // rate comes after dec. The arguments here must therefore follow
                        // SearchObjectItem's parameter list, not the SELECT.
                        _result =
                            SearchObjectItem(_tmpFentavelId,_tmpObjectType,_tmpName,_tmpNameAlt,_tmpTimeDependency,_tmpRa_1,_tmpDec_1,_tmpRate,_tmpConstellation,_tmpDistanceValue,_tmpVMag,_tmpMessierId,_tmpNgcId,_tmpIcId,_tmpBarnardId,_tmpCaldwellId,_tmpColorHex)
                    } else {
                        _result = null
                    }
                    // Returning inside try still runs the finally block, so the statement is
                    // closed on success, on a missing row and on any exception thrown above.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val _stmtIn = p1 as SQLiteConnection
                // Only bodies supplies stored data. ra, dec, date, vMag, distanceValue and
                // solarElongation are literal 0 columns, so each of them is non-null in this
                // branch. The converter checks below therefore receive 0, not null, and whether
                // they throw depends on what each converter returns for 0.
                val _sql: String = "SELECT bodies.*, 0 AS ra, 0 as dec, 0 AS date, 0 AS vMag, 0 AS distanceValue, 0 AS solarElongation, name_alt.name AS nameAlt FROM bodies LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ? WHERE bodies.FentavelID == ?"
                val _stmt: SQLiteStatement = _stmtIn.prepare(_sql)
                try {
                    // Same bind order as the search branch: lang first for the ON clause, id
                    // second for WHERE.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, lang)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, fentavelId)
                    // Every name looked up below must appear in the SELECT, so removing one of the
                    // literal 0 columns from the SQL makes its lookup throw before any row is
                    // read.
                    val _columnIndexOfFentavelID: Int = getColumnIndexOrThrow(_stmt, "FentavelID")
                    val _columnIndexOfObjectType: Int = getColumnIndexOrThrow(_stmt, "objectType")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfTimeDependency: Int = getColumnIndexOrThrow(_stmt, "timeDependency")
                    val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "rate")
                    val _columnIndexOfRa: Int = getColumnIndexOrThrow(_stmt, "ra")
                    val _columnIndexOfDec: Int = getColumnIndexOrThrow(_stmt, "dec")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _columnIndexOfVMag: Int = getColumnIndexOrThrow(_stmt, "vMag")
                    val _columnIndexOfDistanceValue: Int = getColumnIndexOrThrow(_stmt, "distanceValue")
                    val _columnIndexOfSolarElongation: Int = getColumnIndexOrThrow(_stmt,
                        "solarElongation")
                    val _columnIndexOfNameAlt: Int = getColumnIndexOrThrow(_stmt, "nameAlt")
                    val _result: BodyDetail?
                    if (_stmt.step()) {
                        val _tmpFentavelId_1: Long
                        _tmpFentavelId_1 = _stmt.getLong(_columnIndexOfFentavelID)
                        val _tmpObjectType_1: Int
                        _tmpObjectType_1 = _stmt.getLong(_columnIndexOfObjectType).toInt()
                        val _tmpName_1: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName_1 = null
                        } else {
                            _tmpName_1 = _stmt.getText(_columnIndexOfName)
                        }
                        val _tmpTimeDependency_1: Int
                        _tmpTimeDependency_1 = _stmt.getLong(_columnIndexOfTimeDependency).toInt()
                        val _tmpRate_1: Int?
                        if (_stmt.isNull(_columnIndexOfRate)) {
                            _tmpRate_1 = null
                        } else {
                            _tmpRate_1 = _stmt.getLong(_columnIndexOfRate).toInt()
                        }
                        val _tmpRa_2: Int?
                        if (_stmt.isNull(_columnIndexOfRa)) {
                            _tmpRa_2 = null
                        } else {
                            _tmpRa_2 = _stmt.getLong(_columnIndexOfRa).toInt()
                        }
                        dao.converter
                        val _tmpRa_3: Angle? = AngleConverter.toAngle(_tmpRa_2)
                        if (_tmpRa_3 == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                        }
                        val _tmpDec_2: Int?
                        if (_stmt.isNull(_columnIndexOfDec)) {
                            _tmpDec_2 = null
                        } else {
                            _tmpDec_2 = _stmt.getLong(_columnIndexOfDec).toInt()
                        }
                        dao.converter
                        val _tmpDec_3: Angle? = AngleConverter.toAngle(_tmpDec_2)
                        if (_tmpDec_3 == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                        }
                        val _tmpDate: Long
                        // date is read without an isNull check because the query always supplies
                        // the literal 0 for it.
                        _tmpDate = _stmt.getLong(_columnIndexOfDate)
                        val _tmp: Long?
                        if (_stmt.isNull(_columnIndexOfVMag)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_columnIndexOfVMag)
                        }
                        // vMag takes the same Long to Int to UniFloat path as in the search
                        // branch.
                        val _tmpIt: Long? = _tmp
                        dao.converter
                        val _tmpIt_1: Int?
                        if (_tmpIt == null) {
                            _tmpIt_1 = null
                        } else {
                            _tmpIt_1 = _tmpIt.toInt()
                        }
                        // Unlike the search branch, a null magnitude is rejected here, so each
                        // BodyDetail built by this method carries a non-null vMag.
                        val _tmpVMag: UniFloat? = AngleConverter.toFloatValue(_tmpIt_1)
                        if (_tmpVMag == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.valrevik.datamodel.UniFloat', but it was NULL.")
                        }
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfDistanceValue)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfDistanceValue)
                        }
                        dao.converter
                        // Distances go through toDistanceUA here but toDistance in the search
                        // branch, giving a DistanceUA rather than a Distance; a null result
                        // throws.
                        val _tmpDistanceValue: DistanceUA? =
                            AngleConverter.toDistanceUA(_tmp_1)
                        if (_tmpDistanceValue == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.valrevik.datamodel.DistanceUA', but it was NULL.")
                        }
                        val _tmp_2: Long?
                        if (_stmt.isNull(_columnIndexOfSolarElongation)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getLong(_columnIndexOfSolarElongation)
                        }
                        val _tmpIt_2: Long? = _tmp_2
                        dao.converter
                        val _tmpIt_3: Int?
                        if (_tmpIt_2 == null) {
                            _tmpIt_3 = null
                        } else {
                            _tmpIt_3 = _tmpIt_2.toInt()
                        }
                        // solarElongation follows the same Long to Int to UniFloat path and the
                        // same non-null rule as vMag.
                        val _tmpSolarElongation: UniFloat? = AngleConverter.toFloatValue(_tmpIt_3)
                        if (_tmpSolarElongation == null) {
                            throw IllegalStateException("Expected NON-NULL 'com.fentavel.valrevik.datamodel.UniFloat', but it was NULL.")
                        }
                        val _tmpNameAlt: String?
                        if (_stmt.isNull(_columnIndexOfNameAlt)) {
                            _tmpNameAlt = null
                        } else {
                            _tmpNameAlt = _stmt.getText(_columnIndexOfNameAlt)
                        }
                        // BodyDetail takes nameAlt fourth, and date, vMag, distance and
                        // solarElongation after rate. Reordering columns in the SELECT leaves this
                        // call unaffected, but changing the constructor's parameter order would
                        // not.
                        _result =
                            BodyDetail(_tmpFentavelId_1,_tmpObjectType_1,_tmpName_1,_tmpNameAlt,_tmpTimeDependency_1,_tmpRa_3,_tmpDec_3,_tmpRate_1,_tmpDate,_tmpVMag,_tmpDistanceValue,_tmpSolarElongation)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // Runs on every exit path, including the IllegalStateException throws above.
                    _stmt.close()
                }
            }
        }
    }
}
