/*
 * Runs one of two read queries on a SQLite connection that the caller passes in, and maps each
 * result row to a list element, with the stored kind choosing the query. Both queries join bodies
 * to static objects and left-join alternate names in the bound language. Both close the prepared
 * statement in a finally block, whether mapping ends normally or throws. The converter held by the
 * DAO turns stored integers into angles, distances and float values. The result comes back as an
 * untyped List.
 */
package app.bodies.query;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;
import converters.AngleConverter;
import app.util.Angle;
import java.util.ArrayList;
import java.util.List;

/**
 * Room query over the bodies and static objects tables. Kind 0 loads every static object,
 * any other kind loads only the Messier objects.
 */
public final class BodyQuery implements Function1 {
    /**
     * Chosen once at construction and read on every invoke, so a given instance always runs the
     * same query.
     */
    public final int kind;
    /**
     * Bound to the single ? in both queries, so only alternate names in this language are joined;
     * where none match, the LEFT JOIN leaves nameAlt null.
     */
    public final String language;
    /**
     * Only its converter field is used here, to map raw integer columns to Angle, distance and
     * float values.
     */
    public final BodyDaoImpl converters;

    public BodyQuery(String language, BodyDaoImpl bodyDaoImpl, int kind) {
        this.kind = kind;
        this.language = language;
        this.converters = bodyDaoImpl;
    }

