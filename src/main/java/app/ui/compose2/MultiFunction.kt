/*
 * Packs several one-argument operations into one Function1, picked by kind, with factor as their
 * shared parameter: scaling an Int, database calls, a fixed index error, and, for any kind outside
 * 0 to 7, a one-line, end-ellipsized TextView sized factor sp. Each branch casts the argument to
 * the type it needs, so a mismatched argument throws ClassCastException.
 */
package app.ui.compose2

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

class MultiFunction(val factor: Int, val kind: Int) : Function1<Any?, Any?>
    {
    override fun invoke(p1: Any?): Any?
        {
        when (kind)
            {
            0 -> return (p1 as Int) * factor
            // Kinds 1 and 3 negate the product: factor 3 and argument 4 give -12.
            1 -> return -(p1 as Int) * factor
            2 -> return (p1 as Int) * factor
            3 -> return -(p1 as Int) * factor
            4 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.y(factor, p1 as SupportSQLiteDatabase)
            5 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.A(factor, p1 as SupportSQLiteDatabase)
            6 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.B(factor, p1 as SupportSQLiteDatabase)
            7 -> { val n = p1 as Int
                   // The cast still runs first, and the error always names factor, never the
                   // argument.
                   throw IndexOutOfBoundsException("Collection doesn't contain element at index $factor.")
                 }
            else -> {val context = p1 as Context
                     val view = TextView(context)
                     view.setTextSize(TypedValue.COMPLEX_UNIT_SP, factor.toFloat())
                     view.isSingleLine = true
                     view.ellipsize = TextUtils.TruncateAt.END
                     view.typeface = Typeface.create(Typeface.SANS_SERIF, 0)
                     view.includeFontPadding = false
                     return view
                    }
            }
        }
    }
