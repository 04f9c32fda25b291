/*
 * Invokes one of several behaviours chosen by the integer kind, casting the stored payload and the
 * argument to the types that kind expects. Kind 0 turns a frame time in nanoseconds into elapsed
 * seconds. Kinds 1 and 2 pass value, payload and a DrawScope on to other functions. Kind 3 runs a
 * database lookup keyed by value, and any other kind styles a TextView. The casts are checked only
 * when the callback is invoked, so a mismatched payload or argument fails then with
 * ClassCastException.
 */
package ui.buttons

import android.widget.TextView
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.floatingbutton.NotificationInfo
import app.bodies.query.BodyDaoImpl
import app.bodies.query.Distance
import app.bodies.query.ObjectPositionInfo
import app.util.Angle

// Shared callback selected by kind: 0 elapsed frame time, 1 and 2 draw callbacks,
// 3 static object position query, anything else updates a notification text view.
public class ComposeCallback(
    private val `value`: Long,
    private val `payload`: Any,
    private val `kind`: Int,
) : Function1<Any?, Any?> {
    /**
     * Takes the same three values as the primary constructor with payload first, and only reorders
     * them.
     */
    public constructor(payload: Any, value: Long, kind: Int) : this(value, payload, kind)

    public override operator fun invoke(p1: Any?): Any? {
        when (this.kind) {
            // For example, a start value of 1_000_000_000 and a frame time of 2_500_000_000 give
            // 1.5f.
            0 -> {
                // Seconds elapsed since the start frame time
                (this.payload as MutableFloatState).floatValue = ((p1 as Long) - this.value) / 1.0E9f
                return Unit
            }
            1 -> return CoreTextFieldKt.m(this.payload as LegacyTextFieldState, this.value, p1 as DrawScope)
            2 -> return NavigationDrawerKt.h(this.value, this.payload as Function0<Unit>, p1 as DrawScope)
            3 -> {
                val _tmp: BodyDaoImpl = this.payload as BodyDaoImpl
                // The date and distance columns are literal zeros, so every row gets date 0 and a
                // distance converted from 0.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT ra, dec, 0 as date, 0 as distanceValue FROM staticObjects WHERE FentavelID = ?")
                try {
                    // Value is the only bound parameter; if no row matches, the result is an empty
                    // list rather than an error.
                    _stmt.bindLong(1, this.value)
                    val _result: MutableList<ObjectPositionInfo> = mutableListOf<ObjectPositionInfo>()
                    while (_stmt.step()) {
                        val _item: ObjectPositionInfo
                        val _tmpRa: Angle
                        // The Long column is narrowed to Int before conversion, and a null column
                        // or a null conversion result throws IllegalStateException through error.
                        _tmpRa = _tmp.converter.secondsToAngle(if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt())
                            ?: error("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                        val _tmpDec: Angle
                        _tmpDec = _tmp.converter.secondsToAngle(if (_stmt.isNull(1)) null else _stmt.getLong(1).toInt())
                            ?: error("Expected NON-NULL 'com.fentavel.common.utils.Angle', but it was NULL.")
                        val _tmpDate: Long
                        _tmpDate = _stmt.getLong(2)
                        val _tmpDistance: Distance
                        _tmpDistance = _tmp.converter.toDistance(if (_stmt.isNull(3)) null else _stmt.getLong(3))
                            ?: error("Expected NON-NULL 'com.fentavel.valrevik.datamodel.Distance', but it was NULL.")
                        _item = ObjectPositionInfo(_tmpRa,
                            _tmpDec,
                            _tmpDate, _tmpDistance)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Closing in finally releases the statement even when a converter error ends
                    // the loop early.
                    _stmt.close()
                }
            }
        }
        (p1 as TextView).setText((this.payload as NotificationInfo).message)
        // The bits of value are read as an unsigned packed Color and then converted to an ARGB
        // Int.
        p1.setTextColor(Color(this.value.toULong()).toArgb())
        return Unit
    }
}