    /**
     * The argument is cast to SQLiteConnection in both branches, so any other type fails with
     * ClassCastException before a statement is prepared.
     */
    @Override
    public final Object invoke(Object arg) {
        int i = this.kind;
        BodyDaoImpl bodyDaoImpl = this.converters;
        switch (i) {
            case 0:
                SQLiteConnection _connection = (SQLiteConnection) arg;
                // The INNER JOIN keeps only IDs present in both tables. The LEFT JOIN keeps bodies
                // with no alternate name, but two name_alt rows for the same ID and language would
                // yield two result rows.
                final String _sql = "SELECT bodies.*, staticObjects.*, name_alt.name AS nameAlt FROM staticObjects INNER JOIN bodies ON staticObjects.FentavelID = bodies.FentavelID LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ? ORDER BY FentavelID";
                final SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // SQLite parameter indexes start at 1, so the only placeholder is index 1.
                    int _argIndex = 1;
                    _stmt.bindText(_argIndex, this.language);
                    // Column positions are resolved once before the loop. getColumnIndexOrThrow
                    // throws if a name is absent from the result, so a schema mismatch fails here
                    // instead of inside a row.
                    final int _colA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "FentavelID");
                    final int _colB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "objectType");
                    final int _colC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                    final int _colD = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeDependency");
                    final int _colE = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
                    final int _colF = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ra");
                    final int _colG = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dec");
                    final int _colH = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "constellation");
                    final int _colI = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distanceValue");
                    final int _colJ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messierID");
                    final int _colK = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ngcID");
                    final int _colL = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icID");
                    final int _colN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "barnardID");
                    final int _colO = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "caldwellID");
                    final int _colP = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vMag");
                    final int _colQ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "surfaceBrightness");
                    final int _colColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colorHex");
                    final int _colR = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nameAlt");
                    List _result = new ArrayList();
                    while (_stmt.step()) {
                        // The long is narrowed to int before conversion, so stored values outside
                        // the int range wrap. A NULL column passes null to toAngle, and a null
                        // angle throws. That throw aborts the whole query rather than skipping the
                        // row, and finally still closes the statement.
                        Angle ra = bodyDaoImpl.converter.toAngle(_stmt.isNull(_colF) ? null : Integer.valueOf((int) _stmt.getLong(_colF)));
                        if (ra == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.");
                        }
                        Angle dec = bodyDaoImpl.converter.toAngle(_stmt.isNull(_colG) ? null : Integer.valueOf((int) _stmt.getLong(_colG)));
                        if (dec == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.");
                        }
                        // surfaceBrightness is read but not passed on
                        if (!_stmt.isNull(_colQ)) {
                            _stmt.getLong(_colQ);
                        }
                        // Nullable text columns are checked with isNull before getText. objectType
                        // and timeDependency are read as ints with no null check. Distance stays a
                        // Long, while vMag is narrowed to int before toFloatValue. Arguments do
                        // not follow column order: nameAlt comes right after name.
                        SearchObjectItem searchObjectItem = new SearchObjectItem(_stmt.getLong(_colA), (int) _stmt.getLong(_colB), _stmt.isNull(_colC) ? null : _stmt.getText(_colC), _stmt.isNull(_colR) ? null : _stmt.getText(_colR), (int) _stmt.getLong(_colD), ra, dec, _stmt.isNull(_colE) ? null : Integer.valueOf((int) _stmt.getLong(_colE)), _stmt.isNull(_colH) ? null : _stmt.getText(_colH), bodyDaoImpl.converter.toDistance(_stmt.isNull(_colI) ? null : Long.valueOf(_stmt.getLong(_colI))), bodyDaoImpl.converter.toFloatValue(_stmt.isNull(_colP) ? null : Integer.valueOf((int) _stmt.getLong(_colP))), _stmt.isNull(_colJ) ? null : _stmt.getText(_colJ), _stmt.isNull(_colK) ? null : _stmt.getText(_colK), _stmt.isNull(_colL) ? null : _stmt.getText(_colL), _stmt.isNull(_colN) ? null : _stmt.getText(_colN), _stmt.isNull(_colO) ? null : _stmt.getText(_colO), _stmt.isNull(_colColor) ? null : _stmt.getText(_colColor));
                        _result.add(searchObjectItem);
                    }
                    // A query with no matching rows returns an empty list, not null.
                    return _result;
                } finally {
                    _stmt.close();
                }
            default:
                SQLiteConnection _connection2 = (SQLiteConnection) arg;
                // Rows with a NULL or empty messierID are excluded. The CAST orders the text IDs
                // numerically, so '9' sorts before '110', where a text sort would put '110' first.
                // Equal numbers fall back to alternate name, then body name.
                final String _sql2 = "SELECT bodies.*, staticObjects.*, name_alt.name AS nameAlt FROM bodies INNER JOIN staticObjects ON staticObjects.FentavelID = bodies.FentavelID LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ? WHERE messierID IS NOT NULL AND messierID != '' ORDER BY CAST(messierID as Integer), name_alt.name, bodies.name";
                final SQLiteStatement _stmt2 = _connection2.prepare(_sql2);
                int _argIndex2 = 1;
                try {
                    _stmt2.bindText(_argIndex2, this.language);
                    // This branch reads fewer columns than kind 0: no ra, dec, rate, vMag or
                    // colour.
                    final int _colA2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "FentavelID");
                    final int _colB2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "objectType");
                    final int _colC2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "name");
                    final int _colD2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "timeDependency");
                    final int _colH2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "constellation");
                    final int _colI2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "distanceValue");
                    final int _colJ2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "messierID");
                    final int _colK2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "ngcID");
                    final int _colK2b = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "icID");
                    final int _colN2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "barnardID");
                    final int _colO2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "caldwellID");
                    final int _colR2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "nameAlt");
                    List _result2 = new ArrayList();
                    while (_stmt2.step()) {
                        // In this constructor the catalogue IDs come before constellation and
                        // distance, unlike the kind 0 item.
                        FentavelSearchObjectInfo searchObjectInfo = new FentavelSearchObjectInfo(_stmt2.getLong(_colA2), (int) _stmt2.getLong(_colB2), _stmt2.isNull(_colC2) ? null : _stmt2.getText(_colC2), _stmt2.isNull(_colR2) ? null : _stmt2.getText(_colR2), (int) _stmt2.getLong(_colD2), _stmt2.isNull(_colJ2) ? null : _stmt2.getText(_colJ2), _stmt2.isNull(_colK2) ? null : _stmt2.getText(_colK2), _stmt2.isNull(_colK2b) ? null : _stmt2.getText(_colK2b), _stmt2.isNull(_colN2) ? null : _stmt2.getText(_colN2), _stmt2.isNull(_colO2) ? null : _stmt2.getText(_colO2), _stmt2.isNull(_colH2) ? null : _stmt2.getText(_colH2), bodyDaoImpl.converter.toDistance(_stmt2.isNull(_colI2) ? null : Long.valueOf(_stmt2.getLong(_colI2))));
                        _result2.add(searchObjectInfo);
                    }
                    return _result2;
                } finally {
                    // Runs after the return value is computed, so the list is fully built before
                    // the statement closes.
                    _stmt2.close();
                }
        }
    }
}
